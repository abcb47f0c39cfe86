/*
 * Screen where a distributor sends part of their balance to one recipient, whose mobile, name and
 * shop name arrive as intent extras. When the user taps the button, the typed PIN and amount are
 * checked and a confirmation dialog is shown. On OK, the values are copied into amt and pn,
 * encryptData builds the encrypted query string in finalData, and addBalanceTransfer sends it on a
 * background thread. encryptData must run before execute because doInBackground only reads
 * finalData. The server's message is shown in a dialog whose OK button opens DistributorActivity.
 */
package com.pb.asianpayrecharge.distributer;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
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

public class BalnceTransferNew extends AppCompatActivity {
    static final String TAG = BalnceTransferNew.class.getSimpleName();
    private ActionBar actionBar;
    /**
     * pn and amt are captured from the fields when the user confirms. The request carries the
     * typed PIN pn, not the PIN read from preferences.
     */
    public String pn,PIN,PWD,PHONEKEY,loginId,amt,deviceID,Trans_mobile,Trans_name,Trans_shopname;
    Button transferbutton;
    private ProgressDialog pd = null;
    EditText amount,pin,TransferName,TransferNumber,TransferShopName;
    /**
     * finalData is written by encryptData and read by doInBackground. message holds the text that
     * onPostExecute shows, either the server's reply or a fixed failure text.
     */
    public String UrlString2,status,result,reply,result2,finalData,message,key;
    Button TTA;
    Boolean verified;
    ConnectionDetector cd;
    public String fcmkey,ROLE;
    Boolean flag;
    public String number;
    SharedPreferences sharedpreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_balnce_transfer_new);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        actionBar.setTitle("Balance Transfer");
        actionBar.setDisplayHomeAsUpEnabled(true);

        cd = new ConnectionDetector(this);


        // Being offline here only shows the warning dialog. The rest of onCreate still runs.
        if (!cd.isConnected()) {
            showfailDialog();
        }

        // Credentials and device id come from private preferences and are null when absent.
        sharedpreferences = getApplicationContext().getSharedPreferences("EggBox_Prefs", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        PIN = sharedpreferences.getString("pin", null);
        PWD = sharedpreferences.getString("psw", null);
        PHONEKEY = sharedpreferences.getString("Phone_Key", null);
        loginId = sharedpreferences.getString("LoginId_Key", null);
        deviceID = sharedpreferences.getString("deviceIDVal", null);
        fcmkey = getApplicationContext().getSharedPreferences("ah_firebase", MODE_PRIVATE).getString("regId", null);
        editor.commit();
        Intent i = this.getIntent();
        // The caller must supply Trans_mobile, Trans_name and Trans_shopname as extras.
        // Trans_mobile becomes the recipient phone in the request.
        Bundle bundle = i.getExtras();
        Trans_mobile = bundle.getString("Trans_mobile");
        Trans_name = bundle.getString("Trans_name");
        Trans_shopname = bundle.getString("Trans_shopname");



        amount = (EditText)findViewById(R.id.trans_amount);
        pin = (EditText)findViewById(R.id.Trans_pin);
        TransferName = (EditText)findViewById(R.id.TransName);
        TransferNumber = (EditText)findViewById(R.id.TransNumber);
        TransferShopName = (EditText)findViewById(R.id.TransShopName);
        TransferName.setText(Trans_name);
        TransferNumber.setText(Trans_mobile);
        TransferShopName.setText(Trans_shopname);

        // The button with this id starts the transfer flow.
        transferbutton = (Button) findViewById(R.id.UpdateProfiel);
        transferbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Connectivity is checked again on every tap, not only at startup.
                if (cd.isConnected()) {
                    if (checkValidations()) {
                        AlertDialog alertDialog = new AlertDialog.Builder(BalnceTransferNew.this).create();
                        alertDialog.setMessage("Are You sure?");
                        alertDialog.setCancelable(true);
                        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Values are captured before the fields are cleared below.
                                // encryptData serializes them immediately, so clearing the fields
                                // afterwards does not change the request.
                                amt = amount.getText().toString().trim();
                                pn = pin.getText().toString().trim();
                                encryptData();
                                // Runs after encryptData so that finalData already holds this
                                // transfer's data.
                                new addBalanceTransfer().execute();
                                pin.setText("");
                                amount.setText("");
                            }
                        });
                        alertDialog.setButton2("Cancel", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                pin.setText("");
                                amount.setText("");
                                dialog.dismiss();
                            }
                        });
                        alertDialog.show();
                    }
                }
                else {
                    showfailDialog();
                }
            }
        });

    }


    /**
     * Warning dialog for no connectivity. Its close button dismisses it and sends the user to the
     * home screen with ACTION_MAIN and CATEGORY_HOME, without finishing this activity.
     */
    private void showfailDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_warning);
        dialog.setCancelable(true);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        AppCompatButton dialogButton = (AppCompatButton) dialog.findViewById(R.id.bt_close);

        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                startActivity(intent);
            }
        });

        dialog.show();
        // Applies the WRAP_CONTENT width and height to the dialog's window once it is showing.
        dialog.getWindow().setAttributes(lp);

    }


    /**
     * Up opens DistributorActivity with FLAG_ACTIVITY_CLEAR_TOP, so an existing instance in the
     * task is reused and the activities above it are removed. Any other item just toasts its
     * title.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            Intent myIntent = new Intent(getApplicationContext(), DistributorActivity.class);
            myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(myIntent);
        } else {
            Toast.makeText(getApplicationContext(), item.getTitle(), Toast.LENGTH_SHORT).show();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back takes the same route as Up instead of the default finish.
        Intent myIntent = new Intent(getApplicationContext(), DistributorActivity.class);
        myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(myIntent);
    }




    /**
     * The PIN must be exactly four digits and the amount one to six digits. For example, "0" and
     * "000123" pass, while "12.5" and "1234567" fail. Only the first failing check is reported,
     * and the method returns true only when both match.
     */
    public boolean checkValidations() {
        Boolean valid = false;
        if (!pin.getText().toString().trim().matches("[0-9]{4}"))
            showAlertDialog("Message", "Enter valid Pin", false);
        else if(!amount.getText().toString().trim().matches("[0-9]{1,6}"))
            showAlertDialog("Message", "Enter valid Amount",false);
        else
            valid = true;
        return valid;
    }


    /**
     * Shows a one-button alert with the given title and message. OK only dismisses it.
     */
    public void showAlertDialog(String title, String message, Boolean status) {
        AlertDialog alertDialog = new AlertDialog.Builder(BalnceTransferNew.this).create();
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
     * Serializes the transfer to JSON with Gson and encrypts it with a fresh random UUID string as
     * the secret key. That key is then encrypted with rsaEcncrypt, and both parts are URL-encoded
     * into "data=...&key=...". If rsaEcncrypt throws, the stack trace is printed, key keeps its
     * previous value (null before any success), and finalData is still built.
     */
    public void encryptData() {
        TimeStamp t = new TimeStamp();
        TransDataModel customer = new TransDataModel();
        customer.setPhone(PHONEKEY);
        customer.setPin(pn);
        customer.setPwd(PWD);
        customer.setDeviceID(deviceID);
        customer.setAmount(amt);
        customer.setCustPhone(Trans_mobile);
        customer.setTimestamp(t.timeStamp());
        Gson gson = new Gson();
        String json = gson.toJson(customer);
        // A new secret key is generated on every call, so each request is encrypted differently.
        String secretKey = UUID.randomUUID().toString();
        RSAEncrypt rsaEncrypt = new RSAEncrypt(getApplicationContext());
        String Encrypt = rsaEncrypt.encrypt(json, secretKey);
        String EncryptedData = URLEncoder.encode(Encrypt);
        try {
            key = URLEncoder.encode(rsaEncrypt.rsaEcncrypt(secretKey));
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
        finalData = "data=" + EncryptedData + "&key=" + key;
    }


    /**
     * Runs the transfer request. The progress dialog cannot be cancelled while the request is in
     * flight, and the result is reported through the shared message field.
     */
    private class addBalanceTransfer extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pd = new ProgressDialog(BalnceTransferNew.this);
            pd.setMessage("Sending...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            // The encrypted payload travels as the query string of a GET-style URL.
            UrlString2 = "https://recharge-api.example/HrAndroid/User/BalanceTransfer.php?" + finalData;
            try {
                NetworkPath np = new NetworkPath();
                result2 = np.UniversalURL(UrlString2);

                // The actual result is a JSON string nested under "Responce"
                JSONObject jsonObject = new JSONObject(result2);
                JSONObject Responcemyjson = new JSONObject(jsonObject.getString("Responce"));
                // The reply's message becomes the text shown to the user.
                reply = Responcemyjson.getString("message");
                status = Responcemyjson.getString("status");
                message= reply;

            } catch (Exception e) {
                // Any failure, such as a network error, a non-JSON body or a missing key, replaces
                // the message with this fixed text. status and reply keep their earlier values.
                message = "Unable to reach the server.";
            }


            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Runs on the UI thread after doInBackground, so the dialogs here can touch views.
            if (pd != null) {
                pd.dismiss();
            }

            AlertDialog alertDialog = new AlertDialog.Builder(BalnceTransferNew.this).create();
            alertDialog.setTitle("Message");
            alertDialog.setMessage(message);
            alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // Unlike Back and Up, this opens DistributorActivity without
                    // FLAG_ACTIVITY_CLEAR_TOP.
                    Intent myIntent = new Intent(getApplicationContext(), DistributorActivity.class);
                   startActivity(myIntent);
                }
            });
            alertDialog.show();
        }
    }
}
