/*
 * A plain holder pairing an error flag with a message text.
 */
package com.pb.asianpayrecharge.dashboard.aeps;

public class MyResponse {
    boolean error;
    String message;
}
