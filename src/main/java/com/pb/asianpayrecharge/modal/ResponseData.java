/*
 * Holds the single JSON object that LoginApiInterface returns from its Access and VerifyPin GET
 * calls. Each Java field is filled from the key named in its @SerializedName, so field names may
 * differ from the JSON and still bind. @Expose only matters if the Gson instance excludes
 * unexposed fields; every field here carries it, so all would still be included. Values are stored
 * as received, with no checks, and read back through plain getters and setters.
 */
package com.pb.asianpayrecharge.modal;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResponseData {
    /**
     * Keys are matched case-sensitively, so "Fname" and "phone" must equal the JSON exactly
     * despite their mixed styles. Renaming a Java field is harmless, but editing an annotation
     * value changes which JSON key fills it.
     */
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("Fname")
    @Expose
    private String Fname;
    @SerializedName("Lname")
    @Expose
    private String Lname;
    @SerializedName("Email")
    @Expose
    private String Email;
    @SerializedName("phone")
    @Expose
    private String phone;
    @SerializedName("mid")
    @Expose
    private String mid;
    @SerializedName("LoginId")
    @Expose
    private String LoginId;
    @SerializedName("city")
    @Expose
    private String city;
    @SerializedName("Aadhar")
    @Expose
    private String Aadhar;
    @SerializedName("Pan")
    @Expose
    private String Pan;
    @SerializedName("GSTno")
    @Expose
    private String GSTno;
    @SerializedName("PackageName")
    @Expose
    private String PackageName;
    @SerializedName("ReferedName")
    @Expose
    private String ReferedName;
    /**
     * Balance, Wallet and Turnover are kept as text, not numbers, so callers must parse them
     * before any arithmetic. A missing key leaves them null.
     */
    @SerializedName("Balance")
    @Expose
    private String Balance;
    @SerializedName("Wallet")
    @Expose
    private String Wallet;
    @SerializedName("ImagePath")
    @Expose
    private String ImagePath;
    @SerializedName("RoleType")
    @Expose
    private String RoleType;
    /**
     * Path fields such as Aadharpath and ImagePath hold the raw strings sent, with no check that
     * they form a usable location.
     */
    @SerializedName("Aadharpath")
    @Expose
    private String Aadharpath;
    @SerializedName("Panpath")
    @Expose
    private String Panpath;
    @SerializedName("GSTpath")
    @Expose
    private String GSTpath;
    @SerializedName("StateName")
    @Expose
    private String StateName;
    @SerializedName("StateCode")
    @Expose
    private String StateCode;
    @SerializedName("Turnover")
    @Expose
    private String Turnover;
    /**
     * This is the only numeric field. Gson fills it from a JSON number, and when the key is absent
     * it keeps the float default 0.0f instead of null. A real 0 therefore cannot be told apart
     * from a missing key.
     */
    @SerializedName("dmt_slab")
    @Expose
    private float dmt_slab;
    @SerializedName("AppLogin")
    @Expose
    private String AppLogin;
    @SerializedName("WebLogin")
    @Expose
    private String WebLogin;
    /**
     * Version and AppVersion come from two separate keys and are independent strings; neither
     * getter compares or parses them.
     */
    @SerializedName("Version")
    @Expose
    private String Version;
    @SerializedName("AppVersion")
    @Expose
    private String AppVersion;

    /**
     * The accessors below do no conversion or validation. A key missing from the response yields
     * null, and a setter stores whatever it is given.
     */
    public String getVersion() {
        return Version;
    }

    public String getAppVersion() {
        return AppVersion;
    }

    public void setAppVersion(String appVersion) {
        this.AppVersion = appVersion;
    }

    public void setVersion(String version) {
        this.Version = version;
    }

    public String getWebLogin() {
        return WebLogin;
    }

    public void setWebLogin(String webLogin) {
        this.WebLogin = webLogin;
    }

    public String getAppLogin() {
        return AppLogin;
    }

    public void setAppLogin(String appLogin) {
        this.AppLogin = appLogin;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getFname() {
        return Fname;
    }

    public void setFname(String fname) {
        this.Fname = fname;
    }

    public String getLname() {
        return Lname;
    }

    public void setLname(String lname) {
        this.Lname = lname;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        this.Email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getLoginId() {
        return LoginId;
    }

    public void setLoginId(String loginId) {
        this.LoginId = loginId;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getAadhar() {
        return Aadhar;
    }

    public void setAadhar(String aadhar) {
        this.Aadhar = aadhar;
    }

    public String getPan() {
        return Pan;
    }

    public void setPan(String pan) {
        this.Pan = pan;
    }

    public String getGSTno() {
        return GSTno;
    }

    public void setGSTno(String GSTno) {
        this.GSTno = GSTno;
    }

    public String getPackageName() {
        return PackageName;
    }

    public void setPackageName(String packageName) {
        this.PackageName = packageName;
    }

    public String getReferedName() {
        return ReferedName;
    }

    public void setReferedName(String referedName) {
        this.ReferedName = referedName;
    }

    public String getBalance() {
        return Balance;
    }

    public void setBalance(String balance) {
        this.Balance = balance;
    }

    public String getWallet() {
        return Wallet;
    }

    public void setWallet(String wallet) {
        this.Wallet = wallet;
    }

    public String getImagePath() {
        return ImagePath;
    }

    public void setImagePath(String imagePath) {
        this.ImagePath = imagePath;
    }

    public String getRoleType() {
        return RoleType;
    }

    public void setRoleType(String RoleType) {
        this.RoleType = RoleType;
    }

    public String getAadharpath() {
        return Aadharpath;
    }

    public void setAadharpath(String aadharpath) {
        this.Aadharpath = aadharpath;
    }

    public String getPanpath() {
        return Panpath;
    }

    public void setPanpath(String panpath) {
        this.Panpath = panpath;
    }

    public String getGSTpath() {
        return GSTpath;
    }

    public void setGSTpath(String GSTpath) {
        this.GSTpath = GSTpath;
    }

    public String getStateName() {
        return StateName;
    }

    public void setStateName(String stateName) {
        this.StateName = stateName;
    }

    public String getStateCode() {
        return StateCode;
    }

    public void setStateCode(String stateCode) {
        this.StateCode = stateCode;
    }

    public String getTurnover() {
        return Turnover;
    }

    public void setTurnover(String turnover) {
        this.Turnover = turnover;
    }

    /**
     * Returns 0.0f when the response had no dmt_slab key, because the primitive field is never
     * null.
     */
    public float getDmt_slab() {
        return dmt_slab;
    }

    public void setDmt_slab(float dmt_slab) {
        this.dmt_slab = dmt_slab;
    }

}
