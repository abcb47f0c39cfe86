package com.pb.asianpayrecharge.dashboard.dmt;

/**
 * A tile of the money transfer home: its image and label.
 */
public class WalletModel {
    private Integer image;
    private String txt;

    public WalletModel(Integer image, String txt) {
        this.image = image;
        this.txt = txt;
    }

    public Integer getImage() {
        return image;
    }

    public String getTxt() {
        return txt;
    }
}
