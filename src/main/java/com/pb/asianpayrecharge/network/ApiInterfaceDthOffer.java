/*
 * Declares a Retrofit GET to the DTH plans script, sending data and key as query parameters and
 * reading the reply as a DTHOfferMessage list.
 */
package com.pb.asianpayrecharge.network;

import com.pb.asianpayrecharge.dashboard.prepaid.dth.DTHOfferMessage;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ApiInterfaceDthOffer {

    @GET("HrAndroid/Plans/DTHPlans.php")
    Call<List<DTHOfferMessage>> getQuery(@Query("data") String data,
                                   @Query("key") String key);

}
