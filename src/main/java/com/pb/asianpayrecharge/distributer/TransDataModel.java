/*
 * Has setters but no getters, so its values leave the object only through reflection, as Gson's
 * toJson does with the other request models in this code. Gson uses each field name as the JSON
 * key, so renaming a field changes the key that is sent.
 */
package com.pb.asianpayrecharge.distributer;

/**
 * Request of a balance or wallet transfer from the distributor to one of its users.
 */
public class TransDataModel {
    private String phone;
    private String pin;
    private String pwd;
    private String deviceID;
    /**
     * Amount is a string, so no rounding or number check happens before it is serialized.
     */
    private String amount;
    private String custPhone;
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

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setCustPhone(String custPhone) {
        this.custPhone = custPhone;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
