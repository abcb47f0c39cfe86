package com.pb.asianpayrecharge.modal;

/**
 * Request of the R-offer and plan lists: the customer's number and the operator.
 */
public class offerDataModel {
    /**
     * Same three keys as custInfoDataModel. It has only setters, since the object is sent and
     * never read back.
     */
    private String phone;
    private String operator;
    private String timestamp;

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
