package com.pb.asianpayrecharge.modal;

/**
 * Request of a DTH subscriber's heavy refresh (HeavyRefresh.php) and of DTH plans (DTHPlans.php).
 */
public class custInfoDataModel {
    private String phone;
    private String operator;
    /**
     * timestamp carries the request time in the yyyy-MM-dd HH:mm:ss form TimeStamp gives.
     */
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
