/*
 * Loads the remitter's transfer history and lists each entry as a three-line text row. onCreate
 * builds an AddAccModel from the login values and remitter_num, encrypts its JSON with a fresh
 * UUID into data and key, and hands both to getDetailsQuery through the Retrofit client.
 * Retrofit's callback fills rows, which the ArrayAdapter shows directly, and then refreshes the
 * list. The progress dialog shown before the call is dismissed on both response and failure.
 */
package com.pb.asianpayrecharge.dashboard.dmt;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.gson.Gson;
import com.pb.asianpayrecharge.R;
import com.pb.asianpayrecharge.modal.AddAccModel;
import com.pb.asianpayrecharge.modal.moneytransferDetailsMessage;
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
 * The remitter's money transfers (MoneyTransfer/Details.php) as a list.
 */
public class MoneyTransferDetails extends AppCompatActivity {

    /**
     * These are encrypted once each time the screen is created, and the timestamp inside is the
     * one taken in onCreate.
     */
    String data, key;
    /**
     * The adapter is built on this same list, so rows added later appear after
     * notifyDataSetChanged without a new adapter.
     */
    private final ArrayList<String> rows = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private ProgressDialog pd = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dmt_list);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Transfer Details");
        SharedPreferences sharedPreferences = getSharedPreferences("EggBox_Prefs", MODE_PRIVATE);
        AddAccModel model = new AddAccModel();
        model.setPhone(sharedPreferences.getString("Phone_Key", null));
        model.setPin(sharedPreferences.getString("pin", null));
        model.setPwd(sharedPreferences.getString("psw", null));
        model.setDeviceID(sharedPreferences.getString("deviceIDVal", null));
        model.setCustPhone(sharedPreferences.getString("remitter_num", null));
        model.setTimestamp(new TimeStamp().timeStamp());
        String aesKey = UUID.randomUUID().toString();
        RSAEncrypt rsaEncrypt = new RSAEncrypt(getApplicationContext());
        // data and key are passed to Retrofit as returned, without URLEncoder.
        data = rsaEncrypt.encrypt(new Gson().toJson(model), aesKey);
        try {
            key = rsaEncrypt.rsaEcncrypt(aesKey);
        } catch (Exception e) {
            e.printStackTrace();
        }

        ListView listView = findViewById(R.id.list);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows);
        listView.setAdapter(adapter);

        pd = new ProgressDialog(this);
        pd.setMessage("Loading...");
        pd.setCancelable(false);
        pd.show();
        ApiClient.getClient().create(LoginApiInterface.class).getDetailsQuery(data, key).enqueue(new Callback<List<moneytransferDetailsMessage>>() {
            @Override
            public void onResponse(Call<List<moneytransferDetailsMessage>> call, Response<List<moneytransferDetailsMessage>> response) {
                pd.dismiss();
                // A response without a body, such as an HTTP error, leaves the list empty and
                // shows no message.
                if (response.body() != null) {
                    for (moneytransferDetailsMessage m : response.body()) {
                        // Each entry becomes three lines: name and account, then amount and
                        // charge, then status, transaction id and date. For example, name X,
                        // account 123, amount 500 and charge 10 give the first two lines X  A/c
                        // 123 and Amount 500  Charge 10.
                        rows.add(m.getB_Name() + "  A/c " + m.getB_Account() + "\nAmount " + m.getAmount() + "  Charge " + m.getCharge()
                                + "\n" + m.getStatus() + "  " + m.getTransId() + "  " + m.getDate());
                    }
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Call<List<moneytransferDetailsMessage>> call, Throwable t) {
                pd.dismiss();
                Toast.makeText(MoneyTransferDetails.this, "Unable to reach the server.", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        finish();
        return super.onOptionsItemSelected(item);
    }
}
