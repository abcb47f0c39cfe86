/*
 * Takes the OTP the customer received after registration and submits it as a REGISTERUSEROTP
 * request to the same endpoint. The request carries the customer phone from the "custPhone" extra
 * and the stored login credentials. The flow matches the registration screen: the button checks
 * the OTP is not blank, encryptaddBeneData builds the encrypted finalData, and callURL sends it
 * and keeps status and msg in fields. onPostExecute then shows the result. On SUCCESS an alert
 * with the server message appears, and its OK button opens DmtMainActivity. On FAILED a toast
 * shows the message.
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

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.gson.Gson;
import com.pb.asianpayrecharge.R;
import com.pb.asianpayrecharge.modal.AddAccModel;
import com.pb.asianpayrecharge.test.NetworkPath;
import com.pb.asianpayrecharge.test.RSAEncrypt;
import com.pb.asianpayrecharge.test.TimeStamp;

import java.io.IOException;
import java.net.URLEncoder;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.UUID;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.json.JSONObject;

public class GoDelBen_OTP extends AppCompatActivity {

    private ActionBar actionBar;
    String benid, remitid;
    EditText OtpValue;
    /**
     * status and msg are written by doInBackground and read by onPostExecute once the request
     * finishes.
     */
    String MobileNumber, Otp, UID, PIN, PWD, deviceID,OtcRef,Response_status,msg,status;
    private String key,finalData;
    private ProgressDialog pd = null;
    boolean flag = true;
    SharedPreferences sharedPreferences;

    // Variable to store verification status
    String Message = "Not Verified";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_go_del_ben__o_t_p);


        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        actionBar.setTitle("OTP");
        actionBar.setDisplayHomeAsUpEnabled(true);
        sharedPreferences = getApplicationContext().getSharedPreferences("EggBox_Prefs", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        UID = sharedPreferences.getString("Phone_Key", null);

        PIN = sharedPreferences.getString("pin", null);
        PWD = sharedPreferences.getString("psw", null);
        deviceID = sharedPreferences.getString("deviceIDVal",null);
        editor.apply();

        // The remitter number that Dmt_registersingle passes in after a successful registration.
        MobileNumber = getIntent().getStringExtra("custPhone");

        OtpValue = (EditText) findViewById(R.id.dmtOTP);

        final Button confirmBtn = (Button) findViewById(R.id.btnOTPno);
        confirmBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                if (checkValidations()) {
                    // Otp is read only after validation and before encryption, because
                    // encryptaddBeneData reads this field.
                    Otp = OtpValue.getText().toString().trim();

                    encryptaddBeneData();
                    new callURL().execute();
                }
            }

        });

    }

    /**
     * Only rejects a blank or whitespace-only entry. Length and characters are not checked, so
     * "12a" is accepted and left for the server to judge.
     */
    public boolean checkValidations() {
        boolean ret = true;

        if (OtpValue.getText().toString().trim().isEmpty())
            ret = false;

        if (ret == false)
            showAlertDialog("Message", "Enter valid OTP", false);

        return ret;
    }

    /**
     * status controls navigation: true makes OK open DmtMainActivity, false makes OK just close
     * the alert.
     */
    public void showAlertDialog(String title, String message, Boolean status) {
        AlertDialog alertDialog = new AlertDialog.Builder(GoDelBen_OTP.this).create();

        alertDialog.setTitle(title);

        alertDialog.setMessage(message);

        // Not cancelable, so the OK button is the only way out, and on success it always runs the
        // navigation.
        alertDialog.setCancelable(false);

        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (status) {
                    Intent intent = new Intent(getApplicationContext(), DmtMainActivity.class);
                    startActivity(intent);
                }
            }
        });

        alertDialog.show();

    }

    private void encryptaddBeneData(){

        TimeStamp stamp = new TimeStamp();
        AddAccModel customerModel = new AddAccModel();
        customerModel.setCustPhone(MobileNumber);
        customerModel.setPin(PIN);
        customerModel.setPwd(PWD);
        customerModel.setOtp(Otp);
        customerModel.setPhone(UID);
        customerModel.setDeviceID(deviceID);
        // This purpose string marks the request as OTP confirmation, not the initial REGISTERUSER
        // request.
        customerModel.setPurpose("REGISTERUSEROTP");
        customerModel.setTimestamp(stamp.timeStamp());
        Gson gson = new Gson();
        String json = gson.toJson(customerModel);
        String stringKey = UUID.randomUUID().toString();  //Random session key

        RSAEncrypt encrypt = new RSAEncrypt(getApplicationContext()); //Data is encrypted with the session key, the key itself with RSA
        String encodedstr = encrypt.encrypt(json,stringKey);

        String encodedstr_final = URLEncoder.encode(encodedstr);

        try {
            // If any of the caught exceptions occurs, key keeps its earlier value (null before the
            // first success), and finalData is still built below.
            key = URLEncoder.encode(encrypt.rsaEcncrypt(stringKey));

        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeySpecException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        finalData = "data="+encodedstr_final+"&key="+key;
    }


    public class callURL extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(GoDelBen_OTP.this);
            pd.setMessage("Verifying...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // The query is appended to the same endpoint URL that the registration request uses.
            String url = "https://recharge.example/HrAndroid/MoneyTransfer/DmtIndex.php?" + finalData;
            NetworkPath RPath = new NetworkPath();
            String Response = RPath.UniversalURL(url);

            try {
                // Both "status" and "message" are required. If either is missing, the JSON
                // exception turns even a server reply into FAILED with the "Unable to reach the
                // server." message.
                JSONObject jobject = new JSONObject(Response);
                status = jobject.getString("status");
                msg = jobject.getString("message");
            } catch (Exception e) {
                e.printStackTrace();
                status = "FAILED";
                msg = "Unable to reach the server.";
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            if (pd != null) {
                pd.dismiss();
            }

            // Only SUCCESS and FAILED give feedback. Any other status just closes the progress
            // dialog.
            if ("SUCCESS".equals(status))
            {
                Message = "Verified";
                showAlertDialog("Message", msg, true);
            }
            if ("FAILED".equals(status)) {
                Toast.makeText(GoDelBen_OTP.this, msg, Toast.LENGTH_SHORT).show();
            }

        }
    }


    /**
     * Every menu item, not only the up arrow, closes this screen.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        finish();
        return super.onOptionsItemSelected(item);

    }

    /**
     * Back only closes this screen, returning to whatever is beneath it in the task.
     */
    @Override
    public void onBackPressed() {
        finish();
    }
}
