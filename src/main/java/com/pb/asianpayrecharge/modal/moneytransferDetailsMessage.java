/*
 * Holds one row of the money transfer history: transaction id, beneficiary name and account,
 * amount, charge, status and date, all as text. With no setters, the values are only filled by
 * reflection under these capitalised field names, and nothing here parses the amount, charge or
 * date.
 */
package com.pb.asianpayrecharge.modal;

/**
 * A money transfer row of the transfer details list (MoneyTransfer/Details.php).
 */
public class moneytransferDetailsMessage {
    private String TransId;
    private String B_Name;
    private String B_Account;
    private String Amount;
    private String Charge;
    private String Status;
    private String Date;

    public String getTransId() {
        return TransId;
    }

    public String getB_Name() {
        return B_Name;
    }

    public String getB_Account() {
        return B_Account;
    }

    public String getAmount() {
        return Amount;
    }

    public String getCharge() {
        return Charge;
    }

    public String getStatus() {
        return Status;
    }

    public String getDate() {
        return Date;
    }
}
