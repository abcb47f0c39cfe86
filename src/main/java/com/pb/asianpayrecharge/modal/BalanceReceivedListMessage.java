/*
 * Plain holder for one received-balance entry. Several accessors are named after something other
 * than the field they use, so go by the field each one returns.
 */
package com.pb.asianpayrecharge.modal;

public class BalanceReceivedListMessage {
    private String ReceivedDate;
    private String ReceivedAmount;
    private String ReceivedOldBalance;
    private String ReceivedNewBalance;
    private String TransectionId;
    private String SenderName;
    private String SenderNo;
    /**
     * Separate from ReceivedNewBalance: each has its own accessors, and setting one does not
     * change the other.
     */
    private String NewBalance;
    private String ProfilePath;

    /**
     * Both flags start false, and color starts at -1, until their setters run.
     */
    private boolean isImportant;
    private boolean isRead;
    private int color = -1;

    public String getFrom() {
        return SenderName;
    }

    public void setFrom(String SenderName) {
        this.SenderName = SenderName;
    }

    /**
     * The read and the write of ReceivedNewBalance share the name ReceiverNewBal and differ only
     * in having a parameter.
     */
    public String ReceiverNewBal() {
        return ReceivedNewBalance;
    }

    public void ReceiverNewBal(String ReceivedNewBalance) {
        this.ReceivedNewBalance = ReceivedNewBalance;
    }

    public String getTransectionId() {
        return TransectionId;
    }

    public void setTransectionId(String TransectionId) {
        this.TransectionId = TransectionId;
    }

    /**
     * Reads and writes ReceivedOldBalance.
     */
    public String getOldBalnace() {
        return ReceivedOldBalance;
    }

    public void setOldBalnace(String ReceivedOldBalance) {
        this.ReceivedOldBalance = ReceivedOldBalance;
    }

    /**
     * getSubject returns SenderNo, getMessage returns ReceivedDate and getTimestamp returns
     * ReceivedAmount, and each setter writes the same field.
     */
    public String getSubject() {
        return SenderNo;
    }

    public void setSubject(String SenderNo) {
        this.SenderNo = SenderNo;
    }

    public String getMessage() {
        return ReceivedDate;
    }

    public void setMessage(String ReceivedDate) {
        this.ReceivedDate = ReceivedDate;
    }

    public String getTimestamp() {
        return ReceivedAmount;
    }

    public void setTimestamp(String ReceivedAmount) {
        this.ReceivedAmount = ReceivedAmount;
    }

    public boolean isImportant() {
        return isImportant;
    }

    public void setImportant(boolean isImportant) {
        this.isImportant = isImportant;
    }

    public String getPicture() {
        return ProfilePath;
    }

    public void setPicture(String ProfilePath) {
        this.ProfilePath = ProfilePath;
    }

    public String getNewBalance() {
        return NewBalance;
    }

    public void setNewBalance(String NewBalance) {
        this.NewBalance = NewBalance;
    }

    public boolean isRead() {
        return isRead;
    }

    public void setRead(boolean isRead) {
        this.isRead = isRead;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

}
