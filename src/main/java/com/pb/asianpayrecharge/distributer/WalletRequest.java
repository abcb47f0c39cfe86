/*
 * Runs the screen for sending a wallet top-up request. On creation it reads the stored session
 * values from shared preferences, encrypts a credential payload and starts a background task that
 * loads the bank names into the bank spinner. A second spinner offers fixed transfer mediums. When
 * Request is tapped, the spinner check and the field validation lead to a confirmation dialog,
 * whose OK action encrypts a request payload and sends it in another background task. The result
 * message from the server is shown in an alert. Each payload is stored in a field as a
 * "data=...&key=..." query string that its task reads later, so the matching encrypt method is
 * called before that task is executed.
 */
package com.pb.asianpayrecharge.distributer;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;

import com.google.gson.Gson;
import com.pb.asianpayrecharge.R;
import com.pb.asianpayrecharge.dashboard.ConnectionDetector;
import com.pb.asianpayrecharge.login.LogOutDataModel;
import com.pb.asianpayrecharge.modal.requestDataModel;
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

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Serves as the item-selected listener for the medium spinner only; the bank spinner gets the
 * addBank task instance as its listener.
 */
public class WalletRequest extends AppCompatActivity implements AdapterView.OnItemSelectedListener {
    private ActionBar actionBar;
    Button Request;
    /**
     * Shared by both background tasks: each onPreExecute replaces it, and each onPostExecute
     * dismisses whatever dialog the field holds at that moment.
     */
    private ProgressDialog pd = null;
    private static final String TAG = BalanceRequest.class.getSimpleName();
    /**
     * Rebuilt by addBank.doInBackground with the placeholder "Bank" at index 0, followed by the
     * server's bank names, and then used as the backing list of the bank spinner adapter.
     */
    public List<String> BankNames = new ArrayList<>();
    /**
     * itembankname and itemediumtype hold the raw spinner selections, placeholders included, while
     * medium holds only the last non-placeholder medium.
     */
    public String urlstring, requrlstring, result, result2, Bname, itembankname, itemediumtype, medium;
    ArrayAdapter<String> mediumAdapter;
       EditText Amount,Reffer;
     public String reffer;
    public String LoginId, Pin, Pass, Email, Phone, deviceId, fcmkey, Fname, Lname, Role;
    public String amount;
    /**
     * key and finalData come from encryptLogutData for the bank-list call; reqKey and finalReqData
     * come from encryptRequest for the wallet request call.
     */
    public String key, finalData;
    public String reqKey, finalReqData;
    public String message, deviceID;
    /**
     * Set in addBalanceRequest's background step; only message is shown to the user.
     */
    public String status, dispmsg;
    SharedPreferences sharedpreferences;
    ConnectionDetector cd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_request);
        cd = new ConnectionDetector(this);
        // Only shows the warning; onCreate keeps running and builds the rest of the screen.
        if (!cd.isConnected()) {
            showfailDialog();
        }
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        actionBar.setTitle("Request Wallet");
        actionBar.setDisplayHomeAsUpEnabled(true);
        // Missing keys come back as null, and those nulls are passed as they are into both payload
        // models.
        sharedpreferences = getApplicationContext().getSharedPreferences("EggBox_Prefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        LoginId = sharedpreferences.getString("LoginId_Key", null);
        Pin = sharedpreferences.getString("pin", null);
        Pass = sharedpreferences.getString("psw", null);
        Email = sharedpreferences.getString("Email_Key", null);
        Phone = sharedpreferences.getString("Phone_Key", null);
        deviceId = sharedpreferences.getString("deviceIDVal", null);
        Fname = sharedpreferences.getString("Fstname_Key", null);
        Lname = sharedpreferences.getString("Lname_Key", null);
        Role = sharedpreferences.getString("Role_Key", null);
        editor.apply();
        fcmkey = getApplicationContext().getSharedPreferences("ah_firebase", Context.MODE_PRIVATE).getString("regId", null);
        Amount = findViewById(R.id.Amount);
        Reffer = findViewById(R.id.Ref);

        Request = findViewById(R.id.Request);
        Request.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View v) {
                // Compares the current spinner selections with the placeholder strings "MEDIUM"
                // and "Bank" before any connection check or validation runs.
                if(itemediumtype !="MEDIUM" && itembankname !="Bank") {
                if (cd.isConnected()) {
                        // A failed check shows its own alert, so no confirmation dialog appears in
                        // that case.
                        if (checkValidations()) {
                            AlertDialog alertDialog = new AlertDialog.Builder(WalletRequest.this).create();
                            alertDialog.setMessage("Are You sure?");
                            alertDialog.setCancelable(true);
                            alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // The inputs are copied into fields at OK time because
                                    // encryptRequest reads amount and reffer from the fields.
                                    // encryptRequest must also run before execute, since the
                                    // task's URL is built from finalReqData. Clearing the inputs
                                    // afterwards is harmless because the values are already inside
                                    // the payload.
                                    amount = Amount.getText().toString().trim();
                                    reffer = Reffer.getText().toString().trim();
                                    encryptRequest();
                                    new addBalanceRequest().execute();
                                    Reffer.setText("");
                                    Amount.setText("");
                                }
                            });
                            // The negative button also clears both inputs, so a cancelled request
                            // starts again from empty fields.
                            alertDialog.setButton2("Cancel", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    Reffer.setText("");
                                    Amount.setText("");
                                    dialog.dismiss();
                                }
                            });
                            alertDialog.show();
                        }
                } else {
                    showfailDialog();
                }
                }else
                {
                    Toast.makeText(getApplicationContext(), "Select both Bank & Medium", Toast.LENGTH_LONG).show();

                }
            }
        });
        // encryptLogutData fills finalData, which addBank appends to its URL, so it has to come
        // first.
        if (cd.isConnected()) {
            encryptLogutData();
            new addBank().execute();
        } else {
            showfailDialog();}
        // Spinner element
       Spinner spinner = (Spinner) findViewById(R.id.spinner2);
        // Items 1 to 4 are the real mediums; "MEDIUM" at index 0 is a placeholder that
        // onItemSelected does not copy into medium.
        spinner.setOnItemSelectedListener(WalletRequest.this);
        List<String> categories = new ArrayList<>();
        categories.add("MEDIUM");
        categories.add("NEFT");
        categories.add("RTGS");
        categories.add("IMPS");
        categories.add("CASH");
        mediumAdapter = new ArrayAdapter<>(this.getApplicationContext(), R.layout.simple_spinner_item, categories);
        mediumAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(mediumAdapter);

    }

    /**
     * Builds a no-title warning dialog whose close button dismisses it and then starts the home
     * screen through an ACTION_MAIN/CATEGORY_HOME intent; this activity itself is not finished.
     */
    private void showfailDialog() {
        final Dialog dialog = new Dialog(WalletRequest.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_warning);
        dialog.setCancelable(true);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        AppCompatButton bt_close = dialog.findViewById(R.id.bt_close);
        bt_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                startActivity(intent);

            }

        });
        dialog.show();
        // The wrap-content size is applied to the dialog's window after show().
        dialog.getWindow().setAttributes(lp);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int id = menuItem.getItemId();
        // android.R.id.home is the toolbar's back arrow, which closes this screen; any other menu
        // item only toasts its title.
        if (id == android.R.id.home) {
            finish();
        } else {
            Toast.makeText(this.getApplicationContext(), menuItem.getTitle(), Toast.LENGTH_SHORT).show();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Records every selection, including the placeholder. medium keeps the last real choice,
        // so going back to "MEDIUM" leaves medium as it was and leaves itemediumtype as "MEDIUM".
        itemediumtype = parent.getItemAtPosition(position).toString();
        // Showing selected spinner item
        if (itemediumtype != "MEDIUM") {
            medium = itemediumtype;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
    /**
     * The amount must be 1 to 6 digits, so 0 to 999999 with no sign or decimal point: "1500"
     * passes and "15.00" fails. The reference must be 3 to 50 letters or digits: "AB1" passes and
     * "AB-12" fails. Only the first failed check is reported.
     */
    public boolean checkValidations() {
        boolean ret = true;
        if (!Amount.getText().toString().trim().matches("[0-9]{1,6}")) {
            ret = false;
            showAlertDialog("Message", "Enter valid Amount.", false);
        } else if(!Reffer.getText().toString().trim().matches("[0-9a-zA-Z]{3,50}")){
            ret = false;
            showAlertDialog("Message", "Reffer Number Should Contain Atleast 3 characters.", false);
        }
        return ret;
    }
    /**
     * Generic one-button alert that is used both for validation messages and for the server's
     * reply.
     */
    public void showAlertDialog(String title, String message, Boolean status) {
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
    /**
     * Async task class to get json by making HTTP call
     */
    private class addBalanceRequest extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {

            super.onPreExecute();
            // Showing progress dialog
            pd = new ProgressDialog(WalletRequest.this);
            pd.setMessage("Sending...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            try {
                requrlstring = "http://recharge-api.example/HrAndroid/User/WalletRequest.php?" + finalReqData;
                NetworkPath sh = new NetworkPath();
                result2 = sh.UniversalURL(requrlstring);
                // The reply is a JSON object whose "Responce" field holds another JSON document as
                // a string, so it is parsed a second time to read message and status.
                JSONObject resultJson = new JSONObject(result2);
                String res = resultJson.getString("Responce");
                JSONObject jsonObject = new JSONObject(res);
                message = jsonObject.getString("message");
                status = jsonObject.getString("status");
            } catch (Exception e) {
                // Any network, parse or missing-key error ends here. Only message is replaced, so
                // status keeps whatever value it had before.
                message = "Unable to reach the server.";
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Dismiss the progress dialog
            if (pd != null) {
                pd.dismiss();
            }
            // Runs whether the call succeeded or failed, showing either the server text or the
            // fallback text.
            showAlertDialog("Message", message, true);

        }
    }
    /**
     * Serializes phone, pin, password, device ID and a timestamp with Gson, then encrypts the JSON
     * with a fresh random UUID through RSAEncrypt.encrypt and encrypts the UUID itself through
     * rsaEcncrypt to make key. Both values are URL-encoded. If the key encryption throws, key
     * keeps its previous value (null on the first call), and that value is still written into
     * finalData.
     */
    private void encryptLogutData() {
        TimeStamp timeStamp = new TimeStamp();
        LogOutDataModel logOutDataModel = new LogOutDataModel();
        logOutDataModel.setPhone(Phone);
        logOutDataModel.setPin(Pin);
        logOutDataModel.setPwd(Pass);
        logOutDataModel.setDeviceID(deviceId);
        logOutDataModel.setTimestamp(timeStamp.timeStamp());
        String jsonString = new Gson().toJson(logOutDataModel);
        String uuid = UUID.randomUUID().toString();
        RSAEncrypt rsaEncrypt = new RSAEncrypt(getApplicationContext());
        String encString = rsaEncrypt.encrypt(jsonString, uuid);
        String urlEncodedData = URLEncoder.encode(encString);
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
        finalData = "data=" + urlEncodedData + "&key=" + key;
    }
    /**
     * Uses the same two-layer scheme as encryptLogutData, with bank, amount, reference and medium
     * added. It reads those from fields, so amount and reffer must be set before it is called. A
     * failure in the key step leaves reqKey as it was.
     */
    private void encryptRequest() {
        TimeStamp timeStamp = new TimeStamp();
        requestDataModel requestDataModel = new requestDataModel();
        requestDataModel.setPhone(Phone);
        requestDataModel.setPin(Pin);
        requestDataModel.setPwd(Pass);
        requestDataModel.setDeviceID(deviceId);
        requestDataModel.setBank(itembankname);
        requestDataModel.setAmount(amount);
        requestDataModel.setRef_num(reffer);
        requestDataModel.setMedium(medium);
        requestDataModel.setTimestamp(timeStamp.timeStamp());
        String jsonString = new Gson().toJson(requestDataModel);
        String uuid = UUID.randomUUID().toString();
        RSAEncrypt rsaEncrypt = new RSAEncrypt(getApplicationContext());
        String encString = rsaEncrypt.encrypt(jsonString, uuid);
        String urlEncodedData = URLEncoder.encode(encString);
        try {
            reqKey = URLEncoder.encode(rsaEncrypt.rsaEcncrypt(uuid));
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
        finalReqData = "data=" + urlEncodedData + "&key=" + reqKey;
    }
    /**
     * Async task class to get json by making HTTP call
     */
    private class addBank extends AsyncTask<Void, Void, Void> implements AdapterView.OnItemSelectedListener {
        @Override
        protected void onPreExecute() {

            super.onPreExecute();
            // Showing progress dialog
            pd = new ProgressDialog(WalletRequest.this);
            pd.setMessage("Requesting Balance...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            try {
                urlstring = "http://recharge-api.example/HrAndroid/User/GetBankDetails.php?" + finalData;
                // The list is reset and the placeholder added before the network call. If the call
                // fails, the spinner still shows "Bank" plus any names added before the error.
                BankNames.clear();
                BankNames.add("Bank");
                NetworkPath sh = new NetworkPath();
                result = sh.UniversalURL(urlstring);
                // Expects a top-level array of objects. For example,
                // [{"ben_name":"A"},{"ben_name":"B"}] gives the list ["Bank","A","B"]. Any
                // exception is swallowed silently.
                JSONArray jsnarray = new JSONArray(result);
                for (int i = 0; i < jsnarray.length(); i++) {
                    JSONObject jsonObject = jsnarray.getJSONObject(i);
                    Bname = jsonObject.getString("ben_name");
                    BankNames.add(Bname);
                }
            } catch (Exception e) {

            }
            return null;
        }
        @Override
        protected void onPostExecute(Void result) {
            // Dismiss the progress dialog
            if (pd != null) {
                pd.dismiss();
            }
            Spinner spinner = (Spinner) findViewById(R.id.spinner);
            // this is the task instance, so bank selections reach itembankname through the task's
            // own onItemSelected rather than the activity's.
            spinner.setOnItemSelectedListener(this);
            // Creating adapter for spinner
            ArrayAdapter<String> bankAdapter = new ArrayAdapter<>(getApplicationContext(), R.layout.simple_spinner_item, BankNames);
            bankAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
            spinner.setAdapter(bankAdapter);
        }

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // Also stores the placeholder "Bank" when index 0 is selected, and the Request button
            // checks for that value.
            itembankname = parent.getItemAtPosition(position).toString();
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }

        public void doSomething() {
        }
    }
}
