/*
 * Holds one plan entry as seven plain string properties, each with a getter and setter that do no
 * checks or conversion. SDTab12 fills one instance per "~"-separated record, in field order.
 */
package com.pb.asianpayrecharge.dashboard.dthBook;

public class PlanNews {

    private String PLANID;
    private String PLANName;
    /**
     * PRICE is kept as text rather than a number, so any formatting or arithmetic is left to
     * whoever reads it.
     */
    private String PRICE, INFO, BENE, DTHID, DTH_name;

    public String getPLANID() {
        return PLANID;
    }

    public void setPLANID(String PLANID) {
        this.PLANID = PLANID;
    }

    public String getPLANName() {
        return PLANName;
    }

    public void setPLANName(String PLANName) {
        this.PLANName = PLANName;
    }

    public String getPRICE() {
        return PRICE;
    }

    public void setPRICE(String PRICE) {
        this.PRICE = PRICE;
    }

    public String getINFO() {
        return INFO;
    }

    public void setINFO(String INFO) {
        this.INFO = INFO;
    }

    public String getBENE() {
        return BENE;
    }

    public void setBENE(String BENE) {
        this.BENE = BENE;
    }

    public String getDTHID() {
        return DTHID;
    }

    public void setDTHID(String DTHID) {
        this.DTHID = DTHID;
    }

    public String getDTH_name() {
        return DTH_name;
    }

    public void setDTH_name(String DTH_name) {
        this.DTH_name = DTH_name;
    }
}
