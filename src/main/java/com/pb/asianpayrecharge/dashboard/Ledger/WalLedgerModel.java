package com.pb.asianpayrecharge.dashboard.Ledger;

/**
 * Row of the ledger report (Recharge/LedgerReport.php) as the wallet ledger reads it; Gson fills it
 * by the field names.
 */
public class WalLedgerModel {
    /**
     * Field names are the JSON keys Gson matches; renaming one leaves it null in every row.
     */
    private String Date;
    private String TransectionId;
    private String Particulars;
    private String WalletType;
    private String CustomerNo;
    private String Debit;
    private String Credit;
    private String OldBalance;
    private String NewBalance;

    public String getParticulars() {
        return Particulars;
    }

    public String getWalletType() {
        return WalletType;
    }

    public String getCredit() {
        return Credit;
    }

    public String getNewBalance() {
        return NewBalance;
    }
}
