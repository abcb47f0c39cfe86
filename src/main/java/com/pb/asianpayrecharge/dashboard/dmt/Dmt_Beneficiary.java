/*
 * Collects a new beneficiary's name, mobile, bank name, account number and IFSC, checks three of
 * them, and posts them with purpose ADDBENEFICIARY to DmtIndex.php. The remitter number comes from
 * remitter_num, which ValidateCustNumber stores after a successful lookup. A valid tap builds
 * finalData with encryptData and then runs addBene, whose background step fills status, message
 * and tran_id. On SUCCESS the remitter number and tran_id go to DmtAddBenOTP for the OTP step; any
 * other outcome shows message in a bottom sheet built by showBottomSheetDialog.
 */
package com.pb.asianpayrecharge.dashboard.dmt;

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
 * Adds a beneficiary to the remitter without the penny drop: name, mobile, bank, account and
 * IFSC; the remitter's OTP confirms it (DmtAddBenOTP).
 */
public class Dmt_Beneficiary extends AppCompatActivity {

    private BottomSheetDialog mBottomSheetDialog;
    /**
     * status, message and tran_id are set on addBene's worker thread and read in onPostExecute.
     * tran_id is the value forwarded to DmtAddBenOTP.
     */
    String UID, PIN, PWD, deviceID, MobileNumber, finalData, status, message, tran_id;
    TextView BenName, BeneficiaryPhone, BenAccount, BenIfsc, bank_name;
    private ProgressDialog pd = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_account_penny_drop);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Add Beneficiary");
        SharedPreferences sharedPreferences = getSharedPreferences("EggBox_Prefs", MODE_PRIVATE);
        UID = sharedPreferences.getString("Phone_Key", null);
        PIN = sharedPreferences.getString("pin", null);
        PWD = sharedPreferences.getString("psw", null);
        deviceID = sharedPreferences.getString("deviceIDVal", null);
        // ValidateCustNumber stores this only when the remitter lookup succeeds. It becomes both
        // custPhone in the request and the mobilenumber extra for the OTP screen.
        MobileNumber = sharedPreferences.getString("remitter_num", null);

        BenName = findViewById(R.id.BeneficiaryName);
        BeneficiaryPhone = findViewById(R.id.BeneficiaryPhone);
        BenAccount = findViewById(R.id.AccNumEt);
        BenIfsc = findViewById(R.id.BeneIFSC);
        // This view is read only for its text, which is sent unchecked as the bank name.
        bank_name = findViewById(R.id.banks_spinner);
        Button BenAdd = findViewById(R.id.Beneadd);
        BenAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order and stop at the first failure: an empty name, then an
                // empty account, then an IFSC shorter than five characters. For example, ABCD is
                // refused and ABCD0 passes. The beneficiary mobile and bank name are not checked
                // here.
                if (BenName.getText().length() < 1) {
                    showBottomSheetDialog("Message", "Please Enter the Beneficiary Name");
                } else if (BenAccount.getText().toString().isEmpty()) {
                    showBottomSheetDialog("Message", "Please enter the Account Number");
                } else if (BenIfsc.getText().length() < 5) {
                    showBottomSheetDialog("Message", "Please enter Valid IFSC code");
                } else {
                    // encryptData must run first because addBene sends the finalData it builds.
                    encryptData();
                    new addBene().execute();
                }
            }
        });
    }

    private void encryptData() {
        AddAccModel beneData = new AddAccModel();
        beneData.setPhone(UID);
        beneData.setCustPhone(MobileNumber);
        beneData.setPin(PIN);
        beneData.setPwd(PWD);
        beneData.setDeviceID(deviceID);
        beneData.setPurpose("ADDBENEFICIARY");
        beneData.setBeneName(BenName.getText().toString().trim());
        beneData.setbeneMobile(BeneficiaryPhone.getText().toString().trim());
        beneData.setbeneBankName(bank_name.getText().toString().trim());
        beneData.setBeneAccount(BenAccount.getText().toString().trim());
        beneData.setBeneIFSC(BenIfsc.getText().toString().trim());
        beneData.setTimestamp(new TimeStamp().timeStamp());
        // Each tap gets its own random UUID string. It is passed with the JSON to encrypt and is
        // itself sent through rsaEcncrypt as key, and both outputs are URL-encoded so they fit the
        // query string.
        String aesKey = UUID.randomUUID().toString();
        RSAEncrypt rsaEncrypt = new RSAEncrypt(getApplicationContext());
        try {
            finalData = "data=" + URLEncoder.encode(rsaEncrypt.encrypt(new Gson().toJson(beneData), aesKey), "UTF-8")
                    + "&key=" + URLEncoder.encode(rsaEncrypt.rsaEcncrypt(aesKey), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a new sheet from sheet_basic on each call, with name as the title text and address as
     * the body. The OK button dismisses whichever sheet the field holds at tap time, and the
     * dismiss listener clears the field.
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

    public class addBene extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(Dmt_Beneficiary.this);
            pd.setMessage("Adding Beneficiary.");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            String result = new NetworkPath().UniversalURL("https://recharge.example/HrAndroid/MoneyTransfer/DmtIndex.php?" + finalData);
            try {
                JSONObject jsonObject = new JSONObject(result);
                status = jsonObject.getString("status");
                message = jsonObject.getString("message");
                // The keys are read in order, so a reply lacking trans_id still sets status and
                // message before the exception, which is caught and printed.
                tran_id = jsonObject.getString("trans_id");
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
            // This comparison is null-safe. If the reply could not be parsed, status stays as it
            // was and the sheet shows message.
            if ("SUCCESS".equals(status)) {
                Intent intent = new Intent(getApplicationContext(), DmtAddBenOTP.class);
                intent.putExtra("mobilenumber", MobileNumber);
                intent.putExtra("trans_id", tran_id);
                startActivity(intent);
            } else {
                showBottomSheetDialog("Message", message);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        finish();
        return super.onOptionsItemSelected(item);
    }
}
