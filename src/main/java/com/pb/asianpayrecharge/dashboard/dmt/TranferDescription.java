/*
 * Shows a summary of a transfer built from the launching intent's extras and, on Confirm, sends it
 * to DmtIndex.php with purpose TRANSFER. Only phone, benId and DmtAmount from the extras go into
 * the request; the other extras, including the confirm amount and charge, are only displayed. A
 * tap builds finalData with encryptData, then runs the transfer task, whose background step sets
 * status and message. Whatever the outcome, a non-cancelable dialog titled with status shows
 * message, and its OK opens DmtMainActivity.
 */
package com.pb.asianpayrecharge.dashboard.dmt;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.gson.Gson;
import com.pb.asianpayrecharge.R;
import com.pb.asianpayrecharge.test.NetworkPath;
import com.pb.asianpayrecharge.test.RSAEncrypt;
import com.pb.asianpayrecharge.test.TimeStamp;

import org.json.JSONObject;

import java.net.URLEncoder;
import java.util.UUID;

/**
 * Shows the transfer the form prepared, with its charge; Confirm sends it (DmtIndex.php TRANSFER).
 */
public class TranferDescription extends AppCompatActivity {

    /**
     * phone, benId and amount are copied from the extras in onCreate so encryptData can use them
     * later. status and message are written on the transfer task's worker thread.
     */
    String phone, benId, amount, finalData, status, message;
    /**
     * This is kept as a field because encryptData reads the login values at tap time, not in
     * onCreate.
     */
    SharedPreferences sharedPreferences;
    private ProgressDialog pd = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tranfer_description);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Confirm Transfer");
        sharedPreferences = getSharedPreferences("EggBox_Prefs", MODE_PRIVATE);
        Intent i = getIntent();
        phone = i.getStringExtra("phone");
        benId = i.getStringExtra("benId");
        // A missing extra comes back as null and appears as the text null in the summary.
        amount = i.getStringExtra("DmtAmount");
        ((TextView) findViewById(R.id.details)).setText("Remitter: " + phone
                + "\nBeneficiary: " + i.getStringExtra("DmtName") + " (" + benId + ")"
                + "\nMobile: " + i.getStringExtra("benMob")
                + "\nBank: " + i.getStringExtra("benBankName")
                + "\nAccount: " + i.getStringExtra("DmtAccountNo")
                + "\nIFSC: " + i.getStringExtra("DmtIfsc")
                + "\nAmount: " + amount
                + "\nConfirm amount: " + i.getStringExtra("confirmtransferamount")
                + "\nCharge: " + i.getStringExtra("TotalCharge"));
        Button confirm = findViewById(R.id.confirm);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // encryptData runs first because the task sends the finalData it builds. The
                // non-cancelable progress dialog then covers the screen until the reply arrives.
                encryptData();
                new transfer().execute();
            }
        });
    }

    private void encryptData() {
        MoneyDataModel model = new MoneyDataModel();
        model.setPhone(sharedPreferences.getString("Phone_Key", null));
        model.setPin(sharedPreferences.getString("pin", null));
        model.setPwd(sharedPreferences.getString("psw", null));
        model.setDeviceID(sharedPreferences.getString("deviceIDVal", null));
        model.setCustPhone(phone);
        model.setBeneID(benId);
        model.setDmtAmount(amount);
        model.setPurpose("TRANSFER");
        model.setTimestamp(new TimeStamp().timeStamp());
        // Each confirmation gets a fresh random UUID, which goes with the JSON into encrypt and is
        // itself passed through rsaEcncrypt as key. Both outputs are URL-encoded as UTF-8 for the
        // query string.
        String aesKey = UUID.randomUUID().toString();
        RSAEncrypt rsaEncrypt = new RSAEncrypt(getApplicationContext());
        try {
            finalData = "data=" + URLEncoder.encode(rsaEncrypt.encrypt(new Gson().toJson(model), aesKey), "UTF-8")
                    + "&key=" + URLEncoder.encode(rsaEncrypt.rsaEcncrypt(aesKey), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    class transfer extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(TranferDescription.this);
            pd.setMessage("Transferring...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            String response = new NetworkPath().UniversalURL("https://recharge.example/HrAndroid/MoneyTransfer/DmtIndex.php?" + finalData);
            try {
                JSONObject jobject = new JSONObject(response);
                status = jobject.getString("status");
                message = jobject.getString("message");
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure, whether in the request or in parsing, replaces message with this
                // text. status keeps whatever value it had reached.
                message = "Unable to reach the server.";
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            if (pd != null) {
                pd.dismiss();
            }
            // This dialog is shown for every outcome, success or not, with status as its title.
            AlertDialog alertDialog = new AlertDialog.Builder(TranferDescription.this).create();
            alertDialog.setTitle(status);
            alertDialog.setMessage(message);
            alertDialog.setCancelable(false);
            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // OK opens DmtMainActivity; this screen is not finished here.
                    startActivity(new Intent(getApplicationContext(), DmtMainActivity.class));
                }
            });
            alertDialog.show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        finish();
        return super.onOptionsItemSelected(item);
    }
}
