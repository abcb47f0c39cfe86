package com.pb.asianpayrecharge.network;

import com.pb.asianpayrecharge.modal.rechargeModel;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Same credential parameters as search, plus days and category to narrow the recharge details
 * list.
 */
public interface ApiRechargeInterfaceSortDays {

    @GET("AndroidNew/Recharge/Details.php")
    Call<List<rechargeModel>> getQuery(@Query("uid") String uid,
                                       @Query("pwd") String pwd,
                                       @Query("pin") String pin,
                                       @Query("days") String days, @Query("deviceID") String deviceID,
                                       @Query("category") String category);


}
