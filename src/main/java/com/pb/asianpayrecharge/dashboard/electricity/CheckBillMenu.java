/*
 * Collects an account number for a bill operator, fetches that account's bill from a remote
 * service and opens CheckBillDesc with the result. onCreate loads stored credentials and the
 * operator code and name passed in. The Check button then calls encryptData, which fills
 * finalData, and starts addCheckBill. That task sends finalData over HTTP off the UI thread and
 * parses the reply into shared fields and a flag; onPostExecute then either launches CheckBillDesc
 * with those fields or shows the error text in a dialog. encryptData must run before the task,
 * since the task reads only finalData.
 */
package com.pb.asianpayrecharge.dashboard.electricity;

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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.gson.Gson;
import com.pb.asianpayrecharge.R;
import com.pb.asianpayrecharge.dashboard.gas.GasBillDataModel;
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

public class CheckBillMenu extends AppCompatActivity {

    /**
     * Created in onPreExecute and dismissed in onPostExecute; it stays null until the first check.
     */
    private ProgressDialog pd = null;
    SharedPreferences sharedpreferences;
    public String UID, PWD, PIN, deviceID, status, flag, billstatus;
    public String PDCHECK, PDCODE, PDNAME, CustomerNumber;
    private String TB1;
    TextView TextBox1;
    public String message;
    public String dueamount;
    public String duedate;
    EditText Account;
    ImageView imageView;
    Button Check;
    public String fcmkey;
    public String errormsg;
    public String customername;
    public String billnumber;
    public String billdate;
    public String billperiod;
    public String billrefer;
    ActionBar actionBar;
    public static final String TAG = "CheckBillMenu";

