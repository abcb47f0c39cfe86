/*
 * Fetches the beneficiaries of the stored remitter number and lets the user pick one to send money
 * to. onCreate builds the request once: the account credentials and remitter number are serialised
 * to JSON and encrypted with a fresh random key, and that key is RSA-encrypted, giving the data
 * and key strings. The Retrofit reply fills two lists in step, benList with the items and rows
 * with their display text. A tap uses the same index in benList to fill the transfer screen's
 * extras.
 */
package com.pb.asianpayrecharge.dashboard.dmt;

import android.app.ProgressDialog;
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
import com.pb.asianpayrecharge.modal.AddAccModel;
import com.pb.asianpayrecharge.modal.NewsBenList;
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
 * The remitter's beneficiaries (DmtRecyclerIndex.php); a row opens the transfer form.
 */
public class BenList extends AppCompatActivity {

    /**
     * data and key hold the encrypted request built in onCreate. MobileNumber is the remitter
     * number, which is also forwarded to the transfer screen.
     */
    String MobileNumber, data, key;
    /**
     * benList and rows are parallel: rows.get(i) is the text shown for benList.get(i), and the tap
     * handler relies on this.
     */
    private final List<NewsBenList> benList = new ArrayList<>();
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
        getSupportActionBar().setTitle("Beneficiary List");
        SharedPreferences sharedPreferences = getSharedPreferences("EggBox_Prefs", MODE_PRIVATE);
        // If the preference is missing, MobileNumber is null; it is then sent as the customer
        // phone and passed on as the phone extra.
        MobileNumber = sharedPreferences.getString("remitter_num", null);
        AddAccModel model = new AddAccModel();
        model.setPhone(sharedPreferences.getString("Phone_Key", null));
        model.setPin(sharedPreferences.getString("pin", null));
        model.setPwd(sharedPreferences.getString("psw", null));
        model.setDeviceID(sharedPreferences.getString("deviceIDVal", null));
        model.setCustPhone(MobileNumber);
        model.setTimestamp(new TimeStamp().timeStamp());
        // A new key is made for each request, so each encrypted payload differs.
        String aesKey = UUID.randomUUID().toString();
        RSAEncrypt rsaEncrypt = new RSAEncrypt(getApplicationContext());
        data = rsaEncrypt.encrypt(new Gson().toJson(model), aesKey);
        try {
            key = rsaEncrypt.rsaEcncrypt(aesKey);
        } catch (Exception e) {
            e.printStackTrace();
        }

        ListView listView = findViewById(R.id.list);
        // The adapter reads rows directly, so rows added later appear after notifyDataSetChanged.
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes benList because rows was filled in the same order.
                NewsBenList ben = benList.get(position);
                Intent intent = new Intent(getApplicationContext(), Dmt_Transfer.class);
                intent.putExtra("phone", MobileNumber);
                intent.putExtra("benId", ben.getBenId());
                intent.putExtra("B_Name", ben.getB_Name());
                intent.putExtra("benBankName", ben.getBenBankName());
                intent.putExtra("benMob", ben.getBenMob());
                intent.putExtra("B_Account", ben.getB_Account());
                intent.putExtra("B_IFSC", ben.getB_IFSC());
                startActivity(intent);
            }
        });

        pd = new ProgressDialog(this);
        pd.setMessage("Loading...");
        pd.setCancelable(false);
        // Non-cancelable, so the list cannot be used until the reply arrives; both callbacks
        // dismiss it.
        pd.show();
        ApiClient.getClient().create(LoginApiInterface.class).BeneQuery(data, key).enqueue(new Callback<List<NewsBenList>>() {
            @Override
            public void onResponse(Call<List<NewsBenList>> call, Response<List<NewsBenList>> response) {
                pd.dismiss();
                // A null body, as for a non-2xx reply, leaves the list empty without any message.
                if (response.body() != null) {
                    for (NewsBenList ben : response.body()) {
                        benList.add(ben);
                        // Three lines per row: the name, then the bank and account number, then
                        // the IFSC.
                        rows.add(ben.getB_Name() + "\n" + ben.getBenBankName() + "  A/c " + ben.getB_Account() + "\nIFSC " + ben.getB_IFSC());
                    }
                    // A single refresh after the loop redraws all the added rows.
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Call<List<NewsBenList>> call, Throwable t) {
                pd.dismiss();
                Toast.makeText(BenList.this, "Unable to reach the server.", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any menu item, the toolbar's back arrow included, closes the screen.
        finish();
        return super.onOptionsItemSelected(item);
    }
}
