/*
 * Holds one entry of the list returned by LoginApiInterface.WalQuery. Its accessors often have
 * names that differ from their fields: getDistValue uses status, getFrom Fname, getSubject
 * MobileNo, getTimestamp Balance and getPicture ProfilePath.
 */
package com.pb.asianpayrecharge.modal;

public class WalTransMessage {
    /**
     * Stays -1 until setColor assigns another value; nothing else in the class reads or changes
     * it.
     */
    private int color = -1;

    private int Id;
    private String UsrID;
    private String MobileNo;
    private String Balance;
    private String Lname;
    private String Wallet;
    private String Fname;
    private String status;
    private String ProfilePath;

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        this.Id = id;
    }

    public String getDistValue() {
        return status;
    }

    public void setDistValue(String distValue) {
        this.status = distValue;
    }

    public String getFrom() {
        return Fname;
    }

    public void setFrom(String from) {
        this.Fname = from;
    }

    /**
     * getUsrid and setUsrid work on UsrID, a String that is independent of the int Id.
     */
    public String getUsrid() {
        return UsrID;
    }

    public void setUsrid(String usrid) {
        this.UsrID = usrid;
    }

    public String getSubject() {
        return MobileNo;
    }

    public void setSubject(String subject) {
        this.MobileNo = subject;
    }

    /**
     * Balance and Wallet are separate text fields, reached through getTimestamp and getWallet
     * respectively, and neither is parsed here.
     */
    public String getTimestamp() {
        return Balance;
    }

    public void setTimestamp(String timestamp) {
        this.Balance = timestamp;
    }

    public String getLname() {
        return Lname;
    }

    public void setLname(String lname) {
        this.Lname = lname;
    }

    public String getWallet() {
        return Wallet;
    }

    public void setWallet(String wallet) {
        this.Wallet = wallet;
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
