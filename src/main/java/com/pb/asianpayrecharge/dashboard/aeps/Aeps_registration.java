/*
 * Collects an agent's registration form, checks it field by field, and sends it to a registration
 * endpoint. A tap on the button runs checkValidation, then encryptData, then a callURL task.
 * encryptData combines the trimmed form values with the pin, password, phone and device ID kept in
 * shared preferences. It serialises them to JSON, encrypts that JSON with a random key, and
 * RSA-encrypts the key. callURL reads finalData, which encryptData fills, so the order of calls
 * matters. The task writes status and aeps_msg on its background thread, and onPostExecute reads
 * them to choose the toast; on SUCCESS it opens AepsImage.
 */
package com.pb.asianpayrecharge.dashboard.aeps;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.gson.Gson;
import com.pb.asianpayrecharge.R;
import com.pb.asianpayrecharge.dashboard.DashboardActivity;
import com.pb.asianpayrecharge.test.NetworkPath;
import com.pb.asianpayrecharge.test.RSAEncrypt;
import com.pb.asianpayrecharge.test.TimeStamp;

import java.io.IOException;
import java.net.URLEncoder;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.UUID;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.json.JSONObject;

public class Aeps_registration extends AppCompatActivity {

    /**
     * Form inputs are bound once in onCreate and read again at submit time by checkValidation and
     * encryptData.
     */
    EditText Fname, Lname,Mname,deviceno,modelname,dob,pan,email,mobile,shopname,resline,rescity,resState,resPin,officeline,officecity,officeState,officePin;
    Button btnNext;
    Toolbar toolbar;
    ActionBar actionBar;
    /**
     * These are filled once in onCreate from the fields' initial text, before the user types;
     * submission uses the *Val copies instead. UID holds the phone stored under Phone_Key.
     */
    String aepsmobile,aepsemail,aepspan,aepsdob,aepsshopname,aepsdeviceno,aepsmodelname,aepsresline,aepsrescity,aepsresState,aepsresPin,aepsofficeline,aepsofficecity,aepsofficeState,aepsofficePin,aepsFname,aepsLname,aepsMname,UID;
    /**
     * Trimmed snapshots taken in encryptData at submit time; these are the values placed into the
     * request model.
     */
    String aepsmobileVal,aepsemailVal,aepspanVal,aepsdobVal,aepsshopnameVal,aepsdevicenoVal,aepsmodelnameVal,aepsreslineVal,aepsrescityVal,aepsresStateVal,aepsresPinVal,aepsofficelineVal,aepsofficecityVal,aepsofficeStateVal,aepsofficePinVal,aepsFnameVal,aepsLnameVal,aepsMnameVal;
    /**
     * finalData is the "data=...&key=..." query built by encryptData. key stays at its previous
     * value, null on the first run, if the RSA step throws.
     */
    private String finalData,key;
    /**
     * Written in doInBackground and read in onPostExecute to decide which toast to show.
     */
    String aeps_msg,status;
    SharedPreferences sharedPreferences;
    /**
     * PIN and PWD come from preferences and are null when absent; MobileNumber comes from the
     * "phone" intent extra.
     */
    String PIN,PWD,MobileNumber;
    private String deviceID;
    private static final String TAG = "Aeps_registration";
    /**
     * Created in onPreExecute and dismissed in onPostExecute; it is not cancelable, so the form is
     * blocked until the request ends.
     */
    private ProgressDialog pd = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aeps_registration);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        actionBar.setTitle("AEPS Registration");
        actionBar.setDisplayHomeAsUpEnabled(true);

        MobileNumber=getIntent().getStringExtra("phone");

        // Each missing preference yields null, and those nulls go straight into the request model.
        sharedPreferences = getApplicationContext().getSharedPreferences("EggBox_Prefs", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        UID = sharedPreferences.getString("Phone_Key", null);
        PIN=sharedPreferences.getString("pin",null);
        PWD=sharedPreferences.getString("psw",null);
        deviceID=sharedPreferences.getString("deviceIDVal",null);
        editor.commit();

        Fname=findViewById(R.id.fFName);
        Mname=findViewById(R.id.mMname);
        Lname=findViewById(R.id.lLName);
        mobile=findViewById(R.id.aepsmobile);
        pan=findViewById(R.id.aepspan);
        email=findViewById(R.id.aepsemail);
        dob=findViewById(R.id.aepsdob);
        shopname=findViewById(R.id.aepsshopname);
        deviceno=findViewById(R.id.aepsdeviceno);
        modelname=findViewById(R.id.aepsmodelname);
        rescity=findViewById(R.id.rescity);
        resline=findViewById(R.id.resline);
        resState=findViewById(R.id.resState);
        resPin=findViewById(R.id.resPin);
        officeline=findViewById(R.id.officeline);
        officecity=findViewById(R.id.officecity);
        officeState=findViewById(R.id.officeState);
        officePin=findViewById(R.id.officePin);
        aepsFname=Fname.getText().toString();
        aepsMname=Mname.getText().toString();
        aepsLname=Lname.getText().toString();
        aepsmobile=mobile.getText().toString();
        aepspan=pan.getText().toString();
        aepsemail=email.getText().toString();
        aepsdob=dob.getText().toString();
        aepsshopname=shopname.getText().toString();
        aepsdeviceno=deviceno.getText().toString();
        aepsmodelname=modelname.getText().toString();
        aepsresline=resline.getText().toString();
        aepsrescity=rescity.getText().toString();
        aepsresState=resState.getText().toString();
        aepsresPin=resPin.getText().toString();
        aepsofficeline=officeline.getText().toString();
        aepsofficecity=officecity.getText().toString();
        aepsofficeState=officeState.getText().toString();
        aepsofficePin=officePin.getText().toString();

        btnNext=findViewById(R.id.btnNext1);
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // encryptData must run before execute, because doInBackground builds its URL from
                // finalData.
                if (checkValidation()) {
                    encryptData();
                    new callURL().execute();

                }
            }
        });
    }

    /**
     * A regex checks the shape first, then a strict parse checks that the date is real.
     * "31/02/2020" passes the regex but fails the parse, and "1/1/2020" passes both.
     */
    private static boolean dateValidation(String str_date) {
        if (checkDate(str_date)){

            DateFormat formatter = new SimpleDateFormat(
                    "dd/MM/yyyy");
            // Non-lenient parsing rejects overflowing days instead of rolling them into the next
            // month.
            formatter.setLenient(false);
            try {
                formatter.parse(str_date);
            } catch (Exception e) {
                return false;
            }
            return true;
        }
        else return false;
    }

    /**
     * matches() must cover the whole string. Day and month allow an optional leading zero, and the
     * year is any four digits.
     */
    static boolean checkDate(String input) {
        String regex = "(0?[1-9]|[12][0-9]|3[01])\\/(0?[1-9]|1[0-2])\\/([0-9]{4})";
        return input.matches(regex);
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(getApplicationContext(), DashboardActivity.class);
        // CLEAR_TOP removes activities above an existing DashboardActivity instead of stacking a
        // new one on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);

    }
    /**
     * Checks run in a fixed order, and the first failure shows its toast and returns false. Only
     * an input that passes every check returns true. Middle name and model name are never checked.
     */
    private boolean checkValidation() {

        // Letters and spaces only, at least four characters, so "Abc" fails.
        if (!Fname.getText().toString().matches("^[a-zA-Z ]+$") || Fname.getText().length() < 4) {
            Toast.makeText(this, "First Name should contain minimum 4 characters", Toast.LENGTH_LONG).show();
        }

        else if (!Lname.getText().toString().matches("^[a-zA-Z ]+$") ||Lname.getText().length() < 1) {
            Toast.makeText(this, "Last Name should contain minimum 4 characters", Toast.LENGTH_SHORT).show();
        }
        else if(!mobile.getText().toString().matches("(0|91)?[6-9][0-9]{9}")){
            Toast.makeText(this,"Please Enter valid mobile number",Toast.LENGTH_SHORT).show();
        }
        else  if(!pan.getText().toString().matches("[A-Z]{5}[0-9]{4}[A-Z]{1}")){
            Toast.makeText(this,"Please Enter valid pan number",Toast.LENGTH_SHORT).show();
        }
        else if(!email.getText().toString().matches("^[a-zA-Z0-9_+&*-]+(?:\\."+"[a-zA-Z0-9_+&*-]+)*@" +"(?:[a-zA-Z0-9-]+\\.)+[a-z" +"A-Z]{2,7}$")){
            Toast.makeText(this,"Please Enter valid Email",Toast.LENGTH_SHORT).show();
        }
        else if(!dateValidation(dob.getText().toString())){
            Toast.makeText(this,"Please Enter valid DoB(dd/mm/yyyy)",Toast.LENGTH_SHORT).show();
        }
        else if(resline.getText().toString().trim().equals("")||rescity.getText().toString().trim().equals("") ||resState.getText().toString().trim().equals("") || officeline.getText().toString().trim().equals("") ||officecity.getText().toString().trim().equals("") ||officeState.getText().toString().trim().equals(""))
        {
            Toast.makeText(this,"Please enter your address",Toast.LENGTH_SHORT).show();
        }
        else if(!resPin.getText().toString().matches("^\\d{6}$") || !officePin.getText().toString().matches("^\\d{6}$")){
            Toast.makeText(this,"Please type valid Pin Code",Toast.LENGTH_SHORT).show();
        }
        else if(shopname.getText().toString().equals("")){
            Toast.makeText(this,"Please enter shopname",Toast.LENGTH_SHORT).show();
        }
        else if(deviceno.getText().toString().equals("")){
            Toast.makeText(this,"Please enter device Number",Toast.LENGTH_SHORT).show();
        }

        else {
            return true;
        }
        return false;
    }

    /**
     * Rebuilds every value from the current field text, fills the request model together with the
     * stored credentials and a fresh timestamp, then produces finalData.
     */
    private void encryptData() {
        aepsFnameVal = Fname.getText().toString().trim();
        aepsMnameVal=Mname.getText().toString().trim();
        aepsLnameVal=Lname.getText().toString().trim();
        aepsmobileVal=mobile.getText().toString().trim();
        aepspanVal=pan.getText().toString().trim();
        aepsemailVal=email.getText().toString().trim();
        aepsdobVal=dob.getText().toString().trim();
        aepsshopnameVal=shopname.getText().toString().trim();
        aepsdevicenoVal=deviceno.getText().toString().trim();
        aepsmodelnameVal=modelname.getText().toString().trim();
        aepsreslineVal=resline.getText().toString().trim();
        aepsrescityVal=rescity.getText().toString().trim();
        aepsresStateVal=resState.getText().toString().trim();
        aepsresPinVal=resPin.getText().toString().trim();
        aepsofficelineVal=officeline.getText().toString().trim();
        aepsofficecityVal=officecity.getText().toString().trim();
        aepsofficeStateVal=officeState.getText().toString().trim();
        aepsofficePinVal=officePin.getText().toString().trim();

        String timestampVal= new TimeStamp().timeStamp();

        AepsRegisterModel aepsRegisterModel=new AepsRegisterModel();
        aepsRegisterModel.setPin(PIN);
        aepsRegisterModel.setPwd(PWD);
        aepsRegisterModel.setPhone(UID);
        aepsRegisterModel.setDeviceID(deviceID);
        aepsRegisterModel.setAepsFname(aepsFnameVal);
        aepsRegisterModel.setAepsMname(aepsMnameVal);
        aepsRegisterModel.setAepsLname(aepsLnameVal);
        aepsRegisterModel.setTimestamp(timestampVal);
        aepsRegisterModel.setAepsmobile(aepsmobileVal);
        aepsRegisterModel.setAepsemail(aepsemailVal);
        aepsRegisterModel.setAepspan(aepspanVal);
        aepsRegisterModel.setAepsdob(aepsdobVal);
        aepsRegisterModel.setAepsshopname(aepsshopnameVal);
        aepsRegisterModel.setAepsdeviceno(aepsdevicenoVal);
        aepsRegisterModel.setAepsmodelname(aepsmodelnameVal);
        aepsRegisterModel.setAepsresline(aepsreslineVal);
        aepsRegisterModel.setAepsrescity(aepsrescityVal);
        aepsRegisterModel.setAepsresState(aepsresStateVal);
        aepsRegisterModel.setAepsresPin(aepsresPinVal);
        aepsRegisterModel.setAepsofficeline(aepsofficelineVal);
        aepsRegisterModel.setAepsofficecity(aepsofficecityVal);
        aepsRegisterModel.setAepofficeState(aepsofficeStateVal);
        aepsRegisterModel.setAepsofficePin(aepsofficePinVal);


        // the JSON payload is encrypted with a random key, which is itself sent RSA-encrypted
        Gson gson = new Gson();
        String originalData = gson.toJson(aepsRegisterModel);
        // A new random key for every submission; the same string is passed to the payload
        // encryption and to the RSA step.
        String aesKey = UUID.randomUUID().toString();
        RSAEncrypt encrypt = new RSAEncrypt(getApplicationContext());
        // URL-encoding lets the ciphertext sit in a query string without breaking at characters
        // such as '&', '=' or '+'.
        String encodedData = URLEncoder.encode(encrypt.encrypt(originalData, aesKey));
        try {
            // If any of the caught exceptions occurs, the error is only printed and the request
            // still goes out with the old key value.
            key = URLEncoder.encode(encrypt.rsaEcncrypt(aesKey));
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

        // Example result: "data=<encoded ciphertext>&key=<encoded wrapped key>", which
        // doInBackground appends after '?'.
        finalData = "data=" + encodedData + "&key=" + key;


    }

/**
 * Runs the request off the main thread, bracketed by the progress dialog.
 */
public class callURL extends AsyncTask<Void, Void, Void> {

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        pd = new ProgressDialog(Aeps_registration.this);
        pd.setMessage("Registering...");
        pd.setCancelable(false);
        pd.show();
    }

    @Override
    protected Void doInBackground(Void... voids) {
        String urlText = "http://paysite.example/HrAndroid/Aeps/Registration.php?" + finalData;
        String output = new NetworkPath().UniversalURL(urlText);
        // Defaults hold whenever the output cannot be parsed, so onPostExecute then reports
        // "Unable to reach the server."
        status = "FAILED";
        aeps_msg = "Unable to reach the server.";

        try {

            // Any exception from parsing the output or reading a key falls through to the catch
            // block, leaving the values already set.
            JSONObject jsonObject = new JSONObject(output);
            // status is assigned before the message is read, so a reply without "message" keeps
            // the parsed status with the default text.
            status=jsonObject.getString("status");

            if(status.equals("SUCCESS")){
                aeps_msg = jsonObject.getString("message");

                // Opens the image step while this activity remains in the back stack.
                Intent i = new Intent(getApplicationContext(), AepsImage.class);
                startActivity(i);

            }

            else if(status.equals("FAILED")){
                aeps_msg = jsonObject.getString("message");

                Toast.makeText(Aeps_registration.this,aeps_msg,Toast.LENGTH_SHORT).show();
                Log.d(TAG, "doInBackground3: "+aeps_msg);
            }

        } catch (Exception e) {

            e.printStackTrace();
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        // Guarded because pd is only assigned in onPreExecute.
        if (pd != null) {
            pd.dismiss();
        }
        Log.d(TAG, "onPostExecute4: "+aeps_msg);
        // The constant-first comparison avoids calling equals on status.
        if("SUCCESS".equals(status)) {
            Log.d(TAG, "onPostExecute5: "+status);
            Toast.makeText(Aeps_registration.this, aeps_msg, Toast.LENGTH_SHORT).show();
        }

        else if("FAILED".equals(status))
        {
            Toast.makeText(Aeps_registration.this, aeps_msg, Toast.LENGTH_SHORT).show();
        }

    }
}
}
