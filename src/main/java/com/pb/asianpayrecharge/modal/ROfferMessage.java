package com.pb.asianpayrecharge.modal;

/**
 * An R-offer row of MobileRoffer.php; the colour is set on the phone.
 */
public class ROfferMessage {
    private String amount;
    private String number;
    private String description;
    /**
     * Until setColor runs, the value is -1, which as an Android colour int is opaque white.
     */
    private int color = -1;

    public String getAmount() {
        return amount;
    }

    public String getnumber() {
        return number;
    }

    public String getDescription() {
        return description;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }
}
