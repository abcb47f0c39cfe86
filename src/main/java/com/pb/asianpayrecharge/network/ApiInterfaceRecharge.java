/*
 * Declares two Retrofit GETs that send the same data and key query pair and read back a
 * rechargeModel list. getQuery calls Details.php and getList calls AllDetails.php.
 */
package com.pb.asianpayrecharge.network;

import com.pb.asianpayrecharge.modal.rechargeModel;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ApiInterfaceRecharge {
    @GET("HrAndroid/Recharge/Details.php")
    Call<List<rechargeModel>> getQuery(@Query("data") String data,
                                       @Query("key") String key);

    @GET("HrAndroid/Recharge/AllDetails.php")
    Call<List<rechargeModel>> getList(@Query("data") String data,
                                      @Query("key") String key);
}
