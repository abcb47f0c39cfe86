/*
 * Collects the OTP for a beneficiary that Dmt_Beneficiary has just added, and sends it to
 * DmtIndex.php with purpose ADDBENEFICIARYOTP. The login values come from the EggBox_Prefs store,
 * and the remitter number and trans_id come from the launching intent. A tap on confirm first
 * builds the encrypted query into finalData, then runs callURL; its background step fills status
 * and msg, and its UI step reads them. SUCCESS shows a message dialog whose OK opens
 * DmtMainActivity, and anything else shows msg as a toast.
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
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.gson.Gson;
import com.pb.asianpayrecharge.R;
import com.pb.asianpayrecharge.modal.AddAccModel;
import com.pb.asianpayrecharge.test.NetworkPath;
import com.pb.asianpayrecharge.test.RSAEncrypt;
import com.pb.asianpayrecharge.test.TimeStamp;

import org.json.JSONObject;

import java.net.URLEncoder;
import java.util.UUID;

/**
 * Confirms a new beneficiary (extras mobilenumber, trans_id) with the OTP sent to the remitter.
 */
public class DmtAddBenOTP extends AppCompatActivity {

    /**
     * status and msg are written by callURL.doInBackground on a worker thread and read in
     * onPostExecute. encryptData must set finalData before each callURL runs.
     */
    String MobileNumber, transId, UID, PIN, PWD, deviceID, status, msg, finalData;
    EditText OtpValue;
    private ProgressDialog pd = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_go_del_ben__o_t_p);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("OTP");
        SharedPreferences sharedPreferences = getSharedPreferences("EggBox_Prefs", MODE_PRIVATE);
        UID = sharedPreferences.getString("Phone_Key", null);
        PIN = sharedPreferences.getString("pin", null);
        PWD = sharedPreferences.getString("psw", null);
        deviceID = sharedPreferences.getString("deviceIDVal", null);
        // Dmt_Beneficiary puts the remitter number and the trans_id from its ADDBENEFICIARY
        // response into these extras. Both are sent back unchanged in the OTP request.
        MobileNumber = getIntent().getStringExtra("mobilenumber");
        transId = getIntent().getStringExtra("trans_id");

        OtpValue = findViewById(R.id.dmtOTP);
        Button confirmBtn = findViewById(R.id.btnOTPno);
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an empty or blank field is refused; any other text, of any length, is
                // trimmed and sent as the OTP.
                if (OtpValue.getText().toString().trim().isEmpty()) {
                    Toast.makeText(DmtAddBenOTP.this, "Enter valid OTP", Toast.LENGTH_SHORT).show();
                } else {
                    // The order matters: callURL reads finalData, so it must be built first.
                    encryptData();
                    new callURL().execute();
                }
            }
        });
    }

    private void encryptData() {
        AddAccModel model = new AddAccModel();
        model.setPhone(UID);
        model.setPin(PIN);
        model.setPwd(PWD);
        model.setDeviceID(deviceID);
        model.setCustPhone(MobileNumber);
        model.setTrans_id(transId);
        model.setOtp(OtpValue.getText().toString().trim());
        model.setPurpose("ADDBENEFICIARYOTP");
        model.setTimestamp(new TimeStamp().timeStamp());
        // Each request gets a new random UUID string. The JSON is passed with it to encrypt, and
        // the UUID itself goes through rsaEcncrypt, so data and key are always produced together
        // from the same tap.
        String aesKey = UUID.randomUUID().toString();
        RSAEncrypt rsaEncrypt = new RSAEncrypt(getApplicationContext());
        try {
            // Both outputs are URL-encoded as UTF-8 so any reserved characters survive as query
            // parameters. If either call throws, the exception is only printed and finalData is
            // not updated.
            finalData = "data=" + URLEncoder.encode(rsaEncrypt.encrypt(new Gson().toJson(model), aesKey), "UTF-8")
                    + "&key=" + URLEncoder.encode(rsaEncrypt.rsaEcncrypt(aesKey), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public class callURL extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(DmtAddBenOTP.this);
            pd.setMessage("Verifying...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // This runs off the UI thread, and the whole request travels in the query string of
            // DmtIndex.php.
            String response = new NetworkPath().UniversalURL("https://recharge.example/HrAndroid/MoneyTransfer/DmtIndex.php?" + finalData);
            try {
                JSONObject jobject = new JSONObject(response);
                // getString throws if a key is missing, and a non-JSON reply throws in the
                // constructor. Both are caught, which leaves status and msg as they were.
                status = jobject.getString("status");
                msg = jobject.getString("message");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            if (pd != null) {
                pd.dismiss();
            }
            // Comparing from the literal keeps this false while status is still null.
            if ("SUCCESS".equals(status)) {
                AlertDialog alertDialog = new AlertDialog.Builder(DmtAddBenOTP.this).create();
                alertDialog.setTitle("Message");
                alertDialog.setMessage(msg);
                alertDialog.setCancelable(false);
                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        startActivity(new Intent(getApplicationContext(), DmtMainActivity.class));
                    }
                });
                alertDialog.show();
            } else {
                Toast.makeText(DmtAddBenOTP.this, msg, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any options item, including the toolbar back arrow, closes the screen.
        finish();
        return super.onOptionsItemSelected(item);
    }
}
