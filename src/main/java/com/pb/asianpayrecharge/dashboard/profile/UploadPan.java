package com.pb.asianpayrecharge.dashboard.profile;

/**
 * KYC upload of the PAN document: UploadAadhar's screen for this type.
 */
public class UploadPan extends UploadAadhar {
    /**
     * Set in the constructor so onCreate and upload see "PAN" for the title, type and file name.
     */
    public UploadPan() {
        docType = "PAN";
        title = "Upload PAN";
    }
}
