package com.pb.asianpayrecharge.network;

import com.pb.asianpayrecharge.dashboard.aeps.MyResponse;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * Image uploads: the picked file as a multipart part, the user's credentials in the data and key
 * query pair.
 */
public interface UploadApiInterface {

    /**
     * A KYC document (type Aadhar, GST or PAN); answers {status, message}.
     */
    @Multipart
    @POST("HrAndroid/Kyc/Upload.php")
    Call<ResponseBody> uploadKyc(@Query("data") String data,
                                 @Query("key") String key,
                                 @Query("type") String type,
                                 @Part MultipartBody.Part file);

    /**
     * AEPS photo upload. It takes the same data and key pair as uploadKyc but no type, and the
     * answer is parsed into MyResponse instead of kept as a raw body.
     */
    @Multipart
    @POST("HrAndroid/Aeps/Upload.php")
    Call<MyResponse> uploadAeps(@Query("data") String data,
                                @Query("key") String key,
                                @Part MultipartBody.Part file);
}
