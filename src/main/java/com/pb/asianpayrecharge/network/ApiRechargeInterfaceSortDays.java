/*
 * Declares one Retrofit form POST that returns a rechargeModel list from the AndroidNew Details
 * script.
 */
package com.pb.asianpayrecharge.network;

import com.pb.asianpayrecharge.modal.rechargeModel;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ApiRechargeInterfaceSortDays {

    /**
     * uid, pwd, pin and deviceID go in the form body, while days and category go in the URL query.
     * The annotations, not the argument order, decide where each value is placed.
     */
    @FormUrlEncoded
    @POST("AndroidNew/Recharge/Details.php")
    Call<List<rechargeModel>> getQuery(@Field("uid") String uid,
                                       @Field("pwd") String pwd,
                                       @Field("pin") String pin,
                                       @Query("days") String days, @Field("deviceID") String deviceID,
                                       @Query("category") String category);


}
