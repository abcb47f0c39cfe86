/*
 * Declares two Retrofit GETs to the same ledger report script, both sending data and key as query
 * parameters.
 */
package com.pb.asianpayrecharge.network;

import com.pb.asianpayrecharge.dashboard.Ledger.BalLedgerModel;
import com.pb.asianpayrecharge.dashboard.Ledger.WalLedgerModel;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ApiInterfaceRechargeFiltered {

    @GET("HrAndroid/Recharge/LedgerReport.php")
    Call<List<BalLedgerModel>> getledgerQuery(@Query("data") String data,
                                              @Query("key") String key);

    /**
     * Differs from getledgerQuery only in parsing the reply into WalLedgerModel instead of
     * BalLedgerModel.
     */
    @GET("HrAndroid/Recharge/LedgerReport.php")
    Call<List<WalLedgerModel>> getWalledgerQuery(@Query("data") String data,
                                                 @Query("key") String key);

}
