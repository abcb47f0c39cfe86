/*
 * Collects a customer's first name, last name, address and pin code for the phone number passed in
 * by the starting intent, validates them, and sends a registration request to the money-transfer
 * server. onCreate reads the stored login phone, pin, password and device id once, and encryptData
 * combines them with the form values into a JSON payload. The payload is encrypted with a fresh
 * random session key, that key is RSA-encrypted, and both are stored URL-encoded in finalData.
 * callURL must run after encryptData because it reads finalData. It sends the request off the main
 * thread, records status and dmt_msg in activity fields, and on success saves the remitter number
 * and opens the OTP screen, after which onPostExecute shows the server message.
 */
package com.pb.asianpayrecharge.dashboard.dmt;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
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
import com.pb.asianpayrecharge.modal.GoDmtRegisterModel;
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

public class Dmt_registersingle extends AppCompatActivity {
    /**
     * Created in onPreExecute and dismissed in onPostExecute, so it stays up for the whole
     * request.
     */
    private ProgressDialog pd = null;
    boolean flag = true;
    EditText Fname,Lname,address;
    String MobileNumber;
    Button registerButton;
    private String key, finalData, selectedBank,finalData1, key1;
    SharedPreferences sharedPreferences;
    String UID,PIN,PWD,deviceID,status,dmt_msg;
    EditText pin_code_et;
    ActionBar actionBar;

    private static final String TAG = Dmt_registersingle.class.getSimpleName();
    private String FnameVal;


