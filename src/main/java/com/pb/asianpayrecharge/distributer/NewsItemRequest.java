/*
 * Holds one row of request history as seven plain strings, each with a getter and setter pair.
 * Nothing is parsed, checked or converted, so every field is null until its setter is called, and
 * formatting is left to whoever fills or shows the row.
 */
package com.pb.asianpayrecharge.distributer;

/**
 * One row of the request history: bank (headline), amount (reporterName), medium (date), status
 * (branchName), request time, reference number and approved time.
 */
public class NewsItemRequest {
    private String headline;
    private String reporterName;
    private String date;
    private String branchName;
    /**
     * Both times are kept as strings. Nothing here parses or compares them, so sorting or
     * arithmetic on them needs the caller to parse them first.
     */
    private String requestTime;
    private String refNum;
    private String approvedtime;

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

    public String getRequestTime() {
        return requestTime;
    }

    public void setRequestTime(String requestTime) {
        this.requestTime = requestTime;
    }

    public String getRefNum() {
        return refNum;
    }

    public void setRefNum(String refNum) {
        this.refNum = refNum;
    }

    /**
     * Accessor names follow the field spelling, including the lower-case t in approvedtime, so
     * callers must use getApprovedtime exactly as spelled.
     */
    public String getApprovedtime() {
        return approvedtime;
    }

    public void setApprovedtime(String approvedtime) {
        this.approvedtime = approvedtime;
    }
}
