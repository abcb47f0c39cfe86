/*
 * Gathers the fields of a complaint: the device id, the user's mobile, password and PIN, the
 * recharge it concerns, a subject, a message and the request time. With setters only and no
 * getters, the values can only be read back by reflection, such as a JSON serializer, under the
 * field names as written.
 */
package com.pb.asianpayrecharge.modal;

/**
 * Request of Complaint/Complaints.php: the user's credentials, the recharge and the complaint.
 */
public class complaintDataModel {
    private String deviceID;
    private String mobile;
    private String pwd;
    private String pin;
    private String RechargeID;
    private String subject;
    private String message;
    private String timestamp;

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public void setRechargeID(String rechargeID) {
        // No this. is needed, because the field RechargeID differs in case from the parameter
        // rechargeID.
        RechargeID = rechargeID;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