    private String LnameVal;
    private String addresVal;
    private String pincodeVal;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dmt_registersingle);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        actionBar.setTitle("DMT Registration");
        actionBar.setDisplayHomeAsUpEnabled(true);

        sharedPreferences = getApplicationContext().getSharedPreferences("EggBox_Prefs", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        UID = sharedPreferences.getString("Phone_Key", null);
        PIN = sharedPreferences.getString("pin", null);
        PWD = sharedPreferences.getString("psw", null);
        deviceID = sharedPreferences.getString("deviceIDVal",null);
        editor.commit();

        // The customer's phone number, supplied by the starting screen, sent as custPhone rather
        // than as the logged-in user's phone.
        MobileNumber = getIntent().getExtras().getString("phone");
        Fname = findViewById(R.id.fname);
        Lname = findViewById(R.id.lname);
        address = findViewById(R.id.Address);
        pin_code_et = findViewById(R.id.pin_code_et);

        registerButton = (Button) findViewById(R.id.Buttonadd);

        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // encryptData has to run before the task starts so that finalData is filled when
                // doInBackground builds the URL.
                if(checkValidation()){
                    encryptData();
                    new callURL().execute();
                }

            }
        });

    }

    /**
     * Checks fields in order and stops at the first failure, showing one toast for it. Names may
     * hold only letters and spaces and need at least 5 characters counted before trimming, so
     * "Ravi" and "Ravi1" both fail. The address only has to be non-blank after trimming. The pin
     * code must be exactly six digits: "56001" fails and "560001" passes.
     */
    private boolean checkValidation(){
        if(Fname.getText().toString().matches("^[a-zA-Z ]+$") && Fname.getText().length()>=5){
            if(Lname.getText().toString().matches("^[a-zA-Z ]+$") && Lname.getText().length()>=5) {
                if (address.getText().toString().trim().equals("")) {
                    Toast.makeText(this, "Please enter your address", Toast.LENGTH_SHORT).show();
                } else {
                    if(pin_code_et.getText().toString().matches("^\\d{6}$")){
                        return true;
                    }else {
                        Toast.makeText(this, "Please type valid Pin Code", Toast.LENGTH_SHORT).show();
                    }
                }
            }else {
                Toast.makeText(this, "Last Name should contain minimum 5 characters", Toast.LENGTH_SHORT).show();
            }

        }else {
            Toast.makeText(this, "First Name should contain minimum 5 characters", Toast.LENGTH_LONG).show();
        }
        return false;
    }

    private void encryptData()
    {
        // Values are trimmed here, while validation measured the names untrimmed, so "  Ravi"
        // passes the length check and is sent as "Ravi".
        FnameVal = Fname.getText().toString().trim();
        LnameVal = Lname.getText().toString().trim();
        addresVal = address.getText().toString().trim();
        pincodeVal = pin_code_et.getText().toString().trim();
        TimeStamp stamp = new TimeStamp();
        GoDmtRegisterModel customerModel = new GoDmtRegisterModel();
        customerModel.setPin(PIN);
        customerModel.setPwd(PWD);
        customerModel.setPhone(UID);
        customerModel.setDeviceID(deviceID);
        customerModel.setTimestamp(stamp.timeStamp());
        customerModel.setCustFirstName(FnameVal);
        customerModel.setCustLastName(LnameVal);
        customerModel.setCustPhone(MobileNumber);
        customerModel.setCustAddress(addresVal);
        customerModel.setCustpincode(pincodeVal);
        // This purpose string tells this request apart from the REGISTERUSEROTP request that the
        // OTP screen sends to the same endpoint.
        customerModel.setPurpose("REGISTERUSER");
        Gson gson = new Gson();
        String json = gson.toJson(customerModel);
        // A new key is generated on every call, so each request is encrypted under its own session
        // key.
        String stringKey = UUID.randomUUID().toString();  //Random session key

        RSAEncrypt encrypt = new RSAEncrypt(getApplicationContext()); //Data is encrypted with the session key, the key itself with RSA
        String encodedstr = encrypt.encrypt(json,stringKey);

        // URL-encoding keeps any reserved characters in the ciphertext intact once it is placed in
        // the query string.
        String encodedstr_final = URLEncoder.encode(encodedstr);

        try {
            // If any of the caught exceptions occurs, key keeps its earlier value (null before the
            // first success), and finalData is still assembled below.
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
        // Resulting query has the form data=<encrypted payload>&key=<encrypted session key>, and
        // doInBackground appends it to the endpoint URL.
        finalData = "data="+encodedstr_final+"&key="+key;
    }

    public class callURL extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Not cancelable, so the user cannot dismiss it and act on the form while the request
            // is in flight.
            pd = new ProgressDialog(Dmt_registersingle.this);
            pd.setMessage("Registering...");
            pd.setCancelable(false);
            pd.show();

        }

        @Override
        protected Void doInBackground(Void... voids) {
            SharedPreferences.Editor editor;
            String finalUrl = "https://recharge.example/HrAndroid/MoneyTransfer/DmtIndex.php?" + finalData;
            NetworkPath netPath = new NetworkPath();
            String Response = netPath.UniversalURL(finalUrl);
            try {

                // Any exception, such as a null response or a missing "status", "phone" or
                // "message" field, is treated as FAILED with the "Unable to reach the server."
                // message.
                JSONObject jobject = new JSONObject(Response);
                status = jobject.getString("status");
                // Only SUCCESS and FAILED are handled. Any other status leaves dmt_msg as it was,
                // and onPostExecute then shows no toast.
                if (status.equals("SUCCESS")){
                    String phone = jobject.getString("phone");
                    dmt_msg = jobject.getString("message");



                    // Saves the remitter number for later screens and passes the same number to
                    // the OTP screen as custPhone.
                    sharedPreferences = getApplicationContext().getSharedPreferences("EggBox_Prefs",MODE_PRIVATE);
                    editor = sharedPreferences.edit();
                    editor.putString("remitter_num",phone);
                    editor.apply();


                    // The OTP screen is opened here, before onPostExecute dismisses the dialog and
                    // shows the success toast.
                    Intent intent = new Intent(getApplicationContext(), GoDelBen_OTP.class);
                    intent.putExtra("custPhone",phone);
                    startActivity(intent);

                }else if(status.equals("FAILED")){
                    dmt_msg = jobject.getString("message");
                    Log.d(TAG, "doInBackground3: "+dmt_msg);

                }

            } catch (Exception e) {
                e.printStackTrace();
                status = "FAILED";
                dmt_msg = "Unable to reach the server.";
            }


            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {

            if (pd != null) {
                pd.dismiss();
            }
            Log.d(TAG, "onPostExecute4: "+dmt_msg);
            // Both known statuses show the server message. Any other status shows nothing.
            if ("SUCCESS".equals(status)){
                Log.d(TAG, "onPostExecute5: "+status);
                Toast.makeText(Dmt_registersingle.this,dmt_msg,Toast.LENGTH_SHORT).show();
            }
            if("FAILED".equals(status)){
                Toast.makeText(Dmt_registersingle.this,dmt_msg,Toast.LENGTH_SHORT).show();
            }



        }
    }

    @Override
    public void onBackPressed() {

        // Back navigation returns to ValidateCustNumber. With FLAG_ACTIVITY_CLEAR_TOP, if that
        // screen is already in the task, the activities above it, including this one, are cleared.
        Intent intent = new Intent(getApplicationContext(),ValidateCustNumber.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes the screen, and any other item only toasts its title. The
        // super call runs in both cases.
        switch (item.getItemId()){
            case android.R.id.home:
                finish();
                break;
            default:
                Toast.makeText(getApplicationContext(),item.getTitle(),Toast.LENGTH_SHORT).show();

        }
        return super.onOptionsItemSelected(item);

    }
}
