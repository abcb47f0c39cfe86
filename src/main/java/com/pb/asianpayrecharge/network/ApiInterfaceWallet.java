/*
 * Declares two Retrofit GETs with data and key query parameters that read rechargeModel lists.
 * getQuery calls WalletDetails.php, and getList calls the same AllDetails.php script as
 * ApiInterfaceRecharge.getList.
 */
package com.pb.asianpayrecharge.network;

import com.pb.asianpayrecharge.modal.rechargeModel;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ApiInterfaceWallet {

    @GET("HrAndroid/Recharge/WalletDetails.php")
    Call<List<rechargeModel>> getQuery(@Query("data") String data,
                                       @Query("key") String key);

    @GET("HrAndroid/Recharge/AllDetails.php")
    Call<List<rechargeModel>> getList(@Query("data") String data,
                                      @Query("key") String key);

}
