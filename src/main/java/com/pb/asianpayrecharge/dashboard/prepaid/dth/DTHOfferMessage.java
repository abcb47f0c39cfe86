/*
 * Holds one DTH plan from the plans response. DthOperActivity.getPlans receives a list of these,
 * reads the seven values only through the getters and joins them into one string for each plan.
 */
package com.pb.asianpayrecharge.dashboard.prepaid.dth;

/**
 * A DTH plan of DTHPlans.php.
 */
public class DTHOfferMessage {
    /**
     * There are no setters, so a converter can only fill these by field name; the names, case
     * included, must match the response keys.
     */
    private String PLANID;
    private String PLANName;
    private String PRICE;
    private String INFO;
    private String BENE;
    private String DTHID;
    private String DTH_name;

    public String getPLANID() {
        return PLANID;
    }

    public String getPLANName() {
        return PLANName;
    }

    public String getPRICE() {
        return PRICE;
    }

    public String getINFO() {
        return INFO;
    }

    public String getBENE() {
        return BENE;
    }

    public String getDTHID() {
        return DTHID;
    }

    public String getDTH_name() {
        return DTH_name;
    }
}
