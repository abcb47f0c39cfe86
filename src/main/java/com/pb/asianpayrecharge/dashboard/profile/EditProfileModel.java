/*
 * Carries the current credentials and the new values of a profile change. It is written only
 * through setters and turned into JSON by Gson before encryption.
 */
package com.pb.asianpayrecharge.dashboard.profile;

/**
 * Password, PIN and mobile change request (also the credentials of a KYC upload).
 */
public class EditProfileModel {
    /**
     * Gson uses these field names as the JSON keys, so renaming a field changes the request. Unset
     * fields stay null and Gson drops them by default; a KYC upload, for example, sets no new
     * values.
     */
    private String deviceID;
    private String phone;
    private String pin;
    private String pwd;
    private String newpwd;
    private String newpin;
    private String newPhone;
    private String timestamp;

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public void setNewpwd(String newpwd) {
        this.newpwd = newpwd;
    }

    public void setNewpin(String newpin) {
        this.newpin = newpin;
    }

    public void setNewPhone(String newPhone) {
        this.newPhone = newPhone;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
