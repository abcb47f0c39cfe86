package com.pb.asianpayrecharge.network;

import com.pb.asianpayrecharge.modal.rechargeModel;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Search takes user id, password, PIN and device ID as separate query values, plus the customer
 * number cno, under the AndroidNew path.
 */
public interface ApiRechargeInterfaceSearch {

    @GET("AndroidNew/Recharge/Search.php")
    Call<List<rechargeModel>> getQuery(@Query("uid") String uid,
                                       @Query("pwd") String pwd,
                                       @Query("pin") String pin,
                                       @Query("deviceID") String deviceID,
                                       @Query("cno") String cno);
}
