/*
 * Checks a remitter mobile number with purpose VALIDATEUSER on DmtIndex.php and routes by the
 * returned status. A tap validates the number's format, builds finalData with encryptData, then
 * runs validateUser, whose background step sets status and message for onPostExecute. SUCCESS
 * stores the number as remitter_num in EggBox_Prefs, which the later money transfer screens read,
 * and opens DmtMainActivity. NOTREGISTERED opens DmtCustomerOTP with the number and State_Code,
 * and anything else shows message in a bottom sheet.
 */
package com.pb.asianpayrecharge.dashboard.dmt;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.bottomsheet.BottomSheetDialog;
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
 * Money transfer entry: the remitter's mobile number. A registered remitter opens the DMT home,
 * a new one the registration OTP.
 */
public class ValidateCustNumber extends AppCompatActivity {

    private BottomSheetDialog mBottomSheetDialog;
    private String finalData, status, message;
    /**
     * The login values and State_Code are read once in onCreate. custPhone is set on each tap and
     * drives both the request and the routing.
     */
    String UID, PIN, PWD, deviceID, stateCode, custPhone;
    SharedPreferences sharedPreferences;
    ProgressDialog pd = null;
    EditText custNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_validate_cust_number);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Money Transfer");
        toolbar.setTitleTextColor(Color.parseColor("#FFFFFF"));

        sharedPreferences = getSharedPreferences("EggBox_Prefs", MODE_PRIVATE);
        UID = sharedPreferences.getString("Phone_Key", null);
        PIN = sharedPreferences.getString("pin", null);
        PWD = sharedPreferences.getString("psw", null);
        deviceID = sharedPreferences.getString("deviceIDVal", null);
        stateCode = sharedPreferences.getString("State_Code", null);

        custNumber = findViewById(R.id.custnumber);
        Button validate = findViewById(R.id.btn_validate);
        validate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                custPhone = custNumber.getText().toString().trim();
                // matches needs the whole trimmed text to fit: ten digits starting with 6 to 9. So
                // 9876543210 passes, while 5876543210 and 987654321 are refused.
                if (!custPhone.matches("[6-9][0-9]{9}")) {
                    showBottomSheetDialog("Message", "Enter a valid 10 digit mobile number");
                } else {
                    // encryptData must run first because validateUser sends the finalData it
                    // builds from custPhone.
                    encryptData();
                    new validateUser().execute();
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
        model.setCustPhone(custPhone);
        model.setPurpose("VALIDATEUSER");
        model.setTimestamp(new TimeStamp().timeStamp());
        // Each request gets a new random UUID string. The JSON is passed with it to encrypt, the
        // UUID goes through rsaEcncrypt as key, and both are URL-encoded as UTF-8.
        String aesKey = UUID.randomUUID().toString();
        RSAEncrypt rsaEncrypt = new RSAEncrypt(getApplicationContext());
        try {
            finalData = "data=" + URLEncoder.encode(rsaEncrypt.encrypt(new Gson().toJson(model), aesKey), "UTF-8")
                    + "&key=" + URLEncoder.encode(rsaEncrypt.rsaEcncrypt(aesKey), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a new sheet on every call. The OK button dismisses whatever sheet the field holds
     * when tapped, and the dismiss listener clears the field.
     */
    private void showBottomSheetDialog(String name, String address) {
        View view = getLayoutInflater().inflate(R.layout.sheet_basic, null);
        ((TextView) view.findViewById(R.id.name)).setText(name);
        ((TextView) view.findViewById(R.id.address)).setText(address);
        view.findViewById(R.id.bt_details).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mBottomSheetDialog.dismiss();
            }
        });
        mBottomSheetDialog = new BottomSheetDialog(this);
        mBottomSheetDialog.setContentView(view);
        mBottomSheetDialog.show();
        mBottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mBottomSheetDialog = null;
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the toolbar's home arrow closes the screen; other items fall through to the
        // superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    class validateUser extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(ValidateCustNumber.this);
            pd.setMessage("Please Wait..");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            String jsonStr = new NetworkPath().UniversalURL("https://recharge.example/HrAndroid/MoneyTransfer/DmtIndex.php?" + finalData);
            try {
                JSONObject jobject = new JSONObject(jsonStr);
                // A reply that isn't JSON or lacks a key is caught and printed, which leaves the
                // fields as they were.
                status = jobject.getString("status");
                message = jobject.getString("message");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            if (pd != null) {
                pd.dismiss();
            }
            if ("SUCCESS".equals(status)) {
                // The number is saved before leaving so Dmt_Beneficiary and MoneyTransferDetails
                // can read the remitter as remitter_num. apply updates the in-memory preferences
                // at once and writes to disk in the background.
                sharedPreferences.edit().putString("remitter_num", custPhone).apply();
                startActivity(new Intent(getApplicationContext(), DmtMainActivity.class));
            } else if ("NOTREGISTERED".equals(status)) {
                Intent intent = new Intent(getApplicationContext(), DmtCustomerOTP.class);
                intent.putExtra("phone", custPhone);
                intent.putExtra("state", stateCode);
                startActivity(intent);
            } else {
                showBottomSheetDialog("Message", message);
            }
        }
    }
}
