/*
 * Carries the retailer's credentials and the new remitter's details, all as strings, and Gson
 * serializes it using the field names as JSON keys. Since the key is the field name, renaming a
 * field or changing its case changes the key sent. The casing of Purpose and custpincode therefore
 * has to stay exactly as it is. Unset fields stay null and are left out of the JSON.
 */
package com.pb.asianpayrecharge.modal;

/**
 * Remitter registration request (DmtIndex.php, Purpose REGISTERUSER).
 */
public class GoDmtRegisterModel {
    private String phone;
    private String pin;
    private String pwd;
    private String deviceID;
    private String custFirstName;
    private String custLastName;
    private String custPhone;
    private String custAddress;
    private String custpincode;
    /**
     * The capital P makes the JSON key "Purpose", so lower-casing the field changes what is sent.
     */
    private String Purpose;
    private String timestamp;

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    public void setCustFirstName(String custFirstName) {
        this.custFirstName = custFirstName;
    }

    public void setCustLastName(String custLastName) {
        this.custLastName = custLastName;
    }

    public void setCustPhone(String custPhone) {
        this.custPhone = custPhone;
    }

    public void setCustAddress(String custAddress) {
        this.custAddress = custAddress;
    }

    /**
     * The key is "custpincode", all lower case, unlike the custFirstName-style fields around it.
     */
    public void setCustpincode(String custpincode) {
        this.custpincode = custpincode;
    }

    public void setPurpose(String Purpose) {
        this.Purpose = Purpose;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
