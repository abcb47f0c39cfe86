package com.pb.asianpayrecharge.dashboard.dmt;

import com.pb.asianpayrecharge.model.ActivityListModel;

/**
 * A tile of the money transfer home: its image and label.
 */
public class WalletModel extends ActivityListModel {

    /**
     * Only image1 and txt1 of ActivityListModel are set.
     */
    public WalletModel(Integer image, String txt) {
        setImage1(image);
        setTxt1(txt);
    }
}
