/*
 * Sends the typed phone number and password to a reset-device endpoint, using the same pattern as
 * the forgot-password screen. A tap reads both fields, encryptData builds the encrypted finalData
 * query string, and the resetDevice AsyncTask sends it off the main thread. Whatever the outcome,
 * the server's message or a local fallback is shown in a bottom sheet, and the screen stays open.
 */
package com.pb.asianpayrecharge.help;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.Gson;
import com.pb.asianpayrecharge.R;
import com.pb.asianpayrecharge.test.NetworkPath;
import com.pb.asianpayrecharge.test.RSAEncrypt;
import com.pb.asianpayrecharge.test.TimeStamp;

import org.json.JSONObject;

import java.net.URLEncoder;
import java.util.UUID;

/**
 * Reset Device: frees the account from the device it is bound to, so it can log in on another.
 */
public class reset extends AppCompatActivity {

    private BottomSheetDialog mBottomSheetDialog;
    private String finalData;
    /**
     * message is set on the worker thread in doInBackground and read in onPostExecute on the main
     * thread.
     */
    public String message, numberVal, passwordVal;
    ProgressDialog pd = null;
    TextInputEditText resetnumber, resetPasswrd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setTitle("Reset Device");
        setSupportActionBar(toolbar);

        resetnumber = findViewById(R.id.resetnumber);
        resetPasswrd = findViewById(R.id.resetPasswrd);
        AppCompatButton btnreset = findViewById(R.id.btnreset);
        btnreset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both values are read again on every tap and are not checked here, so empty
                // strings go into the request as they are.
                numberVal = resetnumber.getText().toString().trim();
                passwordVal = resetPasswrd.getText().toString().trim();
                // encryptData must run before execute, because doInBackground reads the finalData
                // field it sets.
                encryptData();
                new resetDevice().execute();
            }
        });
    }

    private void encryptData() {
        // Only phone, pwd and timestamp are set. pin and otp stay null, and Gson leaves them out
        // of the JSON.
        HelpDataModel helpdataModel = new HelpDataModel();
        helpdataModel.setPhone(numberVal);
        helpdataModel.setPwd(passwordVal);
        helpdataModel.setTimestamp(new TimeStamp().timeStamp());
        // A new random key per request. The payload is encrypted with it, and the key is sent
        // RSA-encrypted as the key parameter.
        String aesKey = UUID.randomUUID().toString();
        RSAEncrypt rsaEncrypt = new RSAEncrypt(getApplicationContext());
        try {
            // On an exception finalData keeps its previous value, which is null before any
            // successful call, and the request still goes out.
            finalData = "data=" + URLEncoder.encode(rsaEncrypt.encrypt(new Gson().toJson(helpdataModel), aesKey), "UTF-8")
                    + "&key=" + URLEncoder.encode(rsaEncrypt.rsaEcncrypt(aesKey), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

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
        // A new sheet is created on each call. The field tracks the newest one so its close button
        // can dismiss it.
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
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    class resetDevice extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(reset.this);
            pd.setMessage("Please Wait..");
            // Non-cancelable, so the user cannot tap reset again while a request is running.
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // The encrypted data and key travel in the query string of this GET-style URL.
            String jsonStr = new NetworkPath().UniversalURL("http://paygate.example/HrAndroid/Tools/ResetDevice.php?" + finalData);
            try {
                // Only "message" is read. No status is checked, so success and failure are both
                // shown the same way.
                message = new JSONObject(jsonStr).getString("message");
            } catch (Exception e) {
                e.printStackTrace();
                // Covers a null, non-JSON or message-less reply.
                message = "Unable to reach the server.";
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            if (pd != null) {
                pd.dismiss();
            }
            // The sheet is the only result the user sees, and the screen stays open either way.
            showBottomSheetDialog("Message", message);
        }
    }
}
