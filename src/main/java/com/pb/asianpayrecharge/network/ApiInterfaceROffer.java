/*
 * Declares a Retrofit GET to the mobile offers script with data and key query parameters, reading
 * the reply as an ROfferMessage list.
 */
package com.pb.asianpayrecharge.network;

import com.pb.asianpayrecharge.modal.ROfferMessage;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ApiInterfaceROffer {

    @GET("HrAndroid/Plans/MobileRoffer.php")
    Call<List<ROfferMessage>> getQuery(@Query("data") String data,
                                         @Query("key") String key);


}
