/*
 * Plain holder for one balance-transfer entry. It is shaped like the received-list holder, but
 * holds receiver and customer fields plus cid and Payment.
 */
package com.pb.asianpayrecharge.modal;

public class BalanceTransferDetailsListMessage {
    private String TransferedDate;
    private String TransferedAmount;
    private String ReceiverBalance;
    private String ReceiverNewBal;
    private String Payment;
    private String TransectionId;
    private String cid;
    private String ReceiverName;
    private String CustomerNo;
    /**
     * Distinct from ReceiverNewBal and ReceiverBalance; each of the three has its own accessors.
     */
    private String NewBalance;
    private String ProfilePath;

    /**
     * Both flags default to false, and color defaults to -1, until they are set.
     */
    private boolean isImportant;
    private boolean isRead;
    private int color = -1;

    /**
     * getFrom and setFrom use ReceiverName.
     */
    public String getFrom() {
        return ReceiverName;
    }

    public void setFrom(String ReceiverName) {
        this.ReceiverName = ReceiverName;
    }

    /**
     * Overloaded pair for the ReceiverNewBal field: with no parameter it reads the field, with one
     * parameter it writes it.
     */
    public String ReceiverNewBal() {
        return ReceiverNewBal;
    }

    public void ReceiverNewBal(String ReceiverNewBal) {
        this.ReceiverNewBal = ReceiverNewBal;
    }

    public String getTransectionId() {
        return TransectionId;
    }

    public void setTransectionId(String TransectionId) {
        this.TransectionId = TransectionId;
    }

    /**
     * getOldBalnace and its setter use ReceiverBalance.
     */
    public String getOldBalnace() {
        return ReceiverBalance;
    }

    public void setOldBalnace(String ReceiverBalance) {
        this.ReceiverBalance = ReceiverBalance;
    }

    /**
     * getSubject uses CustomerNo, getMessage uses TransferedDate and getTimestamp uses
     * TransferedAmount, with matching setters.
     */
    public String getSubject() {
        return CustomerNo;
    }

    public void setSubject(String CustomerNo) {
        this.CustomerNo = CustomerNo;
    }

    public String getMessage() {
        return TransferedDate;
    }

    public void setMessage(String TransferedDate) {
        this.TransferedDate = TransferedDate;
    }

    public String getTimestamp() {
        return TransferedAmount;
    }

    public void setTimestamp(String TransferedAmount) {
        this.TransferedAmount = TransferedAmount;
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

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getPayment() {
        return Payment;
    }

    public void setPayment(String Payment) {
        this.Payment = Payment;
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
