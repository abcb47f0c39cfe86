/*
 * Lists the users under the signed-in distributor and lets the distributor act on one. onCreate
 * wires the transfer-details button and the row click. encryptData then prepares the encrypted
 * credentials, and loadUsers fetches the users, keeps the reply in users and shows one text row
 * per user in the same order. A tapped row's position picks its UserModel. showUserOptions then
 * offers that user's profile, a balance transfer or a wallet transfer, passing the user's fields
 * as extras. Load failures appear in a bottom sheet.
 */
package com.pb.asianpayrecharge.distributer;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import com.pb.asianpayrecharge.modal.UserModel;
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
 * The distributor's users; a row opens the user's profile or a balance or wallet transfer to the
 * user. The button above the list opens the balance transferred details.
 */
public class DistributorActivity extends AppCompatActivity {
    /**
     * Progress shown while the users load; dismissed in both callbacks.
     */
    ProgressDialog pd = null;
    private BottomSheetDialog mBottomSheetDialog;
    String data, key;
    /**
     * Replaced by the reply in onResponse; row positions index into it because the rows are built
     * from it in order.
     */
    List<UserModel> users = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_distributor);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setTitle("Distributor");
        setSupportActionBar(toolbar);

        findViewById(R.id.transfer_details).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the list of transfers this distributor has made, with no extras.
                startActivity(new Intent(getApplicationContext(), BalTransfDetailsActivity.class));
            }
        });
        ((ListView) findViewById(R.id.user_list)).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Until loadUsers succeeds the list has no adapter, so this runs only once users
                // has been filled.
                showUserOptions(users.get(position));
            }
        });
        // encryptData must run first because loadUsers sends its data and key.
        encryptData();
        loadUsers();
    }

    private void encryptData() {
        // Credentials from these preference keys plus a fresh timestamp go into a LogOutDataModel,
        // which Gson serializes.
        SharedPreferences sharedpreferences = getSharedPreferences("EggBox_Prefs", Context.MODE_PRIVATE);
        LogOutDataModel dataModel = new LogOutDataModel();
        dataModel.setPhone(sharedpreferences.getString("Phone_Key", null));
        dataModel.setPin(sharedpreferences.getString("pin", null));
        dataModel.setPwd(sharedpreferences.getString("psw", null));
        dataModel.setDeviceID(sharedpreferences.getString("deviceIDVal", null));
        dataModel.setTimestamp(new TimeStamp().timeStamp());
        // The random UUID encrypts the JSON and, passed through rsaEcncrypt, is sent as key; each
        // run makes a new one.
        String aesKey = UUID.randomUUID().toString();
        RSAEncrypt rsaEncrypt = new RSAEncrypt(getApplicationContext());
        data = rsaEncrypt.encrypt(new Gson().toJson(dataModel), aesKey);
        try {
            key = rsaEncrypt.rsaEcncrypt(aesKey);
        } catch (Exception e) {
            // Only logged; key stays null and loadUsers still sends the request.
            e.printStackTrace();
        }
    }

    private void loadUsers() {
        pd = new ProgressDialog(DistributorActivity.this);
        pd.setMessage("Loading users...");
        pd.setCancelable(false);
        pd.show();
        LoginApiInterface apiService = ApiClient.getClient().create(LoginApiInterface.class);
        apiService.userQuery(data, key).enqueue(new Callback<List<UserModel>>() {
            @Override
            public void onResponse(Call<List<UserModel>> call, Response<List<UserModel>> response) {
                pd.dismiss();
                // A null body from a non-success status or an empty reply shows the same sheet as
                // a network failure.
                if (response.body() == null) {
                    showBottomSheetDialog("Message", "Unable to load the users.");
                    return;
                }
                users = response.body();
                List<String> rows = new ArrayList<>();
                for (UserModel user : users) {
                    // Row text: getFrom, then getLname in brackets, then on the next line the
                    // mobile, the balance from getTimestamp and the wallet.
                    rows.add(user.getFrom() + " (" + user.getLname() + ")\n" + user.getSubject()
                            + "   Balance: " + user.getTimestamp() + "   Wallet: " + user.getWallet());
                }
                ((ListView) findViewById(R.id.user_list)).setAdapter(
                        new ArrayAdapter<>(DistributorActivity.this, android.R.layout.simple_list_item_1, rows));
            }

            @Override
            public void onFailure(Call<List<UserModel>> call, Throwable t) {
                pd.dismiss();
                showBottomSheetDialog("Message", "Unable to load the users.");
            }
        });
    }

    private void showUserOptions(final UserModel user) {
        // Option indexes drive the branch below: 0 opens the profile, 1 a balance transfer and 2 a
        // wallet transfer.
        String[] options = {"Profile", "Balance Transfer", "Wallet Transfer"};
        new AlertDialog.Builder(this).setTitle(user.getFrom()).setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent;
                if (which == 0) {
                    // The profile receives each shown user field under its own key; Balance comes
                    // from getTimestamp and mobile from getSubject.
                    intent = new Intent(getApplicationContext(), ClientProfile.class);
                    intent.putExtra("first", user.getFrom());
                    intent.putExtra("last", user.getLname());
                    intent.putExtra("Role", user.getRole());
                    intent.putExtra("Wallet", user.getWallet());
                    intent.putExtra("Balance", user.getTimestamp());
                    intent.putExtra("mobile", user.getSubject());
                    intent.putExtra("Email", user.getEmail());
                    intent.putExtra("Masterid", user.getMasterid());
                    intent.putExtra("District", user.getDistrict());
                } else {
                    // Both transfer screens take the same three extras, so only the target class
                    // depends on which.
                    intent = new Intent(getApplicationContext(), which == 1 ? BalnceTransferNew.class : WalletTransferNew.class);
                    intent.putExtra("Trans_mobile", user.getSubject());
                    intent.putExtra("Trans_name", user.getFrom());
                    intent.putExtra("Trans_shopname", user.getLname());
                }
                startActivity(intent);
            }
        }).show();
    }

    /**
     * Same message sheet as the transfer list: its button closes the sheet held in
     * mBottomSheetDialog, which each call replaces.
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
