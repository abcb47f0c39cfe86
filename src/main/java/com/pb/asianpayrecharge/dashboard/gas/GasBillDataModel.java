/*
 * Holds the fields of a bill fetch request: the user's credentials, a device id, the account
 * number, the board code and a timestamp. It has setters and no getters, so its values can only be
 * read out by reflection, for example by a field-based JSON serializer.
 */
package com.pb.asianpayrecharge.dashboard.gas;

/**
 * Bill fetch request (BillFetch/Fetch.php): the user's credentials, the board and the account.
 */
public class GasBillDataModel {
    /**
     * With field-based serialization these names become the JSON keys, so renaming one changes the
     * request.
     */
    private String uid;
    private String pwd;
    private String pin;
    private String deviceID;
    private String account;
    private String opCode;
    private String timestamp;

    public void setUid(String uid) {
        this.uid = uid;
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

    public void setAccount(String account) {
        this.account = account;
    }

    public void setOpCode(String opCode) {
        this.opCode = opCode;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