    public String result;
    private String key;
    private String UrlString;
    private String finalData;
    public String urlstring;
    TextView opnameTV;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_bill_menu);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        actionBar.setTitle("Check Your Bill");
        actionBar.setDisplayHomeAsUpEnabled(true);

        // Each credential defaults to null when nothing is stored under its key, and it is used
        // as-is in the request.
        sharedpreferences = getApplicationContext().getSharedPreferences("EggBox_Prefs", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedpreferences.edit();
        UID = sharedpreferences.getString("Phone_Key", null);
        PIN = sharedpreferences.getString("pin", null);
        PWD = sharedpreferences.getString("psw", null);
        deviceID = sharedpreferences.getString("deviceIDVal", null);
        editor.apply();

        SharedPreferences firepref = getApplicationContext().getSharedPreferences("ah_firebase", Context.MODE_PRIVATE);
        fcmkey = firepref.getString("regId", null);
        editor.commit();

        Intent intent = getIntent();
        // PDCODE must be present, because switchImage switches on it and a switch on a null String
        // throws NullPointerException.
        TB1 = intent.getStringExtra("TB1");
        PDCODE = intent.getStringExtra("PDCODE");
        PDNAME = intent.getStringExtra("PDNAME");

        Account = (EditText) findViewById(R.id.Account);
        Check = (Button) findViewById(R.id.Check);

        TextBox1 = (TextView) findViewById(R.id.textboxone);

        TextBox1.setText(TB1);

        Check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Read when the button is pressed, so each check uses the text entered at that
                // moment, with surrounding spaces removed.
                CustomerNumber = Account.getText().toString().trim();
                urlstring = "uid=" + UID +
                        "&pwd=" + PWD +
                        "&pin=" + PIN +
                        "&deviceID=" + deviceID +
                        "&account=" + CustomerNumber +
                        "&opCode=" + PDCODE;

                encryptData();
                // A new task instance is made on each click, because an AsyncTask can be executed
                // only once.
                new addCheckBill().execute();
            }
        });

        opnameTV = (TextView) findViewById(R.id.opnameTV);
        opnameTV.setText(PDNAME);

        imageView=findViewById(R.id.imageView);

        switchImage();

    }

    // Encrypts the request with a random AES key and sends that key RSA-encrypted alongside it.
    private void encryptData() {


        // The timestamp goes inside the encrypted payload, so two checks of the same account at
        // different times produce different request bodies.
        TimeStamp timestamp = new TimeStamp();
        GasBillDataModel mGasbillModel = new GasBillDataModel();
        mGasbillModel.setUid(UID);
        mGasbillModel.setPwd(PWD);
        mGasbillModel.setPin(PIN);
        mGasbillModel.setDeviceID(deviceID);
        mGasbillModel.setAccount(CustomerNumber);
        mGasbillModel.setOpCode(PDCODE);
        mGasbillModel.setTimestamp(timestamp.timeStamp());

        Gson gson = new Gson();

        String json = gson.toJson(mGasbillModel);

        // A fresh random UUID string serves as the symmetric key for each request, so no key is
        // shared between checks.
        String aesKey = UUID.randomUUID().toString();
        RSAEncrypt encryptor = new RSAEncrypt(getApplicationContext());

        // Both ciphertexts are URL-encoded because they are placed into a query string, where
        // reserved characters would otherwise be misread.
        String encryptedData = URLEncoder.encode(encryptor.encrypt(json, aesKey));
        try {
            // If RSA encryption of the key fails, the stack trace is printed and key keeps its
            // previous value (null on the first check), and the request is still built and sent.
            key = URLEncoder.encode(encryptor.rsaEcncrypt(aesKey));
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

        // finalData is the only input addCheckBill uses, so it has to be set before the task runs.
        finalData = "data=" + encryptedData + "&key=" + key;

    }

    private void switchImage() {
        // Only the codes "101" to "105" have their own images; any other code shows the gifloader
        // drawable.
        switch (PDCODE) {
            case "101":
                imageView.setImageResource(R.drawable.electbescom);
                break;
            case "102":
                imageView.setImageResource(R.drawable.electcescom);
                break;
            case "103":
                imageView.setImageResource(R.drawable.electgescom);
                break;
            case "104":
                imageView.setImageResource(R.drawable.electhescom);
                break;
            case "105":
                imageView.setImageResource(R.drawable.electmescom);
                break;
                default:
            imageView.setImageResource(R.drawable.gifloader);
        }
    }


    /**
     * Runs the fetch off the UI thread. Fields written in doInBackground are visible in
     * onPostExecute because AsyncTask runs those steps in that order.
     */
    private class addCheckBill extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(CheckBillMenu.this);
            pd.setTitle("Please Wait..");
            pd.setMessage("Authenticating...");
            // The dialog cannot be cancelled, so it blocks the screen until onPostExecute
            // dismisses it.
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            Log.i("AddClientActivity", "Background thread starting");

            try {
                // The encrypted payload and the wrapped key travel in the URL query string of this
                // request.
                UrlString = "http://billpay.example/HrAndroid/BillFetch/Fetch.php?" + finalData;
                NetworkPath mNetworkPath = new NetworkPath();
                result = mNetworkPath.UniversalURL(UrlString);

                JSONObject jsonObject = new JSONObject(result);

                // The reply holds the bill under "Responce" as text that is parsed a second time,
                // e.g. {"Responce":"{\"status\":\"SUCCESS\",...}"}. getString also returns a
                // nested object as JSON text, so either form parses.
                String Resposnse=jsonObject.getString("Responce");
                JSONObject responseObject = new JSONObject(Resposnse);
                billstatus=responseObject.getString("status");
                Log.d(TAG, "doInBackground: " + UrlString);
                Log.e(TAG, "fetch out...." + result);

                // Starts as failure; only the SUCCESS branch sets "testing", which onPostExecute
                // treats as the sole success signal.
                flag = "test";
                // Any status other than exactly "SUCCESS" counts as failure, and its text comes
                // from the reply's "message" field.
                if (billstatus.equals("SUCCESS")) {
                    flag = "testing";
                    dueamount = responseObject.getString("dueamount");
                    duedate = responseObject.getString("duedate");
                    customername = responseObject.getString("customername");
                    billnumber = responseObject.getString("billnumber");
                    billdate = responseObject.getString("billdate");
                    billrefer = responseObject.getString("billrefer_id");

                } else {
                    errormsg = responseObject.getString("message");
                }

                Log.d("AddClientActivity", "Mail Sent ");
            } catch (Exception e) {
                Log.d("AddClientActivity", "Exception " + e.toString());
                // Any error resets the flag, including a missing bill key after the flag was
                // already set to "testing", so no partial bill is shown.
                flag = "test";
                errormsg = "Unable to reach the server.";
            }

            return null;
        }

        protected void onPostExecute(Void result) {
            // for ProgressDialod
            if (pd != null)
                pd.dismiss();
            if ("testing".equals(flag)) {
                // On success, the bill fields and the typed account number are passed as extras
                // under the keys CheckBillDesc reads.
                Intent intent = new Intent(getApplicationContext(), CheckBillDesc.class);
                intent.putExtra("dueamount", dueamount);
                intent.putExtra("duenumber", CustomerNumber);
                intent.putExtra("duedate", duedate);
                intent.putExtra("customername", customername);
                intent.putExtra("billnumber", billnumber);
                intent.putExtra("billdate", billdate);
                intent.putExtra("billrefer", billrefer);
                intent.putExtra("PDNAME", PDNAME);
                intent.putExtra("PDCODE", PDCODE);
                startActivity(intent);
            } else
                showAlertDialog("Message", errormsg, false);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any menu item, including the toolbar back arrow, closes the screen.
        finish();
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onBackPressed() {
        // Back closes the screen directly, without calling the superclass.
        finish();
    }


    /**
     * Shows a plain dialog with the given title and message; OK only dismisses it and leaves the
     * form open for another try.
     */
    public void showAlertDialog(String title, String message, Boolean status) {
        AlertDialog alertDialog = new AlertDialog.Builder(CheckBillMenu.this).create();

        // Setting Dialog Title
        alertDialog.setTitle(title);

        // Setting Dialog Message
        alertDialog.setMessage(message);

        // Setting OK Button
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();

            }
        });

        // Showing Alert Message
        alertDialog.show();
    }


}
