/*
 * Pairs an image reference with a label for one grid tile. image1 is a boxed Integer, so it stays
 * null until setImage1 is called.
 */
package com.pb.asianpayrecharge.model;

/**
 * One tile of an image-and-label grid.
 */
public class ActivityListModel {
    private Integer image1;
    private String txt1;

    public Integer getImage1() {
        return image1;
    }

    public void setImage1(Integer image1) {
        this.image1 = image1;
    }

    public String getTxt1() {
        return txt1;
    }

    public void setTxt1(String txt1) {
        this.txt1 = txt1;
    }
}
