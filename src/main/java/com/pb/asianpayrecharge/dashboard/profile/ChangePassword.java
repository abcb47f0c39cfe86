/*
 * Lets a user change the account password. onCreate reads the device ID from the "EggBox_Prefs"
 * preferences and wires a button whose click runs checkValidations, asks for confirmation, then
 * copies the trimmed inputs into fields, calls encryptData and starts addChangepin. encryptData
 * must run first because it builds finalData, which the task appends as the query string of a GET
 * request on a background thread. The task parses a nested JSON reply into status and message and
 * shows them. On success it clears every stored preference after three seconds and returns to
 * LoginActivity.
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
import android.util.Log;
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

public class ChangePassword extends AppCompatActivity {

    static final String TAG = ChangePassword.class.getSimpleName();
    Button change;
    EditText mobile, oldpassword, newpassword, confirmpassword, pin;
    /**
     * Trimmed copies of the inputs, taken only when the user confirms; encryptData reads them, so
     * they must be set before it runs. Pin starts with the stored "pin" value and is overwritten
     * by the typed pin on confirm.
     */
    public String Mobile, OldPassword, NewPassword, ConfirmPassword, Pin;
    /**
     * message and status are written by addChangepin.doInBackground and read in its onPostExecute;
     * status starts false and is false after any failure.
     */
    public String message;
    public Boolean status = false;
    public String url;
    private String urlstring;
    public String result;
    /**
     * Owned by the running task; onDestroy dismisses and nulls it so the dialog does not outlive
     * the activity.
     */
    private ProgressDialog pd = null;
    /**
     * finalData is the "data=...&key=..." query string built by encryptData; key keeps its
     * previous value, null before the first success, if rsaEcncrypt throws.
     */
    private String finalData, key;
    SharedPreferences sharedpreferences;
    public String deviceID;
    public String Pass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);


        Toolbar toolbar = findViewById(R.id.toolbar);

        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Change Password");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        sharedpreferences = getApplicationContext().getSharedPreferences(
                "EggBox_Prefs", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();

        // Null when "deviceIDVal" was never stored; the value is put into the request model
        // unchanged.
        deviceID = sharedpreferences.getString("deviceIDVal", null);

        Pin = sharedpreferences.getString("pin", null);
        Pass = sharedpreferences.getString("psw", null);

        editor.apply();

        // View ids do not follow the field roles: mobile comes from R.id.Aadhar and the old
        // password from R.id.PAN, so layout edits must keep these ids.
        mobile = (EditText) findViewById(R.id.Aadhar);
        pin = (EditText) findViewById(R.id.Pin);
        oldpassword = (EditText) findViewById(R.id.PAN);
        newpassword = (EditText) findViewById(R.id.NewPassword);
        confirmpassword = (EditText) findViewById(R.id.ConfirmPassword);

        change = (Button) findViewById(R.id.ButtonChangePin);


        change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // checkValidations shows its own error dialog, so nothing else is needed when it
                // returns false.
                if (checkValidations()) {
                    AlertDialog alertDialog = new AlertDialog.Builder(ChangePassword.this)
                            .create();
                    alertDialog.setMessage("Are You sure?");
                    alertDialog.setCancelable(true);
                    alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                            // Trimming happens after validation, which tested the raw text; "
                            // 12345" passes the 6-character check but is sent as the 5-character
                            // "12345".
                            Mobile = mobile.getText().toString().trim();

                            Pin = pin.getText().toString().trim();

                            OldPassword = oldpassword.getText().toString().trim();
                            NewPassword = newpassword.getText().toString().trim();
                            ConfirmPassword = confirmpassword.getText().toString().trim();

                            // encryptData fills finalData synchronously before the task starts,
                            // since doInBackground reads that field from another thread.
                            encryptData();
                            new addChangepin().execute();

                            // The request data is already in finalData, so clearing the fields
                            // here does not change what is sent.
                            mobile.setText("");
                            pin.setText("");
                            oldpassword.setText("");
                            newpassword.setText("");
                            confirmpassword.setText("");

                        }
                    });
                    // Cancel also wipes every input, so the user must retype all five fields.
                    alertDialog.setButton2("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            mobile.setText("");
                            pin.setText("");
                            oldpassword.setText("");
                            newpassword.setText("");
                            confirmpassword.setText("");
                        }
                    });

                    alertDialog.show();
                }
            }
        });
    }

    /**
     * Checks run in order and stop at the first failure, showing one dialog: mobile exactly 10
     * digits, each password at least 6 characters, pin exactly 4 digits, then new and confirm
     * equal. A mobile of "98765" is reported first even if every other field is also wrong.
     */
    public boolean checkValidations() {

        boolean allConditionsFulFilled = false;
        Boolean validMobile = mobile.getText().toString().matches("[0-9]{10}");

        if (!validMobile) {

            showAlertDialog("Message", "Enter valid mobile no.", false);
        } else if (oldpassword.getText().length() < 6) {
            showAlertDialog("Message", "Password should contains atleast 6 character.", false);
        } else if (newpassword.getText().length() < 6) {
            showAlertDialog("Message", " New Password should contains atleast 6 character.", false);
        } else if (confirmpassword.getText().length() < 6) {
            showAlertDialog("Message", "Confirm Password should contains atleast 6 character.", false);
        } else if (!pin.getText().toString().matches("[0-9]{4}")) {
            showAlertDialog("Message", "Enter a valid pin.", false);
        } else if (!newpassword.getText().toString().equals(confirmpassword.getText().toString())) {
            showAlertDialog("Message", "Password is not matching", false);
            confirmpassword.setText("");
        } else {
            allConditionsFulFilled = true;
        }

        return allConditionsFulFilled;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        //respond to menu item selection
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows a titled message with one OK button that dismisses the dialog.
     */
    public void showAlertDialog(String title, String message, Boolean status) {

        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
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
        if (pd != null) {
            pd.dismiss();
            pd = null;
        }
    }

    /**
     * Fills an EditProfileModel with device ID, phone, pin, old password as pwd, new password as
     * newpwd and a timestamp, turns it into JSON with Gson, and passes the JSON with a new UUID
     * string to RSAEncrypt.encrypt; the same UUID string then goes through rsaEcncrypt so both
     * results travel in one query string.
     */
    public void encryptData() {
        TimeStamp ts = new TimeStamp();
        EditProfileModel editProfileModel = new EditProfileModel();

        editProfileModel.setDeviceID(deviceID);
        editProfileModel.setPhone(Mobile);
        editProfileModel.setPin(Pin);
        editProfileModel.setPwd(OldPassword);
        editProfileModel.setNewpwd(NewPassword);
        editProfileModel.setTimestamp(ts.timeStamp());


        Gson gson = new Gson();
        String json = gson.toJson(editProfileModel);

        // Random AES secret taken from a UUID string.
        String aessecret = UUID.randomUUID().toString();

        RSAEncrypt rsaEncrypt = new RSAEncrypt(getApplicationContext());

        String encryptedData = rsaEncrypt.encrypt(json, aessecret);

        // Both values go straight into a URL query, so characters such as '+', '&' or '=' must be
        // percent-encoded or the server would split or misread them.
        String encryptedDataEncoded = URLEncoder.encode(encryptedData);
        Log.d(TAG, "encryptData: " + encryptedDataEncoded);

        // Every checked exception is only printed; execution continues and finalData is still
        // built with whatever key holds.
        try {
            key = rsaEncrypt.rsaEcncrypt(aessecret);
            key = URLEncoder.encode(key);
        } catch (NoSuchPaddingException e1) {
            e1.printStackTrace();
        } catch (NoSuchAlgorithmException e1) {
            e1.printStackTrace();
        } catch (InvalidKeySpecException e1) {
            e1.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        finalData = "data=" + encryptedDataEncoded + "&key=" + key;
    }

    /**
     * Runs the request off the UI thread: onPreExecute shows a non-cancelable progress dialog,
     * doInBackground calls the server, and onPostExecute reports the outcome and on success logs
     * the user out.
     */
    private class addChangepin extends AsyncTask<Void, Void, Void> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pd = new ProgressDialog(ChangePassword.this);
            pd.setMessage("Changing Password...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected Void doInBackground(Void... params) {

            try {

                urlstring = "http://recharge.example/HrAndroid/Tools/PasswordChange.php?" + finalData;

                NetworkPath networkPath = new NetworkPath();
                result = networkPath.UniversalURL(urlstring);

                // The reply's "Responce" field is itself a JSON string, so it is parsed twice;
                // {"Responce":"{\"status\":\"SUCCESS\",\"message\":\"Done\"}"} yields status true
                // and message "Done".
                JSONObject resultJson = new JSONObject(result);
                String response = resultJson.getString("Responce");

                JSONObject responseJson = new JSONObject(response);
                // Only the exact, case-sensitive text "SUCCESS" counts as success.
                status = responseJson.getString("status").equals("SUCCESS");
                message = responseJson.getString("message");
            } catch (Exception e) {
                message = "Unable to reach the server.";
                status = false;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            if (pd != null) {
                pd.dismiss();
            }
            // The dialog is shown before the early return, so failures and successes both get a
            // message.
            showAlertDialog("Message", message, status);
            if (!status) {
                return;
            }

            // The 3000 ms delay leaves the success dialog readable; then every key in
            // "EggBox_Prefs" is removed, device ID and pin included, and LoginActivity is started
            // with FLAG_ACTIVITY_CLEAR_TOP before this screen finishes.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    sharedpreferences = getApplicationContext().getSharedPreferences(
                            "EggBox_Prefs", MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedpreferences.edit();
                    editor.clear();
                    editor.apply();

                    Intent intent = new Intent(ChangePassword.this, LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                }
            }, 3000);


        }
    }


}
