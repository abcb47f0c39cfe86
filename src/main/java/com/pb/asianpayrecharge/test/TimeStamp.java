package com.pb.asianpayrecharge.test;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The request time every request model carries.
 */
public class TimeStamp {

    /**
     * Device local time, no zone in the text. Locale.US keeps the digits ASCII.
     */
    public String timeStamp() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }
}
