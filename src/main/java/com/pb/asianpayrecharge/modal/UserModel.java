/*
 * Holds one user record from the list that LoginApiInterface.userQuery returns, plus a display
 * colour. Several accessors are named differently from the field they touch: getFrom/setFrom use
 * Fname, getSubject/setSubject MobileNo, getMessage/setMessage Masterid, getTimestamp/setTimestamp
 * Balance, getWallet/setWallet Wbalnce and getPicture/setPicture ProfilePath.
 */
package com.pb.asianpayrecharge.modal;

public class UserModel {
    /**
     * Starts at -1 rather than 0 and changes only through setColor, so a check for an unset colour
     * must compare with -1.
     */
    private int color = -1;

    /**
     * The fields carry no mapping annotations, so a converter that binds by field name matches
     * JSON keys to these names exactly as written, Wbalnce included. Renaming a field can leave it
     * unfilled.
     */
    private int Id;
    private String Fname;
    private String MobileNo;
    private String Masterid;
    private String Balance;
    private String Wbalnce;
    private String Lname;
    private String City;
    private String Email;
    private String District;
    private String Aadhar;
    private String Pan;
    private String Role;
    private String ProfilePath;

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        this.Id = id;
    }

    public String getFrom() {
        return Fname;
    }

    public void setFrom(String from) {
        this.Fname = from;
    }

    public String getSubject() {
        return MobileNo;
    }

    public void setSubject(String subject) {
        this.MobileNo = subject;
    }

    public String getMessage() {
        return Masterid;
    }

    public void setMessage(String message) {
        this.Masterid = message;
    }

    public String getTimestamp() {
        return Balance;
    }

    public void setTimestamp(String timestamp) {
        this.Balance = timestamp;
    }

    public String getWallet() {
        return Wbalnce;
    }

    public void setWallet(String wal) {
        this.Wbalnce = wal;
    }

    public String getLname() {
        return Lname;
    }

    public void setLname(String lname) {
        this.Lname = lname;
    }

    public String getCity() {
        return City;
    }

    public void setCity(String city) {
        this.City = city;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        this.Email = email;
    }

    /**
     * Shares the Masterid field with getMessage and setMessage, so a write through either pair is
     * seen by both.
     */
    public String getMasterid() {
        return Masterid;
    }

    public void setMasterid(String Masterid) {
        this.Masterid = Masterid;
    }

    public String getDistrict() {
        return District;
    }

    public void setDistrict(String district) {
        this.District = district;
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

    public String getRole() {
        return Role;
    }

    public void setRole(String role) {
        this.Role = role;
    }

    public String getPicture() {
        return ProfilePath;
    }

    public void setPicture(String picture) {
        this.ProfilePath = picture;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

}
