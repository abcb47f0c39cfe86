/*
 * Plain holder for one row of user data, with accessors whose names differ from the fields they
 * touch.
 */
package com.pb.asianpayrecharge.modal;

public class BalTransMessage {
    private int Id;
    private String Fname;
    private String Lname;
    private String MobileNo;
    private String Balance;
    private String status;
    private String UsrID;
    private String ProfilePath;
    /**
     * Starts at -1 and keeps that value until setColor is called.
     */
    private int color = -1;

    public int getId() {
        return Id;
    }

    public void setId(int Id) {
        this.Id = Id;
    }

    /**
     * getDistValue and setDistValue read and write status. In the same way getFrom uses Fname,
     * getSubject uses MobileNo, getTimestamp uses Balance and getPicture uses ProfilePath.
     */
    public String getDistValue() {
        return status;
    }

    public void setDistValue(String status) {
        this.status = status;
    }

    public String getFrom() {
        return Fname;
    }

    public void setFrom(String Fname) {
        this.Fname = Fname;
    }

    public String getUsrid() {
        return UsrID;
    }

    public void setUsrid(String UsrID) {
        this.UsrID = UsrID;
    }

    public String getSubject() {
        return MobileNo;
    }

    public void setSubject(String MobileNo) {
        this.MobileNo = MobileNo;
    }

    public String getTimestamp() {
        return Balance;
    }

    public void setTimestamp(String Balance) {
        this.Balance = Balance;
    }

    public String getLname() {
        return Lname;
    }

    public void setLname(String Lname) {
        this.Lname = Lname;
    }

    public String getPicture() {
        return ProfilePath;
    }

    public void setPicture(String ProfilePath) {
        this.ProfilePath = ProfilePath;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

}
