/*
 * Collects the OTP and a new password, checks them, encrypts them together with the phone number
 * and PIN passed in the starting Intent, and sends them in an AsyncTask. encryptData fills the
 * finalData field, which doInBackground then appends to the request URL, so encryptData must run
 * before the task is started. The worker thread writes status and message, and onPostExecute reads
 * them on the main thread: "Success" returns to LoginActivity, and any other result shows the
 * message in a bottom sheet.
 */
package com.pb.asianpayrecharge.help;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.Gson;
import com.pb.asianpayrecharge.R;
import com.pb.asianpayrecharge.login.LoginActivity;
import com.pb.asianpayrecharge.test.NetworkPath;
import com.pb.asianpayrecharge.test.RSAEncrypt;
import com.pb.asianpayrecharge.test.TimeStamp;

import org.json.JSONObject;

import java.net.URLEncoder;
import java.util.UUID;

/**
 * Second step of Forgot Password: the OTP the server sent and the new password.
 */
public class OtpPaswrdValidate extends AppCompatActivity {

    private BottomSheetDialog mBottomSheetDialog;
    private String finalData;
    /**
     * status and message are written in doInBackground and read in onPostExecute; AsyncTask runs
     * those two steps in that order.
     */
    public String status, message, numberVal, pinval, otpVal, passwordVal;
    ProgressDialog pd = null;
    TextInputEditText otp, newPassword, confirmPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp_paswrd_validate);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setTitle("Reset Password");
        setSupportActionBar(toolbar);

        // The extra keys "Phonenumber" and "Pinn" must match what the starting screen puts in. A
        // missing extra gives null, and Gson then leaves that field out.
        numberVal = getIntent().getStringExtra("Phonenumber");
        pinval = getIntent().getStringExtra("Pinn");
        otp = findViewById(R.id.otp);
        newPassword = findViewById(R.id.newPassword);
        confirmPassword = findViewById(R.id.confirmPassword);
        AppCompatButton btnsubmit = findViewById(R.id.btnsubmit);
        btnsubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                otpVal = otp.getText().toString().trim();
                passwordVal = newPassword.getText().toString().trim();
                // The check runs after trim, so an input of only spaces counts as empty.
                if (otpVal.isEmpty() || passwordVal.isEmpty()) {
                    showBottomSheetDialog("Message", "Enter the OTP and the new password.");
                } else if (!passwordVal.equals(confirmPassword.getText().toString().trim())) {
                    showBottomSheetDialog("Message", "Passwords do not match.");
                } else {
                    // This order is required: encryptData sets finalData, which the task's URL is
                    // built from.
                    encryptData();
                    new validateOtp().execute();
                }
            }
        });
    }

    private void encryptData() {
        HelpDataModel helpdataModel = new HelpDataModel();
        helpdataModel.setPhone(numberVal);
        helpdataModel.setPin(pinval);
        helpdataModel.setOtp(otpVal);
        helpdataModel.setPwd(passwordVal);
        helpdataModel.setTimestamp(new TimeStamp().timeStamp());
        // A fresh random UUID string is the symmetric key for each request. The JSON is encrypted
        // with it, the key itself is encrypted by rsaEcncrypt, and both are URL-encoded because
        // they travel in a query string.
        String aesKey = UUID.randomUUID().toString();
        RSAEncrypt rsaEncrypt = new RSAEncrypt(getApplicationContext());
        try {
            // If encryption throws, finalData keeps its earlier value, which is null on the first
            // attempt, and the caller still starts the task.
            finalData = "data=" + URLEncoder.encode(rsaEncrypt.encrypt(new Gson().toJson(helpdataModel), aesKey), "UTF-8")
                    + "&key=" + URLEncoder.encode(rsaEncrypt.rsaEcncrypt(aesKey), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The two parameters are just the heading and body text put into R.id.name and R.id.address.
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
        // Each call makes a new sheet, and the field points at the newest one, which the close
        // button dismisses.
        mBottomSheetDialog = new BottomSheetDialog(this);
        mBottomSheetDialog.setContentView(view);
        mBottomSheetDialog.show();
        mBottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Clearing the field on dismiss drops the reference to the closed sheet.
                mBottomSheetDialog = null;
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the toolbar's back arrow, so finish returns to the previous screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    class validateOtp extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(OtpPaswrdValidate.this);
            pd.setMessage("Please Wait..");
            // The dialog cannot be cancelled, which blocks further taps until onPostExecute
            // dismisses it.
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // The whole encrypted request is sent in the query string, and the returned string is
            // parsed as JSON below.
            String jsonStr = new NetworkPath().UniversalURL("http://paygate.example/HrAndroid/Tools/OtpPaswrdValidate.php?" + finalData);
            try {
                JSONObject jsonObject = new JSONObject(jsonStr);
                // getString throws when a key is absent, and that exception is handled by the
                // catch below.
                status = jsonObject.getString("status");
                message = jsonObject.getString("message");
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure, including a null or non-JSON reply, replaces message, while status
                // keeps whatever value it already had.
                message = "Unable to reach the server.";
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            if (pd != null) {
                pd.dismiss();
            }
            // The comparison is exact and null-safe, so "SUCCESS", "success" or a null status all
            // go to the else branch.
            if ("Success".equals(status)) {
                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
                Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                // CLEAR_TOP removes every screen above an existing LoginActivity, and finish
                // closes this one as well.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            } else {
                showBottomSheetDialog("Message", message);
            }
        }
    }
}
