/*
 * Gson data holder for one request's values, covering account, transaction, OTP, PIN, device and
 * beneficiary data. It has no logic, and each String field has its own getter and setter. Each
 * @SerializedName gives the exact JSON key, so renaming a Java field leaves the wire format
 * unchanged, while changing an annotation value changes it.
 */
package com.pb.asianpayrecharge.modal;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AddAccModel {
    @SerializedName("phone")
    @Expose
    private String phone;
    @SerializedName("password")
    @Expose
    private String password;
    @SerializedName("trans_id")
    @Expose
    private String trans_id;
    @SerializedName("otp")
    @Expose
    private String otp;
    @SerializedName("uid")
    @Expose
    private String uid;
    @SerializedName("pin")
    @Expose
    private String pin;
    @SerializedName("timestamp")
    @Expose
    private String timestamp;
    @SerializedName("deviceID")
    @Expose
    private String deviceID;
    @SerializedName("bankName")
    @Expose
    private String bankName;
    /**
     * The JSON key is "Purpose" with a capital P. Keys are case sensitive, so "purpose" in a reply
     * would not fill this field.
     */
    @SerializedName("Purpose")
    @Expose
    private String Purpose;
    /**
     * pwd and password are separate keys and separate fields; setting one leaves the other
     * untouched.
     */
    @SerializedName("pwd")
    @Expose
    private String pwd;
    @SerializedName("beneAccount")
    @Expose
    private String beneAccount;
    @SerializedName("beneID")
    @Expose
    private String beneID;
    @SerializedName("beneMobile")
    @Expose
    private String beneMobile;
    @SerializedName("beneName")
    @Expose
    private String beneName;
    @SerializedName("beneBankName")
    @Expose
    private String beneBankName;
    @SerializedName("beneIFSC")
    @Expose
    private String beneIFSC;

    /**
     * DmtAccountNo, DmtIfsc and custPhone keep the exact casing shown, because JSON key matching
     * is case sensitive.
     */
    @SerializedName("DmtAccountNo")
    @Expose
    private String DmtAccountNo;
    @SerializedName("DmtIfsc")
    @Expose
    private String DmtIfsc;
    @SerializedName("custPhone")
    @Expose
    private String custPhone;

    /**
     * The accessors for beneBankName and beneMobile have a lower-case letter after get and set,
     * unlike the rest, so callers must use these exact names.
     */
    public String getbeneBankName() {
        return beneBankName;
    }

    public void setbeneBankName(String beneBankName) {
        this.beneBankName = beneBankName;
    }

    public String getbeneMobile() {
        return beneMobile;
    }

    public void setbeneMobile(String beneMobile) {
        this.beneMobile = beneMobile;
    }

    public String getDmtAccountNo() {
        return DmtAccountNo;
    }

    public void setDmtAccountNo(String DmtAccountNo) {
        this.DmtAccountNo = DmtAccountNo;
    }


    public String getDmtIfsc() {
        return DmtIfsc;
    }

    public void setDmtIfsc(String DmtIfsc) {
        this.DmtIfsc = DmtIfsc;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPurpose() {
        return Purpose;
    }

    public void setPurpose(String Purpose) {
        this.Purpose = Purpose;
    }


    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getBeneID() {
        return beneID;
    }

    public void setBeneID(String beneID) {
        this.beneID = beneID;
    }

    public String getOtp() {
        return otp;
    }

    public void setOtp(String otp) {
        this.otp = otp;
    }

    public String getTrans_id() {
        return trans_id;
    }

    public void setTrans_id(String trans_id) {
        this.trans_id = trans_id;
    }



    public String getBeneName() {
        return beneName;
    }

    public void setBeneName(String beneName) {
        this.beneName = beneName;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public String getPin() {
        return pin;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public String getDeviceID() {
        return deviceID;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    public String getBeneAccount() {
        return beneAccount;
    }

    public void setBeneAccount(String beneAccount) {
        this.beneAccount = beneAccount;
    }


    public String getBeneIFSC() {
        return beneIFSC;
    }

    public void setBeneIFSC(String beneIFSC) {
        this.beneIFSC = beneIFSC;
    }


    public String getCustPhone() {
        return custPhone;
    }

    public void setCustPhone(String custPhone) {
        this.custPhone = custPhone;
    }
}
