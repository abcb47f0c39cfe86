package com.pb.asianpayrecharge.network;

import com.pb.asianpayrecharge.modal.rechargeModel;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Search takes user id, password, PIN and device ID as separate form fields of a POST, plus the
 * customer number cno as a query value, under the AndroidNew path.
 */
public interface ApiRechargeInterfaceSearch {

    @FormUrlEncoded
    @POST("AndroidNew/Recharge/Search.php")
    Call<List<rechargeModel>> getQuery(@Field("uid") String uid,
                                       @Field("pwd") String pwd,
                                       @Field("pin") String pin,
                                       @Field("deviceID") String deviceID,
                                       @Query("cno") String cno);
}
