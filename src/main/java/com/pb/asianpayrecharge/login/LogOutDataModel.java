/*
 * Request body for the user's own lists and actions, which Gson serializes by field name. Each
 * setter stores a string as given. A field that is never set stays null and is left out of the
 * JSON.
 */
package com.pb.asianpayrecharge.login;

/**
 * Credentials request of the user's own lists and actions.
 */
public class LogOutDataModel {
    private String phone;
    private String pin;
    private String pwd;
    private String deviceID;
    private String cid;
    private String timestamp;

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
