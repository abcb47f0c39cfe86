/*
 * Carries one beneficiary of a remitter: id, name, bank, mobile, account number and IFSC. The
 * values can only be read through getters; with no setters or constructor, the fields get their
 * values only by reflection, such as a JSON converter filling them by field name.
 */
package com.pb.asianpayrecharge.modal;

/**
 * A beneficiary row of the remitter's list (DmtRecyclerIndex.php).
 */
public class NewsBenList {
    private String benId;
    private String B_Name;
    private String benBankName;
    private String benMob;
    private String B_Account;
    private String B_IFSC;

    public String getBenId() {
        return benId;
    }

    public String getB_Name() {
        return B_Name;
    }

    public String getBenBankName() {
        return benBankName;
    }

    public String getBenMob() {
        return benMob;
    }

    public String getB_Account() {
        return B_Account;
    }

    public String getB_IFSC() {
        return B_IFSC;
    }
}
