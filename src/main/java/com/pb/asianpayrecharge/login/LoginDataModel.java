/*
 * Request body for phone, password, PIN, device id and profile fields, serialized by Gson with
 * field names as keys. Login sets only phone, pwd, pin, deviceID and timestamp. The profile fields
 * stay null, and Gson leaves null fields out of the JSON.
 */
package com.pb.asianpayrecharge.login;

/**
 * Login request; RegisterUser and BankDetails send it too.
 */
public class LoginDataModel {
    private String phone;
    private String pwd;
    private String pin;
    private String deviceID;
    /**
     * name, shop, email and district are only sent when a caller sets them, since Gson drops them
     * while they are null.
     */
    private String name;
    private String shop;
    private String email;
    private String district;
    private String timestamp;

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setShop(String shop) {
        this.shop = shop;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
