/*
 * Declares Retrofit GET calls to scripts under Tools, MoneyTransfer and User. Every method sends
 * the same two query parameters, data and key, and differs only in the script path and in the
 * model its JSON reply is parsed into. Each returns an unstarted Call that must be executed or
 * enqueued. A Call can run only once, so a retry needs clone().
 */
package com.pb.asianpayrecharge.network;

import com.pb.asianpayrecharge.modal.BalTransMessage;
import com.pb.asianpayrecharge.modal.BalanceReceivedListMessage;
import com.pb.asianpayrecharge.modal.BalanceTransferDetailsListMessage;
import com.pb.asianpayrecharge.modal.NewsBenList;
import com.pb.asianpayrecharge.modal.ResponseData;
import com.pb.asianpayrecharge.modal.UserModel;
import com.pb.asianpayrecharge.modal.WalTransMessage;
import com.pb.asianpayrecharge.modal.moneytransferDetailsMessage;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface LoginApiInterface {

    /**
     * Access.php here and VerifyPin.php (getVPin) both reply with a single object, not a list,
     * parsed into ResponseData.
     */
    @GET("HrAndroid/Tools/Access.php")
    Call<ResponseData> getQuery(@Query("data") String data,
                                @Query("key") String key);

    @GET("HrAndroid/Tools/VerifyPin.php")
    Call<ResponseData> getVPin(@Query("data") String data,
                               @Query("key") String key);

    @GET("HrAndroid/MoneyTransfer/DmtRecyclerIndex.php")
    Call<List<NewsBenList>> BeneQuery(@Query("data") String data,
                                      @Query("key") String key);

    @GET("HrAndroid/MoneyTransfer/Details.php")
    Call<List<moneytransferDetailsMessage>> getDetailsQuery(@Query("data") String data,
                                                            @Query("key") String key);

    //_______balance and wallet transfer---------
    @GET("HrAndroid/User/TransUsers.php")
    Call<List<WalTransMessage>> WalQuery(@Query("data") String data,
                                         @Query("key") String key);

    /**
     * Calls the same script as WalQuery with the same parameter names; only the element type
     * differs, BalTransMessage here versus WalTransMessage. Any difference in the reply can
     * therefore come only from the data and key values.
     */
    @GET("HrAndroid/User/TransUsers.php")
    Call<List<BalTransMessage>> BalQuery(@Query("data") String data,
                                         @Query("key") String key);

//------------Balance Transefered Details
@GET("HrAndroid/User/BalanceReceivedDetails.php")
Call<List<BalanceReceivedListMessage>> getBalDetailsQuery(@Query("data") String data,
                                                          @Query("key") String key);

    /**
     * BalanceTransferred and WalletTransferred both parse into BalanceTransferDetailsListMessage,
     * just as the two received-details calls share BalanceReceivedListMessage. A change to either
     * model therefore affects both the balance and the wallet calls.
     */
    @GET("HrAndroid/User/BalanceTransferred.php")
    Call<List<BalanceTransferDetailsListMessage>> BalDetailsQuery(@Query("data") String data,
                                                                  @Query("key") String key);

    /**
     * Returns a list of UserModel, which, unlike ResponseData, has no mapping annotations.
     */
    @GET("HrAndroid/User/Details.php")
    Call<List<UserModel>> userQuery(@Query("data") String data,
                                    @Query("key") String key);

    //------------Wallet Transefered Details
    @GET("HrAndroid/User/WalletReceivedDetails.php")
    Call<List<BalanceReceivedListMessage>> getWalDetailsQuery(@Query("data") String data,
                                                              @Query("key") String key);

    @GET("HrAndroid/User/WalletTransferred.php")
    Call<List<BalanceTransferDetailsListMessage>> WalDetailsQuery(@Query("data") String data,
                                                                  @Query("key") String key);

}
