package com.pb.asianpayrecharge.modal;

/**
 * One company bank account of the Bank Details list: account name (headline), account number
 * (reporterName), IFSC (date), branch, bank name and the bank's image path.
 */
public class NewsItemBank {
    /**
     * headline, reporterName and date keep those names but hold the account name, account number
     * and IFSC, as the class comment maps them.
     */
    private String headline;
    private String reporterName;
    private String date;
    private String branchName;
    private String bankname;
    private String bankimg;

    public String getHeadline() {
        return headline;
    }

    public void setHeadline(String headline) {
        this.headline = headline;
    }

    public String getReporterName() {
        return reporterName;
    }

    public void setReporterName(String reporterName) {
        this.reporterName = reporterName;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getBranchName() {
        return branchName;
    }

    public void setBranchName(String branchName) {
        this.branchName = branchName;
    }

    /**
     * The get/set pair is spelled getbankname and setbankname, with a lowercase b, and callers
     * must use that spelling.
     */
    public String getbankname() {
        return bankname;
    }

    public void setbankname(String bankname) {
        this.bankname = bankname;
    }

    public void setBankimg(String bankimg) {
        this.bankimg = bankimg;
    }
}
