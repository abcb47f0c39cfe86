/*
 * Holds one recharge record, returned in lists by the recharge, wallet, search and sort-by-days
 * endpoints, together with isImportant, isRead and color, which start at false, false and -1.
 * Accessors often carry names that differ from their fields: getId uses RechargeId, getFrom
 * CustomerNo, getSubject ProvederName, getMessage status, getTimestamp Date, getPicture
 * ProviderImage and getMadium Medium.
 */
package com.pb.asianpayrecharge.modal;

public class rechargeModel {
    /**
     * These are primitive flags, so they read false, never null, until set.
     */
    private boolean isImportant;

    private boolean isRead;

    private int color = -1;

    private String RechargeId;
    private String CustomerNo;
    private String ProvederName;
    private String Date;
    private String status;
    private String ProviderImage;
    private String Rname;
    private String WalletType;
    /**
     * Amounts and balances such as RechargeAmount, Commision, OldBalnace and NewBalance are stored
     * as text, so callers parse them before any arithmetic.
     */
    private String RechargeAmount;
    private String Commision;
    private String Mod;
    private String Medium;
    private String OldBalnace;
    private String NewBalance;
    private String TransectionId;

    /**
     * The id here is a String, unlike the int Id in UserModel and WalTransMessage, so comparisons
     * need equals rather than ==.
     */
    public String getId() {
        return RechargeId;
    }

    public void setId(String id) {
        this.RechargeId = id;
    }

    public String getFrom() {
        return CustomerNo;
    }

    public void setFrom(String from) {
        this.CustomerNo = from;
    }

    public String getRname() {
        return Rname;
    }

    public void setRname(String rname) {
        this.Rname = rname;
    }

    public String getWalletType() {
        return WalletType;
    }

    public void setWalletType(String walletType) {
        this.WalletType = walletType;
    }

    public String getRechargeAmount() {
        return RechargeAmount;
    }

    public void setRechargeAmount(String RechargeAmount) {
        this.RechargeAmount = RechargeAmount;
    }

    public String getCommision() {
        return Commision;
    }

    public void setCommision(String commision) {
        this.Commision = commision;
    }

    public String getMadium() {
        return Medium;
    }

    public void setMadium(String madium) {
        this.Medium = madium;
    }

    public String getMod() {
        return Mod;
    }

    /**
     * The setter for Mod is named Mod, without a set prefix, so code that looks up setMod by name
     * will not find it.
     */
    public void Mod(String mod) {
        this.Mod = mod;
    }

    public String getOldBalnace() {
        return OldBalnace;
    }

    public void setOldBalnace(String oldbalnace) {
        this.OldBalnace = oldbalnace;
    }

    public String getNewBalance() {
        return NewBalance;
    }

    public void setNewBalance(String newbalance) {
        this.NewBalance = newbalance;
    }

    public String getTransectionId() {
        return TransectionId;
    }

    public void setTransectionId(String trancId) {
        this.TransectionId = trancId;
    }

    public String getSubject() {
        return ProvederName;
    }

    public void setSubject(String subject) {
        this.ProvederName = subject;
    }

    public String getMessage() {
        return status;
    }

    public void setMessage(String message) {
        this.status = message;
    }

    /**
     * Date is a String kept as sent; no date parsing happens here.
     */
    public String getTimestamp() {
        return Date;
    }

    public void setTimestamp(String timestamp) {
        this.Date = timestamp;
    }

    public boolean isImportant() {
        return isImportant;
    }

    public void setImportant(boolean important) {
        isImportant = important;
    }

    public String getPicture() {
        return ProviderImage;
    }

    public void setPicture(String picture) {
        this.ProviderImage = picture;
    }

    public boolean isRead() {
        return isRead;
    }

    public void setRead(boolean read) {
        isRead = read;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

}
