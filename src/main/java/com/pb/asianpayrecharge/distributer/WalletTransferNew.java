/*
 * Sends an amount from the signed-in user's wallet to a recipient whose mobile, name and shop name
 * arrive as intent extras. The transfer button first checks connectivity and the pin and amount
 * formats, then asks for confirmation. On OK, the entered values are captured, encryptData packs
 * them with the session fields into finalData, and the addBalanceTransfer task posts it. The task
 * shows the server's message and then returns to DistributorActivity. finalData, amt and pn are
 * shared fields, so encryptData must run before the task starts.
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

public class WalletTransferNew extends AppCompatActivity {
    private ActionBar actionBar;
    public String loginId;
    ConnectionDetector cd;
    Button TTA,transferbutton;
    public String Trans_mobile,Trans_name,Trans_shopname;
    EditText TransferName,TransferNumber,TransferShopName;
    private ProgressDialog pd = null;
    /**
     * amt and pn are captured when the transfer is confirmed; encryptData reads them, and the task
     * reads finalData.
     */
    public String key,amt,pn,deviceID,fcmkey,finalData,PIN,PWD,PHONEKEY;
    SharedPreferences sharedpreferences;
    /**
     * Written by the background task and read in onPostExecute on the UI thread.
     */
    public String UrlString2,result,result2,reply,message,status,ROLE;
    static final String TAG = BalnceTransferNew.class.getSimpleName();
    Boolean verified;
    EditText amount,pin;
    public String number;
    Boolean flag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_transfer_new);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        actionBar = getSupportActionBar();
        actionBar.setTitle("Wallet Transfer");
        actionBar.setDisplayHomeAsUpEnabled(true);

        cd = new ConnectionDetector(WalletTransferNew.this);
        // When offline, the warning dialog is shown but the rest of the screen is still set up.
        if (!cd.isConnected()) {
            showfailDialog();
        }
        //shared preferences
        sharedpreferences = getApplicationContext().getSharedPreferences("EggBox_Prefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        PIN = sharedpreferences.getString("pin", null);
        PWD = sharedpreferences.getString("psw", null);
        PHONEKEY = sharedpreferences.getString("Phone_Key", null);
        loginId = sharedpreferences.getString("LoginId_Key", null);
        deviceID = sharedpreferences.getString("deviceIDVal", null);
        //fcm registration id
        SharedPreferences firebasePrefs = getApplicationContext().getSharedPreferences("ah_firebase", MODE_PRIVATE);
        fcmkey = firebasePrefs.getString("regId", null);
        editor.commit();
        // The launching intent must carry extras: getExtras returns null otherwise, and the next
        // line would throw.
        Bundle extras = getIntent().getExtras();
        Trans_mobile=extras.getString("Trans_mobile");
        Trans_name=extras.getString("Trans_name");
        Trans_shopname=extras.getString("Trans_shopname");
        amount =(EditText)findViewById(R.id.trans_amount);
        pin =(EditText)findViewById(R.id.Trans_pin);

        TransferName=(EditText)findViewById(R.id.TransName);
        TransferNumber=(EditText)findViewById(R.id.TransNumber);
        TransferShopName=(EditText)findViewById(R.id.TransShopName);
        TransferName.setText(Trans_name);
        // Trans_mobile is shown here and is also sent as the recipient phone (custPhone) in
        // encryptData.
        TransferNumber.setText(Trans_mobile);
        TransferShopName.setText(Trans_shopname);

        transferbutton=(Button)findViewById(R.id.UpdateProfiel);
        transferbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Connectivity is checked at click time, then the formats, and only then is the
                // confirmation dialog shown.
                if(cd.isConnected()) {
                    if(checkValidations()){
                        AlertDialog alertDialog = new AlertDialog.Builder(WalletTransferNew.this).create();
                        alertDialog.setMessage("Are You sure?");
                        alertDialog.setCancelable(true);
                        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                                // The values are read into amt and pn before encryptData, which
                                // reads those fields. Clearing the inputs after execute does not
                                // affect the request, because the values were already captured.
                                amt = amount.getText().toString().trim();
                                pn = pin.getText().toString().trim();
                                encryptData();
                                new addBalanceTransfer().execute();
                                pin.setText("");
                                amount.setText("");
                            }
                        });
                        // setButton2 sets the negative button; cancelling also clears the pin and
                        // amount, so they must be entered again.
                        alertDialog.setButton2("Cancel", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                pin.setText("");
                                amount.setText("");
                                dialog.dismiss();
                            }
                        });
                        alertDialog.show();
                    }
                }else{
                    showfailDialog();
                }
            }
        });
    }

    private void showfailDialog() {
        final Dialog dialog = new Dialog(WalletTransferNew.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_warning);
        dialog.setCancelable(true);


        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        AppCompatButton bt_close =  dialog.findViewById(R.id.bt_close);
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
        dialog.getWindow().setAttributes(lp);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            // Home returns to DistributorActivity. With FLAG_ACTIVITY_CLEAR_TOP, if it is already
            // in the task, the activities above it, including this one, are removed.
            Intent intent = new Intent(getApplicationContext(), DistributorActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else {
            Toast.makeText(getApplicationContext(), item.getTitle(), Toast.LENGTH_SHORT).show();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back behaves like the toolbar home button instead of simply finishing.
        Intent intent = new Intent(getApplicationContext(), DistributorActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);

    }

    /**
     * Only the first failing check is reported. After trimming, the pin must be exactly 4 digits
     * ("1234" passes, "123" fails), and the amount must be 1 to 6 digits, so "999999" passes and
     * "1000000" or "50.5" fail.
     */
    public boolean checkValidations() {
        boolean result = false;
        boolean valid = pin.getText().toString().trim().matches("[0-9]{4}");
        if (!valid) {
            showAlertDialog("Message", "Enter valid Pin", false);
        } else {
            if (!amount.getText().toString().trim().matches("[0-9]{1,6}")) {
                showAlertDialog("Message", "Enter valid Amount", false);
            } else {
                result = true;
            }
        }
        return result;
    }

    /**
     * Plain message dialog with a single OK button that dismisses it.
     */
    public void showAlertDialog(String title, String msgg, Boolean status) {
        //custom alert box
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setTitle(title);
        alertDialog.setMessage(msgg);
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * Serialises the session fields, pin, amount, recipient phone and a timestamp with Gson. It
     * encrypts that JSON using a fresh UUID token and encrypts the token with rsaEcncrypt, then
     * stores both URL-encoded in finalData.
     */
    public void encryptData() {
        TimeStamp timeStamp = new TimeStamp();
        String currentTime = timeStamp.timeStamp();
        TransDataModel model = new TransDataModel();
        model.setPhone(PHONEKEY);
        model.setPin(pn);
        model.setPwd(PWD);
        model.setDeviceID(deviceID);
        model.setAmount(amt);
        model.setCustPhone(Trans_mobile);
        model.setTimestamp(currentTime);
        String transData = new Gson().toJson(model);

        String token = UUID.randomUUID().toString();
        final RSAEncrypt rsaEncrypt = new RSAEncrypt(getApplicationContext());
        String aesEncryptTransData = rsaEncrypt.encrypt(transData, token);
        String aesEncryptTransDataNew = URLEncoder.encode(aesEncryptTransData);
        // If any listed exception is caught, key keeps its previous value, null on the first call.
        try {
            key = URLEncoder.encode(rsaEncrypt.rsaEcncrypt(token));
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

        // Both parts are URL-encoded so that characters such as '&', '+' or '=' stay inside their
        // query parameters.
        finalData = "data=" + aesEncryptTransDataNew + "&key=" + key;
    }


    /**
     * Posts finalData off the UI thread, then shows the reply in a dialog on the UI thread.
     */
    private class addBalanceTransfer extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(WalletTransferNew.this);
            pd.setMessage("Sending...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            // Reads finalData, so the task must start only after encryptData.
            UrlString2 = "https://asianpay.example/HrAndroid/User/WalletTransfer.php?" + finalData;
            try {
                NetworkPath path = new NetworkPath();
                result2 = path.UniversalURL(UrlString2);
                // The reply nests JSON inside a string: for
                // {"Responce":"{\"message\":\"Done\",\"status\":\"...\"}"}, the "Responce" text is
                // parsed a second time and message becomes "Done".
                JSONObject jsonObject = new JSONObject(result2);
                String responce = jsonObject.getString("Responce");
                JSONObject responseJson = new JSONObject(responce);
                reply = responseJson.getString("message");
                status = responseJson.getString("status");
                message = reply;
            } catch (Exception e) {
                message = "Unable to reach the server.";
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {

            // Dismiss the progress dialog
            if (pd != null) {
                pd.dismiss();
            }

            final AlertDialog alertDialog = new AlertDialog.Builder(WalletTransferNew.this).create();
            alertDialog.setTitle("Message");
            alertDialog.setMessage(message);

            alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {

                    // OK opens DistributorActivity without FLAG_ACTIVITY_CLEAR_TOP, unlike the
                    // back and home paths.
                    Intent intent = new Intent(getApplicationContext(), DistributorActivity.class);
                    startActivity(intent);
                }
            });
            alertDialog.show();


        }
    }
}
