package com.pb.asianpayrecharge.dashboard.profile;

/**
 * KYC upload of the GST document: UploadAadhar's screen for this type.
 */
public class UploadGst extends UploadAadhar {
    /**
     * Set in the constructor so onCreate and upload see "GST" for the title, type and file name.
     */
    public UploadGst() {
        docType = "GST";
        title = "Upload GST";
    }
}
