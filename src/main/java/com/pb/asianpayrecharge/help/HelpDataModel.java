/*
 * Forgot-password and reset-device request body that Gson turns into JSON keyed by field name.
 * Gson drops null fields by default, so a field that is never set, such as pin or otp in the reset
 * request, is not sent.
 */
package com.pb.asianpayrecharge.help;

/**
 * Forgot password / PIN request.
 */
public class HelpDataModel {
    private String phone;
    private String pin;
    private String pwd;
    private String otp;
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

    public void setOtp(String otp) {
        this.otp = otp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
