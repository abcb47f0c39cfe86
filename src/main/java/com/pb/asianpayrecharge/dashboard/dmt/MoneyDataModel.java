/*
 * Carries the login values, remitter, beneficiary, amount and purpose that TranferDescription
 * serializes with Gson for a transfer. It has only setters because Gson reads the fields directly.
 */
package com.pb.asianpayrecharge.dashboard.dmt;

/**
 * Money transfer request: the charge of an amount (DmtCharges.php) and the transfer itself (DmtIndex.php).
 */
public class MoneyDataModel {
    private String phone;
    private String pin;
    private String pwd;
    private String deviceID;
    /**
     * Gson uses the field names as JSON keys, so this key is spelled DmtAmount and Purpose below
     * keeps its capital P.
     */
    private String DmtAmount;
    private String custPhone;
    private String beneID;
    private String Purpose;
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

    public void setDmtAmount(String DmtAmount) {
        this.DmtAmount = DmtAmount;
    }

    public void setCustPhone(String custPhone) {
        this.custPhone = custPhone;
    }

    public void setBeneID(String beneID) {
        this.beneID = beneID;
    }

    public void setPurpose(String Purpose) {
        this.Purpose = Purpose;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
