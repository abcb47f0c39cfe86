/*
 * Lists the user's past recharges and opens a complaint screen for the one tapped. On create it
 * builds the login credentials from shared preferences plus a fresh timestamp, encrypts them and
 * sends one request. The callback appends each returned record to recharges and, as a formatted
 * text row, to the list adapter. Because both are appended together in the same order, a tapped
 * row's position indexes straight into recharges, which supplies the operator, mobile and id
 * passed to RechargeComplaint.
 */
package com.pb.asianpayrecharge.dashboard.prepaid.mob;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.gson.Gson;
import com.pb.asianpayrecharge.R;
import com.pb.asianpayrecharge.login.LoginDataModel;
import com.pb.asianpayrecharge.modal.rechargeModel;
import com.pb.asianpayrecharge.network.ApiClient;
import com.pb.asianpayrecharge.network.ApiInterfaceRecharge;
import com.pb.asianpayrecharge.test.RSAEncrypt;
import com.pb.asianpayrecharge.test.TimeStamp;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Recharge History: the user's recharges (Recharge/Details.php); a row opens RechargeComplaint for
 * that recharge.
 */
public class RechargeDetails extends AppCompatActivity {

    /**
     * Records behind the rows, in the same order as the adapter, so a list position is also an
     * index here; it only grows, and only from the response callback.
     */
    private final List<rechargeModel> recharges = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_details);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Recharge History");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ListView list = findViewById(R.id.recharge_list);
        // Starts empty; rows arrive later through adapter.add in onResponse, which also refreshes
        // the ListView.
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position matches because each record and its text row were added in the same
                // loop step.
                rechargeModel recharge = recharges.get(position);
                Intent intent = new Intent(getApplicationContext(), RechargeComplaint.class);
                intent.putExtra("operator", recharge.getSubject());
                intent.putExtra("mobile", recharge.getFrom());
                intent.putExtra("RechargeID", recharge.getId());
                startActivity(intent);
            }
        });

        SharedPreferences sharedpreferences = getSharedPreferences("EggBox_Prefs", Context.MODE_PRIVATE);
        LoginDataModel model = new LoginDataModel();
        model.setPhone(sharedpreferences.getString("Phone_Key", null));
        model.setPwd(sharedpreferences.getString("psw", null));
        model.setPin(sharedpreferences.getString("pin", null));
        model.setDeviceID(sharedpreferences.getString("deviceIDVal", null));
        model.setTimestamp(new TimeStamp().timeStamp());
        // A fresh random UUID is the key that encrypts the JSON payload; the UUID itself is passed
        // through rsaEcncrypt and sent alongside as key, so each request uses its own key.
        String uuid = UUID.randomUUID().toString();
        RSAEncrypt rsaEncrypt = new RSAEncrypt(getApplicationContext());
        String data = rsaEncrypt.encrypt(new Gson().toJson(model), uuid);
        String key;
        try {
            key = rsaEncrypt.rsaEcncrypt(uuid);
        } catch (Exception e) {
            e.printStackTrace();
            // Without an encrypted key no request is sent, so the list stays empty and only the
            // stack trace is logged.
            return;
        }
        ApiClient.getClient().create(ApiInterfaceRecharge.class).getQuery(data, key).enqueue(new Callback<List<rechargeModel>>() {
            @Override
            public void onResponse(Call<List<rechargeModel>> call, Response<List<rechargeModel>> response) {
                // Retrofit gives a null body for a non-success HTTP status or an empty reply; both
                // show the same toast and add no rows.
                if (response.body() == null) {
                    Toast.makeText(getApplicationContext(), "No recharges found", Toast.LENGTH_LONG).show();
                    return;
                }
                for (rechargeModel r : response.body()) {
                    recharges.add(r);
                    // Each row has two lines. For example, id 17, amount 199 and message Success
                    // give 17  Rs 199  Success, then a second line with the mobile, the operator
                    // in brackets and the timestamp.
                    adapter.add(r.getId() + "  Rs " + r.getRechargeAmount() + "  " + r.getMessage()
                            + "\n" + r.getFrom() + " (" + r.getSubject() + ")  " + r.getTimestamp());
                }
            }

            @Override
            public void onFailure(Call<List<rechargeModel>> call, Throwable t) {
                // Covers network errors and timeouts; the throwable's message is appended to the
                // toast, and the list stays empty.
                Toast.makeText(getApplicationContext(), "Oops Time out.. Try after sometime " + t.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's Up arrow closes the screen; other items go to the default handling.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
