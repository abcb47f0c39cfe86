/*
 * Plain holder for one plan row, filled through its setters and read through its getters with no
 * checks or conversion. LIVECODE has a getter but no setter. Unless something writes the field
 * directly, as Gson does by reflection, getLIVECODE returns null.
 */
package com.pb.asianpayrecharge.dashboard.Tab;

/**
 * One plan row of the tabs: headline is the amount, reporterName the validity, date the benefits.
 */
public class NewsItem {
    private String headline;
    private String reporterName;
    private String date;
    private String OPCODE;
    private String PNAME;
    private String PCODE;
    private String LIVECODE;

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

    public String getOPCODE() {
        return OPCODE;
    }

    public void setOPCODE(String OPCODE) {
        this.OPCODE = OPCODE;
    }

    public String getPNAME() {
        return PNAME;
    }

    public void setPNAME(String PNAME) {
        this.PNAME = PNAME;
    }

    public String getPCODE() {
        return PCODE;
    }

    public void setPCODE(String PCODE) {
        this.PCODE = PCODE;
    }

    public String getLIVECODE() {
        return LIVECODE;
    }
}
