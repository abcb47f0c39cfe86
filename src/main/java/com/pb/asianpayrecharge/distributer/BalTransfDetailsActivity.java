/*
 * Lists the balance transfers the signed-in distributor has made and opens a detail screen for the
 * one tapped. onCreate wires the row click first. encryptData then builds the encrypted
 * credentials into data and key, and loadTransfers sends them. On success it replaces transfers
 * with the reply and shows one text row per entry. Row positions line up with transfers because
 * both come from the same list in the same order. Load failures appear in a bottom sheet.
 */
package com.pb.asianpayrecharge.distributer;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.pb.asianpayrecharge.R;
import com.pb.asianpayrecharge.login.LogOutDataModel;
import com.pb.asianpayrecharge.modal.BalanceTransferDetailsListMessage;
import com.pb.asianpayrecharge.network.ApiClient;
import com.pb.asianpayrecharge.network.LoginApiInterface;
import com.pb.asianpayrecharge.test.RSAEncrypt;
import com.pb.asianpayrecharge.test.TimeStamp;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The balance the distributor has transferred; a row opens its details, where it can be marked paid.
 */
public class BalTransfDetailsActivity extends AppCompatActivity {
    /**
     * Shown while the request runs and dismissed in both callbacks.
     */
    ProgressDialog pd = null;
    private BottomSheetDialog mBottomSheetDialog;
    String data, key;
    /**
     * Replaced wholesale by the response list; until then the ListView has no adapter, so no row
     * can be tapped.
     */
    List<BalanceTransferDetailsListMessage> transfers = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bal_transf_details);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setTitle("Balance Transferred");
        setSupportActionBar(toolbar);

        ((ListView) findViewById(R.id.transfer_list)).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                BalanceTransferDetailsListMessage row = transfers.get(position);
                Intent intent = new Intent(getApplicationContext(), BalanceTransferDetailsProfile.class);
                // Extras map record getters to detail keys. For example, getTimestamp, the amount
                // shown after Rs in the row, is sent as TranferedAmount, and getFrom is sent as
                // Customername.
                intent.putExtra("TranferedAmount", row.getTimestamp());
                intent.putExtra("OldBalance", row.getOldBalnace());
                intent.putExtra("Newbalance", row.ReceiverNewBal());
                intent.putExtra("MobileNumber", row.getSubject());
                intent.putExtra("DateTime", row.getMessage());
                intent.putExtra("Customername", row.getFrom());
                intent.putExtra("cid", row.getCid());
                intent.putExtra("pay", row.getPayment());
                intent.putExtra("Picture", row.getPicture());
                startActivity(intent);
            }
        });
        // Order matters: loadTransfers sends the data and key that encryptData sets.
        encryptData();
        loadTransfers();
    }

    private void encryptData() {
        // Credentials come from these preference keys plus a fresh timestamp; a missing key leaves
        // its value null.
        SharedPreferences sharedpreferences = getSharedPreferences("EggBox_Prefs", Context.MODE_PRIVATE);
        LogOutDataModel dataModel = new LogOutDataModel();
        dataModel.setPhone(sharedpreferences.getString("Phone_Key", null));
        dataModel.setPin(sharedpreferences.getString("pin", null));
        dataModel.setPwd(sharedpreferences.getString("psw", null));
        dataModel.setDeviceID(sharedpreferences.getString("deviceIDVal", null));
        dataModel.setTimestamp(new TimeStamp().timeStamp());
        // A new random UUID encrypts the JSON and is itself passed through rsaEcncrypt to become
        // key.
        String aesKey = UUID.randomUUID().toString();
        RSAEncrypt rsaEncrypt = new RSAEncrypt(getApplicationContext());
        data = rsaEncrypt.encrypt(new Gson().toJson(dataModel), aesKey);
        try {
            key = rsaEncrypt.rsaEcncrypt(aesKey);
        } catch (Exception e) {
            // Only logged, so key stays null and the request is still sent.
            e.printStackTrace();
        }
    }

    private void loadTransfers() {
        pd = new ProgressDialog(BalTransfDetailsActivity.this);
        pd.setMessage("Loading transfers...");
        pd.setCancelable(false);
        pd.show();
        LoginApiInterface apiService = ApiClient.getClient().create(LoginApiInterface.class);
        apiService.BalDetailsQuery(data, key).enqueue(new Callback<List<BalanceTransferDetailsListMessage>>() {
            @Override
            public void onResponse(Call<List<BalanceTransferDetailsListMessage>> call, Response<List<BalanceTransferDetailsListMessage>> response) {
                pd.dismiss();
                // A null body comes from a non-success status or an empty reply, and it shows the
                // same sheet as a network failure.
                if (response.body() == null) {
                    showBottomSheetDialog("Message", "Unable to load the transfers.");
                    return;
                }
                // Assigned before the adapter is set, so every visible row already has its record.
                transfers = response.body();
                List<String> rows = new ArrayList<>();
                for (BalanceTransferDetailsListMessage row : transfers) {
                    // Two-line row: the name, the mobile in brackets and Rs with the amount, then
                    // the message and the payment text.
                    rows.add(row.getFrom() + " (" + row.getSubject() + ")   Rs " + row.getTimestamp()
                            + "\n" + row.getMessage() + "   " + row.getPayment());
                }
                ((ListView) findViewById(R.id.transfer_list)).setAdapter(
                        new ArrayAdapter<>(BalTransfDetailsActivity.this, android.R.layout.simple_list_item_1, rows));
            }

            @Override
            public void onFailure(Call<List<BalanceTransferDetailsListMessage>> call, Throwable t) {
                pd.dismiss();
                // Network errors and timeouts leave the list without rows.
                showBottomSheetDialog("Message", "Unable to load the transfers.");
            }
        });
    }

    /**
     * Reusable message sheet: the heading and message go into the sheet_basic layout, and its
     * button closes the sheet stored in mBottomSheetDialog, which each call replaces.
     */
    private void showBottomSheetDialog(String heading, String message) {
        View view = getLayoutInflater().inflate(R.layout.sheet_basic, null);
        ((TextView) view.findViewById(R.id.name)).setText(heading);
        ((TextView) view.findViewById(R.id.address)).setText(message);
        view.findViewById(R.id.bt_details).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomSheetDialog.dismiss();
            }
        });
        mBottomSheetDialog = new BottomSheetDialog(this);
        mBottomSheetDialog.setContentView(view);
        mBottomSheetDialog.show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the Up arrow closes the screen; other items fall through to the default handling.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
