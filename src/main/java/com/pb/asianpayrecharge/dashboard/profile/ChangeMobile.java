/*
 * Changes the account mobile number after checking the input and asking the user to confirm. When
 * OK is pressed, encryptData reads the input views into an encrypted, URL-encoded query string in
 * finalData. Then addChangemobile appends that string to the service URL and runs the request in
 * the background. The task sets status and message for onPostExecute to show. The views are
 * cleared right after the task starts, so encryptData must run before that clearing. The progress
 * dialog pd is shared by the task and onDestroy.
 */
package com.pb.asianpayrecharge.dashboard.profile;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.gson.Gson;
import com.pb.asianpayrecharge.R;
import com.pb.asianpayrecharge.login.LoginActivity;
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

/**
 * Changes the account mobile number. After the server confirms the change it wipes the stored prefs
 * and returns to login.
 */
public class ChangeMobile extends AppCompatActivity {

    static final String TAG = ChangeMobile.class.getSimpleName();
    /**
     * These are bound in onCreate to the layout views by id; each one is read by checkValidations
     * and again by encryptData.
     */
    EditText mobile, pin, password, newmobile,confirmmobile;

    Button change;
    SharedPreferences sharedpreferences;

    private ProgressDialog pd = null;
    public String Mobile, Pin, Password, NewMobile, ConfirmMobile;
    /**
     * deviceID comes from prefs and is sent in the request as the device id.
     */
    public String deviceID, Pass;

    private String Phone;

