/*
 * Gathers a wallet top-up request: the user's phone, PIN, password and device id, the bank account
 * paid into, the amount, the payment reference number, the payment medium and the request time.
 * With setters only, its contents can only be read back by reflection, such as a JSON serializer,
 * under these field names.
 */
package com.pb.asianpayrecharge.modal;

/**
 * Request of wallet money, paid into one of the company's bank accounts.
 */
public class requestDataModel {
    private String phone;
    private String pin;
    private String pwd;
    private String deviceID;
    private String bank;
    private String amount;
    private String ref_num;
    private String medium;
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

    public void setBank(String bank) {
        this.bank = bank;
    }

    /**
     * The amount is kept as text, exactly as given, and nothing here checks that it is a number or
     * positive.
     */
    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setRef_num(String ref_num) {
        this.ref_num = ref_num;
    }

    public void setMedium(String medium) {
        this.medium = medium;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
