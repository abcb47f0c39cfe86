/*
 * Lets a user file a complaint about one recharge. The mobile number, operator and recharge ID
 * arrive in the launching intent, and the stored credentials and device ID come from shared
 * preferences. On submit the form is validated, the typed message is captured, encryptData builds
 * the encrypted query string in finalData, and a background task sends it and stores the server's
 * reply in dispmsg. The task's final step shows that reply in a dialog. encryptData must run
 * before the task starts, because the task only reads finalData.
 */
package com.pb.asianpayrecharge.dashboard.prepaid.mob;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.gson.Gson;
import com.pb.asianpayrecharge.R;
import com.pb.asianpayrecharge.modal.complaintDataModel;
import com.pb.asianpayrecharge.test.NetworkPath;
import com.pb.asianpayrecharge.test.RSAEncrypt;
import com.pb.asianpayrecharge.test.TimeStamp;

import java.io.IOException;
import java.net.URLEncoder;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.json.JSONObject;

public class RechargeComplaint extends AppCompatActivity implements AdapterView.OnItemSelectedListener {
    private static final String TAG = RechargeComplaint.class.getSimpleName();
    ActionBar actionBar;
    Button complaint;
    TextView Number,Operator;
    EditText message;
    private ProgressDialog pd = null;
    /**
     * These fields are shared between the UI thread and the background task: dispmsg is written in
     * doInBackground and read in onPostExecute, and urlString is built inside the task.
     */
    public String UID,PIN, PWD,RechargeID,itemsubjecttype,deviceID,fcmkey,urlString,loginId,dispmsg;
    String msg,mobile;
    private String result,finalData,key,PHONE;
    ArrayAdapter<String> subjectAdapter;
    SharedPreferences sharedpreferences;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_complaint);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        actionBar.setTitle("Recharge Complaint");
        actionBar.setDisplayHomeAsUpEnabled(true);
        // Each value read here defaults to null when its key is absent, and it is sent unchanged
        // with the complaint.
        sharedpreferences = getApplicationContext().getSharedPreferences("EggBox_Prefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        PHONE = sharedpreferences.getString("Phone_Key", null);
        PIN = sharedpreferences.getString("pin", null);
        PWD = sharedpreferences.getString("psw", null);
        loginId = sharedpreferences.getString("LoginId_Key", null);
        deviceID = sharedpreferences.getString("deviceIDVal", null);
        SharedPreferences sh = getApplicationContext().getSharedPreferences("ah_firebase", Context.MODE_PRIVATE);
        fcmkey = sh.getString("regId", null);
        editor.commit();
        Number = findViewById(R.id.Mobile);
        Operator = findViewById(R.id.Operator);
        Intent intent = getIntent();
        String Operotarvalue = intent.getStringExtra("operator");
        mobile = intent.getStringExtra("mobile");
        RechargeID = intent.getStringExtra("RechargeID");
        Number.setText(mobile);
        Operator.setText(Operotarvalue);
        message = findViewById(R.id.Message);
        msg = message.getText().toString();
        complaint = findViewById(R.id.Complaint);
        complaint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The order matters: checkvalidation gates the submit, msg must be refreshed
                // before encryptData serializes it, and finalData must exist before the task
                // builds its URL.
                if(checkvalidation()){
                    // read the text typed by the user at submit time
                    msg = message.getText().toString();
                    encryptData();
                    new addRechargeComplaint().execute();
                }
            }
        });
        // The first entry is a placeholder that checkvalidation rejects, so only the three real
        // types can be submitted.
        Spinner spin = (Spinner) findViewById(R.id.Subject);
        spin.setOnItemSelectedListener(this);
        List<String> complaintTypes = new ArrayList<>();
        complaintTypes.add("Select Any Type");
        complaintTypes.add("Wrong Recharge");
        complaintTypes.add("Failed Recharge");
        complaintTypes.add("Other Complaints");
        subjectAdapter = new ArrayAdapter<>(getApplicationContext(), R.layout.simple_spinner_item, complaintTypes);
        subjectAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
        spin.setAdapter(subjectAdapter);
    }
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The label text itself becomes the subject sent to the server, and checkvalidation
        // compares it against the placeholder literal, so the two strings must stay identical.
        itemsubjecttype = parent.getItemAtPosition(position).toString();
        Toast.makeText(getApplicationContext(), "Selected"+itemsubjecttype, Toast.LENGTH_LONG).show();
    }
    @Override
    public void onNothingSelected(AdapterView<?> parent) {}
    /**
     * Checks stop at the first failure, and each failure shows its own dialog. The message is only
     * checked once a real type is chosen. The text is trimmed first, so a message of three spaces
     * becomes "" and is rejected.
     */
    public boolean checkvalidation() {
        boolean ret = true;
        if (itemsubjecttype.equals("Select Any Type")) {
            ret = false;
            showAlertDialog("Message", "Please Select a Complaint Type", false);
        } else {
            String Message = message.getText().toString().trim();
            if (Message.isEmpty()) {
                ret = false;
                showAlertDialog("Message", "Message Should contain Minimum of 6 & Maximus 250 Characters", false);
            }
        }
        return ret;
    }
    /**
     * Builds a one-button dialog whose OK button only dismisses it. No navigation follows, so the
     * user stays on the form.
     */
    public void showAlertDialog(String title, String msg, Boolean status) {
        android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(RechargeComplaint.this).create();
        alertDialog.setTitle(title);
        alertDialog.setMessage(msg);

        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.dismiss();

            }
        });
        alertDialog.show();
    }
    private class addRechargeComplaint extends AsyncTask<Void,Void,Void>{

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Being non-cancelable, the progress dialog blocks input until onPostExecute dismisses
            // it.
            pd = new ProgressDialog(RechargeComplaint.this);
            pd.setMessage("Sending...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // finalData is appended as the query string; its data and key parts were already
            // URL-encoded in encryptData.
            urlString = "http://recharge-api.example/HrAndroid/Complaint/Complaints.php?" + finalData;
            try {

                NetworkPath networkPath = new NetworkPath();
                result = networkPath.UniversalURL(urlString);
                // The reply is parsed in two steps: the top-level "Responce" value is itself a
                // JSON string, which is parsed again for status and message, e.g.
                // {"Responce":"{\"status\":\"Success\",\"message\":\"Registered\"}"} yields
                // dispmsg "Registered".
                JSONObject json = new JSONObject(result);
                String res = json.getString("Responce");
                Log.d(TAG, "response: "+json);
                json = new JSONObject(res);
                String status = json.getString("status");
                String message = json.getString("message");
                // Both branches show the server's message to the user; only a success is also
                // logged.
                if(status.equals("Success"))
                {
                    dispmsg = message;
                    Log.d(TAG, "complaint message: "+dispmsg);
                }
                else
                {
                    dispmsg = message;
                }
            }
            catch (Exception e){
                // A network error, a missing key or malformed JSON all end here, and the user sees
                // this generic text instead.
                dispmsg = "Unable to reach the server.";
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {

            if(pd!=null)
            {
                pd.dismiss();
            }
            // Setting a single space still reads as empty after trim, so resubmitting without
            // typing fails validation.
            message.setText(" ");
            // onPostExecute runs on the UI thread, so building the dialog here is allowed.
            showAlertDialog("Message", dispmsg, true);
            Log.d(TAG, "onPostExecute: "+dispmsg);
        }
    }

    /**
     * Builds the complaint model from the stored credentials, the intent's recharge ID, the chosen
     * subject and the captured message. It serializes the model with Gson and encrypts the JSON,
     * leaving the result in finalData.
     */
    public void encryptData() {
        TimeStamp timeStamp = new TimeStamp();
        complaintDataModel rechargeComplaintDataModel = new complaintDataModel();
        rechargeComplaintDataModel.setDeviceID(deviceID);
        rechargeComplaintDataModel.setMobile(PHONE);
        rechargeComplaintDataModel.setPwd(PWD);
        rechargeComplaintDataModel.setPin(PIN);
        rechargeComplaintDataModel.setRechargeID(RechargeID);
        rechargeComplaintDataModel.setSubject(itemsubjecttype);
        rechargeComplaintDataModel.setMessage(msg);
        // A fresh timestamp is taken on each submit, so every request payload differs.
        rechargeComplaintDataModel.setTimestamp(timeStamp.timeStamp());

        Gson gson = new Gson();
        String jsonInString = gson.toJson(rechargeComplaintDataModel);

        // the payload is encrypted with a random key, which is itself RSA-encrypted and sent alongside
        String uuid = UUID.randomUUID().toString();
        RSAEncrypt rsaEncrypt = new RSAEncrypt(getApplicationContext());
        // The random UUID string serves as the key for encrypting the JSON payload, and a new one
        // is generated on every call.
        String data = URLEncoder.encode(rsaEncrypt.encrypt(jsonInString, uuid));
        // If RSA encryption throws, the stack trace is printed and key keeps its earlier value,
        // which is null on a first submit. finalData is still built, and null concatenates as the
        // text "null".
        try {
            key = URLEncoder.encode(rsaEncrypt.rsaEcncrypt(uuid));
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
        // The result has the form data=<encoded ciphertext>&key=<encoded RSA key>, ready to append
        // after the URL's "?".
        finalData = "data=" + data + "&key=" + key;
    }

    public boolean onOptionsItemSelected(MenuItem item) {

        // The up arrow opens RechargeDetails with FLAG_ACTIVITY_CLEAR_TOP. When that screen is
        // already in the back stack, this clears the activities above it, including this one.
        if (item.getItemId() == android.R.id.home) {
            Intent intent = new Intent(getApplicationContext(), RechargeDetails.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);

        } else
            Toast.makeText(getApplicationContext(), item.getTitle(), Toast.LENGTH_SHORT).show();
        // Any other menu item only shows its title in a toast before the default handling runs.
        return super.onOptionsItemSelected(item);
    }

   @Override
   public void onBackPressed()
   {
       // Back behaves the same as the up arrow. Because super is not called, leaving this screen
       // happens only through this intent.
       Intent intent = new Intent(getApplicationContext(), RechargeDetails.class);
       intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
       startActivity(intent);
   }
}
