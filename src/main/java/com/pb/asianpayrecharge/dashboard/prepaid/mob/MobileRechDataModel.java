/*
 * Holds the fields of a mobile recharge request for Gson, which writes each field under the JSON
 * key in its @SerializedName rather than its Java name. Callers fill it through the setters before
 * it is serialized.
 */
package com.pb.asianpayrecharge.dashboard.prepaid.mob;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MobileRechDataModel {
    /**
     * Keys are case-sensitive and mixed, such as "UserMobile" and "Amount" capitalized against
     * "mobile" and "opCode", so the annotation value must match the receiving side exactly.
     */
    @SerializedName("UserMobile")
    @Expose
    private String UserMobile;
    @SerializedName("Password")
    @Expose
    private String Password;
    @SerializedName("mobile")
    @Expose
    private String mobile;
    @SerializedName("Amount")
    @Expose
    private String Amount;
    @SerializedName("opCode")
    @Expose
    private String opCode;
    @SerializedName("Pin")
    @Expose
    private String Pin;
    /**
     * stateCode and format start with default values and are sent as such unless a setter replaces
     * them; the other fields stay null until set, and Gson's default settings leave null fields
     * out of the JSON.
     */
    @SerializedName("stateCode")
    @Expose
    private String stateCode = "KA";
    @SerializedName("format")
    @Expose
    private String format = "json";
    /**
     * Kept as a plain String; nothing here checks its format.
     */
    @SerializedName("timestamp")
    @Expose
    private String timestamp;


    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }



    public String getUserMobile() {
        return UserMobile;
    }

    public void setUserMobile(String userMobile) {
        UserMobile = userMobile;
    }

    public String getPassword() {
        return Password;
    }

    public void setPassword(String password) {
        Password = password;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAmount() {
        return Amount;
    }

    public void setAmount(String amount) {
        Amount = amount;
    }

    public String getOpCode() {
        return opCode;
    }

    public void setOpCode(String opCode) {
        this.opCode = opCode;
    }

    public String getPin() {
        return Pin;
    }

    public void setPin(String pin) {
        Pin = pin;
    }

    public String getStateCode() {
        return stateCode;
    }

    public void setStateCode(String stateCode) {
        this.stateCode = stateCode;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

}