    public String url, result, message;
    /**
     * Both are written in doInBackground and read in onPostExecute. A failed or unreadable reply
     * sets status to false.
     */
    public Boolean status = false;
    private String urlstring;
    private String finalData, key;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_mobile);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Change Mobile");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        sharedpreferences = getApplicationContext().getSharedPreferences("EggBox_Prefs", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        // Read once here; Pin is later overwritten with the value typed into the PIN field.
        deviceID = sharedpreferences.getString("deviceIDVal", null);
        Pin = sharedpreferences.getString("pin", null);
        Pass = sharedpreferences.getString("psw", null);
        editor.apply();

        mobile = findViewById(R.id.Aadhar);
        pin = findViewById(R.id.Pin);
        password = findViewById(R.id.PAN);
        newmobile = findViewById(R.id.NewMobile);
        confirmmobile = findViewById(R.id.ConfirmMobile);
        change = findViewById(R.id.ButtonChangeMobile);

        change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The confirm dialog only appears once every check passes; otherwise
                // checkValidations has already shown the reason.
                if (checkValidations()) {

                    AlertDialog alerDialog = new AlertDialog.Builder(ChangeMobile.this).create();
                    alerDialog.setMessage("Are You sure?");
                    alerDialog.setCancelable(true);

                    alerDialog.setButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                            Mobile = mobile.getText().toString().trim();
                            Pin = pin.getText().toString().trim();
                            Password = password.getText().toString().trim();
                            NewMobile = newmobile.getText().toString().trim();
                            ConfirmMobile = confirmmobile.getText().toString().trim();

                            // encryptData reads the views again, so it has to run before they are
                            // cleared below.
                            encryptData();

                            // execute() returns at once; the request itself runs in
                            // doInBackground.
                            new addChangemobile().execute();

                            // finalData is already built at this point, so clearing the views does
                            // not change what is sent.
                            mobile.setText("");
                            pin.setText("");
                            password.setText("");
                            newmobile.setText("");
                            confirmmobile.setText("");

                        }
                    });
                    // Cancel also clears every input, so the user has to type everything again.
                    alerDialog.setButton2("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mobile.setText("");
                            pin.setText("");
                            password.setText("");
                            newmobile.setText("");
                            confirmmobile.setText("");
                        }
                    });

                    alerDialog.show();

                }

            }
        });



    }
    /**
     * Builds JSON from the device id, current phone, new phone, PIN, password and a timestamp,
     * then encrypts it under a fresh random pass and RSA-encrypts the pass. Both results are
     * URL-encoded here because they go straight into a query string.
     */
    public void encryptData() {

        Mobile = mobile.getText().toString();
        Pin = pin.getText().toString();
        Password = password.getText().toString();

        TimeStamp timeStamp = new TimeStamp();
        EditProfileModel editProfileModel = new EditProfileModel();

        editProfileModel.setDeviceID(deviceID);
        editProfileModel.setNewPhone(newmobile.getText().toString());
        editProfileModel.setPhone(Mobile);
        editProfileModel.setPin(Pin);
        editProfileModel.setPwd(Password);
        editProfileModel.setTimestamp(timeStamp.timeStamp());

        Gson gson = new Gson();
        String reqJson = gson.toJson(editProfileModel);
        UUID uuid = UUID.randomUUID();
        String pass = uuid.toString();
        RSAEncrypt rsaEncrypt = new RSAEncrypt(getApplicationContext());

        String data = rsaEncrypt.encrypt(reqJson, pass);
        data = URLEncoder.encode(data);

        try {

            // If any exception below is caught, key keeps its previous value. On the first run
            // that is null, and the query then carries the text "key=null".
            key = URLEncoder.encode(rsaEncrypt.rsaEcncrypt(pass));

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

        // The result has the form "data=<encoded>&key=<encoded>", ready to follow the "?" in the
        // request URL.
        finalData = "data=" + data + "&key=" + key;
    }

    /**
     * Checks run in order, and the first failure shows its message and returns false. The mobile
     * pattern needs exactly ten digits with the first one 5 to 9: "9876543210" passes, while
     * "1234567890" and "98765" fail. The PIN must be exactly four digits. The password length is
     * checked without trimming.
     */
    public boolean checkValidations() {

        boolean validate = false;

         if (!mobile.getText().toString().matches("[5-9][0-9]{9}")) {
            showAlertDialog("Message", "Enter valid mobile no.", false);
        } else if (password.getText().length() < 6 ) {
            showAlertDialog("Message", "Password should contains atleast 6 character.", false);
        } else if (!newmobile.getText().toString().matches("[5-9][0-9]{9}")) {
             showAlertDialog("Message", "Enter valid mobile no.", false);
        } else if (!confirmmobile.getText().toString().matches("[5-9][0-9]{9}")) {
             showAlertDialog("Message", "Enter valid mobile no.", false);
        } else if (!pin.getText().toString().matches("[0-9]{4}")) {
            showAlertDialog("Message", "Enter a valid pin.", false);
        } else if (!newmobile.getText().toString().equals(confirmmobile.getText().toString())) {
             showAlertDialog("Message", "Mobile number is not matching", false);
             // Only the confirmation field is cleared on a mismatch; the new number stays as
             // typed.
             confirmmobile.setText("");
        } else {
            validate = true;
        }
        return validate;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows a dialog with a single OK button that dismisses it.
     */
    public void showAlertDialog(String title, String message, Boolean flag) {

        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the progress dialog from outliving the activity if it is destroyed
        // while the task is still running.
        if (pd != null) {
            pd.dismiss();
            pd = null;
        }
    }

    /**
     * onPreExecute and onPostExecute run on the main thread and doInBackground on a worker thread;
     * the non-cancelable progress dialog stays up until the reply is handled.
     */
    private class addChangemobile extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(ChangeMobile.this);
            pd.setMessage("Changing Mobile Number...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            String responce;
            try {
                // The URL is built here, so it always uses the finalData that encryptData set
                // before execute().
                urlstring = "https://recharge-service.example/HrAndroid/Tools/MobileChange.php?" +finalData;
                NetworkPath np = new NetworkPath();
                result = np.UniversalURL(urlstring);
                // The reply is nested: "Responce" holds a JSON string that is parsed again for
                // status and message. No reply, or one that cannot be read, is shown as the server
                // being out of reach and counts as no change.
                JSONObject json = new JSONObject(result);
                responce = json.getString("Responce");
                JSONObject responseJson = new JSONObject(responce);
                // Only the exact, case-sensitive text "SUCCESS" counts as success; any other value
                // sets status to false while still showing the server's message.
                status = responseJson.getString("status").equals("SUCCESS");
                message = responseJson.getString("message");
            } catch (Exception e)
            {
                message = "Unable to reach the server.";
                status = false;
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // pd can be null if onDestroy already dismissed and cleared it.
            if (pd != null) {
                pd.dismiss();
            }
            showAlertDialog("Message", message, status);
            // On failure the message stays on screen and the user stays here; the inputs were
            // already cleared when OK was pressed.
            if (!status) {
                return;
            }
            // Three seconds after showing the reply, all prefs in EggBox_Prefs are cleared and
            // login is opened. This happens only when the change succeeded, and the cleared prefs
            // include the stored PIN and password.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    sharedpreferences = getApplicationContext().getSharedPreferences("EggBox_Prefs", MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedpreferences.edit();
                    editor.clear();
                    editor.apply();
                    Intent intent = new Intent(ChangeMobile.this, LoginActivity.class);
                    // FLAG_ACTIVITY_CLEAR_TOP removes any activities above an existing
                    // LoginActivity in the task, and this screen is then finished.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                }
            }, 3000);
        }
    }
}
