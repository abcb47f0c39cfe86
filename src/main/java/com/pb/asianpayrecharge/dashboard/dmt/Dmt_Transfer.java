/*
 * Collects an amount and PIN for sending money to a beneficiary passed in by the launching Intent,
 * then asks a server for the charge on that amount before opening TranferDescription. The transfer
 * button runs four gates in order: an empty-field check, checkValidations, a connectivity check,
 * and a confirmation dialog. Accepting the dialog copies the form into fields, builds the
 * encrypted query string in encryptMoneyData and starts callURL. callURL fetches the charge off
 * the main thread and forwards the copied fields plus the charge as extras. Login values are read
 * from shared preferences once in onCreate and reused by both validation and the request.
 */
package com.pb.asianpayrecharge.dashboard.dmt;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;

import com.google.gson.Gson;
import com.pb.asianpayrecharge.R;
import com.pb.asianpayrecharge.dashboard.ConnectionDetector;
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

public class Dmt_Transfer extends AppCompatActivity {
    static final String TAG = "Dmt_Transfer";
    public String URLValue;
    public String URL_Params;
    public String result;
    public String accnumber, dmt_type, baccount, dmt_Account, bcodeinner, dmt_ifsc, itemuser;
    public int totovalue, totcom;
    String MobileNumber, benId;
    /**
     * CheckStatus and ToCharge are written by callURL on its background thread and read in
     * onPostExecute; a null ToCharge marks a failed request or unparsable reply.
     */
    public String Phone, UID, PWD, LoginId, DMTpinValue, CheckStatus, ToCharge;
    EditText Accountno, AmtConfirm, BenName, DMTpin, Ifsc;
    EditText DmtAmount;
    String remmiter_num;
    public String B_Name, B_Account, B_IFSC, mBenBankName, mBenMobNum;
    public String PIN, bname, bcode, btype, bifsc;
    public String transferamount, confirmtransferamount;
    public String deviceId, pin, password;
    SharedPreferences sharedPreferences;
    Button buttonTrans;
    Integer testamount;
    public String remmiter_name, finalData;
    public String key;
    String fcmkey;
    TextView card_ifsc;
    ConnectionDetector cd;
    private ActionBar actionBar;
    boolean flag = true;
    /**
     * Created in onPreExecute and dismissed in onPostExecute, so it is null until the first
     * request starts.
     */
    private ProgressDialog pd = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dmt__transfer);
        cd = new ConnectionDetector(Dmt_Transfer.this);
        // The warning is shown when offline, but the rest of setup below still runs.
        if (!cd.isConnected()) {
            showfailDialog();
        }
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        actionBar.setTitle("Transfer");
        actionBar.setDisplayHomeAsUpEnabled(true);
        toolbar.setTitleTextColor(Color.parseColor("#FFFFFF"));
        sharedPreferences = getApplicationContext().getSharedPreferences("EggBox_Prefs", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Each value is null when its key was never saved. A null pin makes the PIN comparison in
        // checkValidations always fail with "Wrong PIN".
        Phone = sharedPreferences.getString("Phone_Key", null);//The Second parameter is the default value
        pin = sharedPreferences.getString("pin", null);
        password = sharedPreferences.getString("psw", null);
        remmiter_num = sharedPreferences.getString("remitter_num", null);
        deviceId = sharedPreferences.getString("deviceIDVal", null);

        editor.apply();
        // Account, name and IFSC prefill the form. Bank name, beneficiary mobile, benId and phone
        // are only passed on to TranferDescription.
        Intent intent = getIntent();
        MobileNumber = intent.getStringExtra("phone");
        benId = intent.getStringExtra("benId");
        B_Name = intent.getStringExtra("B_Name");
        mBenBankName = intent.getStringExtra("benBankName");
        mBenMobNum = intent.getStringExtra("benMob");
        B_Account = intent.getStringExtra("B_Account");
        B_IFSC = intent.getStringExtra("B_IFSC");
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        Accountno = (EditText) findViewById(R.id.BeneficiaryAccount);

        Ifsc = (EditText) findViewById(R.id.BeneficiaryIFSC);

        DmtAmount = (EditText) findViewById(R.id.DMTAmount);

        AmtConfirm = (EditText) findViewById(R.id.DMTConfirm);

        buttonTrans = (Button) findViewById(R.id.TransferDMT);

        BenName = (EditText) findViewById(R.id.BeneficiaryName);

        DMTpin = (EditText) findViewById(R.id.DMTpin);


        Accountno.setText(B_Account);
        BenName.setText(B_Name);
        Ifsc.setText(B_IFSC);

        // These read the fields before the user has typed anything. The accept handler reads them
        // again before the request is built.
        transferamount = DmtAmount.getText().toString().trim();
        confirmtransferamount = AmtConfirm.getText().toString().trim();
        DMTpinValue = DMTpin.getText().toString().trim();


        buttonTrans.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // This test is not trimmed, so a field holding only spaces passes here and is then
                // rejected by the digit pattern in checkValidations.
                if (AmtConfirm.getText().toString().equals("") || DmtAmount.getText().toString().equals("") || DMTpin.getText().toString().equals("")) {
                    Toast.makeText(Dmt_Transfer.this, "Please fill all the details", Toast.LENGTH_SHORT).show();
                } else {
                    // The confirmation dialog appears only when validation passes and the device
                    // is online.
                    if (checkValidations()) {
                        if (cd.isConnected()) {
                            showCustomDialog();
                        } else {
                            showfailDialog();
                        }


                    }
                }

            }


        });

    }

    private void showfailDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_warning);
        dialog.setCancelable(true);
        // set dialog width and height
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window dialogWindow = dialog.getWindow();
        lp.copyFrom(dialogWindow.getAttributes());
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Closing the warning dismisses it and then launches the home screen, sending the user out
        // of the app.
        AppCompatButton bt_close = (AppCompatButton) dialog.findViewById(R.id.bt_close);
        bt_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                startActivity(intent);

            }
        });

        dialog.show();
        // The copied attributes, with the new width and height, are applied only after show() has
        // created the dialog window.
        dialog.getWindow().setAttributes(lp);

    }

    private void showCustomDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_dmt_basic);
        dialog.setCancelable(true);
        // set dialog width and height
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window dialogWindow = dialog.getWindow();
        lp.copyFrom(dialogWindow.getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        TextView tv_content = (TextView) dialog.findViewById(R.id.tv_content);
        tv_content.setMovementMethod(LinkMovementMethod.getInstance());
        Button bt_accept = (Button) dialog.findViewById(R.id.bt_accept);
        bt_accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These copies are what the request and the next screen use, so later edits to the
                // form do not change a transfer already started.
                transferamount = DmtAmount.getText().toString().trim();
                confirmtransferamount = AmtConfirm.getText().toString().trim();
                dmt_Account = Accountno.getText().toString().trim();
                dmt_ifsc = Ifsc.getText().toString().trim();
                SharedPreferences firebasePrefs = getApplicationContext().getSharedPreferences("ah_firebase", MODE_PRIVATE);
                fcmkey = firebasePrefs.getString("regId", null);
                // Must run before execute(), because doInBackground builds its URL from finalData.
                encryptMoneyData();
                new callURL().execute();
                // Safe only because the values were copied above. Fields are set to a single
                // space, so a second tap trims to empty and fails with "Please select A
                // Beneficiary".
                Accountno.setText(" ");
                Ifsc.setText(" ");
                DmtAmount.setText(" ");
                AmtConfirm.setText(" ");
                dialog.dismiss();
            }
        });

        //dismiss the alert
        Button bt_decline = (Button) dialog.findViewById(R.id.bt_decline);
        bt_decline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declining clears only the two amount fields; account and IFSC stay filled.
                DmtAmount.setText(" ");
                AmtConfirm.setText(" ");
                dialog.dismiss();
            }
        });


        //display dialog
        dialog.show();
        dialog.getWindow().setAttributes(lp);
    }

    public boolean checkValidations() {
        // The pattern guard keeps parseInt from throwing on non-digit text.
        if (AmtConfirm.getText().toString().trim().matches("[0-9]{1,6}")) {
            testamount = Integer.parseInt(AmtConfirm.getText().toString().trim());
        }
        Boolean valstatus = false;
        // The first failing check shows its alert and the method returns false; only the innermost
        // else sets true.
        if (Accountno.getText().toString().trim().isEmpty()) {
            showAlertDialog("Message", "Please select A Beneficiary", false);
        } else if (Ifsc.getText().toString().trim().isEmpty()) {
            showAlertDialog("Message", "Please select A Beneficiary", false);
        }
        else if (!(DmtAmount.getText().toString().trim().matches("[0-9]{1,6}"))) {
            showAlertDialog("Message", "Enter valid Amount", false);
        } else if (!(AmtConfirm.getText().toString().trim().matches("[0-9]{1,6}"))) {
            showAlertDialog("Message", "Enter Confirm Amount", false);
        } else if (Integer.parseInt(AmtConfirm.getText().toString().trim()) <= 200000 && Integer.parseInt(AmtConfirm.getText().toString().trim()) >= 101) {
            if (Integer.parseInt(DmtAmount.getText().toString().trim()) <= 200000 && Integer.parseInt(DmtAmount.getText().toString().trim()) >= 101) {
                // The amounts are compared as text, not numbers. "0150" and "150" both pass the
                // range test, but they differ here and give the mismatch alert.
                if (!(AmtConfirm.getText().toString().trim().equals(DmtAmount.getText().toString().trim()))) {
                    showAlertDialog("Message", "Confirm Amount Doesnot Match", false);
                } else if (!(DMTpin.getText().toString().trim().equals(pin))) {
                    showAlertDialog("Message", "Wrong PIN", false);
                } else {
                    valstatus = true;
                }
            } else {
                showAlertDialog("Message", "You can send rupees 101/- to rupees 200000/-", false);
            }
        } else {
            showAlertDialog("Message", "You can send rupees 101/- to rupees 200000/-", false);
        }

        return valstatus;
    }

    /**
     * Every validation and network error is shown through this alert, whose single OK button only
     * dismisses it.
     */
    public void showAlertDialog(String title, String message, Boolean status) {
        final AlertDialog alertDialog = new AlertDialog.Builder(Dmt_Transfer.this).create();

        // Setting Dialog Title
        alertDialog.setTitle(title);

        // Setting Dialog Message
        alertDialog.setMessage(message);

        // Setting OK Button
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.dismiss();
            }
        });

        alertDialog.show();
    }




    private void encryptMoneyData() {
        TimeStamp timeStamp = new TimeStamp();
        // The request model carries saved login values, the device id, the amount copied in the
        // accept handler, and a timestamp.
        MoneyDataModel mMoneyDataRequest = new MoneyDataModel();
        mMoneyDataRequest.setPhone(Phone);
        mMoneyDataRequest.setPin(pin);
        mMoneyDataRequest.setPwd(password);
        mMoneyDataRequest.setDeviceID(deviceId);
        mMoneyDataRequest.setDmtAmount(transferamount);
        mMoneyDataRequest.setTimestamp(timeStamp.timeStamp());
        Gson gson = new Gson();
        String json = gson.toJson(mMoneyDataRequest);
        // A fresh random UUID string is used for each request. It is given to encrypt with the
        // JSON, then itself passed through rsaEcncrypt, so the server receives both the encrypted
        // payload and the encrypted key.
        String AesKey = UUID.randomUUID().toString();
        RSAEncrypt mRSA = new RSAEncrypt(getApplicationContext());
        String encryptedMoneyData = mRSA.encrypt(json, AesKey);
        String encryptedMoneyDataEncode = URLEncoder.encode(encryptedMoneyData);
        // If rsaEcncrypt throws, the trace is printed and key keeps its previous value, which is
        // null on the first call, and finalData is still built.
        try {
            key = mRSA.rsaEcncrypt(AesKey);
            key = URLEncoder.encode(key);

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
        // Both parts are URL-encoded above so they can sit as query parameters.
        finalData = "data=" + encryptedMoneyDataEncode + "&key=" + key;
    }

    public class callURL extends AsyncTask<Void, Void, Void> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog cannot be cancelled, which blocks further taps until onPostExecute
            // dismisses it.
            pd = new ProgressDialog(Dmt_Transfer.this);
            pd.setMessage("Verifying.");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected Void doInBackground(Void... params) {

            // The request is sent with the encrypted data and key as query parameters appended to
            // the URL.
            URL_Params = "https://recharge-api.example/HrAndroid/MoneyTransfer/DmtCharges.php?" + finalData;
            String res = new NetworkPath().UniversalURL(URL_Params);

            try {
                // The reply's "Responce" value is itself a JSON string, so it is parsed a second
                // time to reach status and TotalCharge.
                JSONObject json = new JSONObject(res);
                res = json.getString("Responce");
                JSONObject responseJson = new JSONObject(res);
                CheckStatus = responseJson.getString("status");
                // A status other than "Success" is not treated as a failure. ToCharge becomes
                // "Unavailable" and the user still moves on to the next screen.
                if (CheckStatus.equals("Success")) {
                    ToCharge = responseJson.getString("TotalCharge");
                }else {
                    ToCharge = "Unavailable";
                }


            } catch (Exception e) {
                e.printStackTrace();
                ToCharge = null;
            }


            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {

            if (pd != null) {
                pd.dismiss();
            }
            // Only a null ToCharge stops navigation and shows the error alert.
            if (ToCharge == null) {
                showAlertDialog("Message", "Unable to reach the server.", false);
                return;
            }


            // The extras come from the fields copied at acceptance, because the form itself has
            // already been cleared.
            Intent intent = new Intent(getApplicationContext(), TranferDescription.class);
            intent.putExtra("phone", MobileNumber);
            intent.putExtra("DmtIfsc", dmt_ifsc);
            intent.putExtra("DmtName", B_Name);
            intent.putExtra("DmtAmount", transferamount);
            intent.putExtra("DmtAccountNo", dmt_Account);
            intent.putExtra("benBankName", mBenBankName);
            intent.putExtra("benMob", mBenMobNum);
            intent.putExtra("benId", benId);
            intent.putExtra("TotalCharge", ToCharge);
            intent.putExtra("confirmtransferamount", confirmtransferamount);
            startActivity(intent);


        }


    }

    @Override
    public void onBackPressed() {
        // super is not called, so this activity is not finished; DmtMainActivity is started on top
        // of it.
        startActivity(new Intent(getApplicationContext(), DmtMainActivity.class));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // After starting DmtMainActivity, the call still falls through to the default handling
            // below.
            startActivity(new Intent(getApplicationContext(), DmtMainActivity.class));
        }

        return super.onOptionsItemSelected(item);
    }

}
