/*
 * Shows one balance transfer, passed in through Intent extras, and lets the distributor mark it as
 * paid on the server. onCreate fills the text views from the extras and wires the Paid button. If
 * pay is already "Paid", the button only shows a toast. Otherwise, after a confirmation,
 * encryptLogutData builds finalData including the transfer's cid, and CheckPaid sends it to the
 * BalanceTransferStatus endpoint. The server's message is then shown in an alert whose OK returns
 * to BalTransfDetailsActivity, which is also where back and up navigation lead.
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
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;

import com.google.gson.Gson;
import com.pb.asianpayrecharge.R;
import com.pb.asianpayrecharge.dashboard.ConnectionDetector;
import com.pb.asianpayrecharge.dashboard.prepaid.mob.RechargeComplaint;
import com.pb.asianpayrecharge.login.LogOutDataModel;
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

public class BalanceTransferDetailsProfile extends AppCompatActivity {
    private static final String TAG = RechargeComplaint.class.getSimpleName();
    String Message;
    public String pictureUrl,dispmsg;
    public String cid,pay;
    Button paid;

    SharedPreferences sharedpreferences;

    /**
     * result, status and finalData are written by encryptLogutData and CheckPaid and read across
     * threads through these fields.
     */
    public String status, message, result, key, urlString, Pin, Pass, Phone, deviceId, fcmkey, finalData;
    private ActionBar actionBar;
    ConnectionDetector cd;
    private ProgressDialog pd = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_balance_transfer_details_profile);
        // Keys missing from the preferences come back as null and are serialized as such into the
        // payload.
        sharedpreferences = getApplicationContext().getSharedPreferences("EggBox_Prefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedpreferences.edit();
        Pin = sharedpreferences.getString("pin", null);
        Pass = sharedpreferences.getString("psw", null);
        Phone = sharedpreferences.getString("Phone_Key", null);
        deviceId = sharedpreferences.getString("deviceIDVal", null);
        edit.apply();
        SharedPreferences sharedPref = getApplicationContext().getSharedPreferences("ah_firebase", Context.MODE_PRIVATE);
        fcmkey = sharedPref.getString("regId", null);
        edit.commit();
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        actionBar.setTitle("Balance Transferred Details");



        actionBar.setDisplayHomeAsUpEnabled(true);
        TextView oldBalance = (TextView) findViewById(R.id.oldBal);
        TextView newBalance = (TextView) findViewById(R.id.NewBal);
        TextView custName = (TextView) findViewById(R.id.customerName);
        TextView TransfedAmt = (TextView) findViewById(R.id.TransferedAmt);
        TextView cellNu = (TextView) findViewById(R.id.cphonenumber);
        TextView date = (TextView) findViewById(R.id.tdate);
        paid = (Button) findViewById(R.id.Paid);
        //receiving the shared data
        Intent intent = getIntent();
        String TranferedAmount = intent.getStringExtra("TranferedAmount");
        String OldBalance = intent.getStringExtra("OldBalance");
        String MobileNumber = intent.getStringExtra("MobileNumber");
        String DateTime = intent.getStringExtra("DateTime");
        String Newbalance = intent.getStringExtra("Newbalance");
        String Customername = intent.getStringExtra("Customername");
        // cid identifies this transfer to the server through LogOutDataModel.setCid.
        cid = intent.getStringExtra("cid");
        // The launching Intent must carry the "pay" and "Picture" extras. If either is missing,
        // getStringExtra returns null, and the following equals or replaceAll call throws,
        // crashing onCreate.
        pay = intent.getStringExtra("pay");
        pay.equals("Paid");
        pictureUrl = intent.getStringExtra("Picture");
        // Escapes spaces for use in a URL, for example "my pic.jpg" becomes "my%20pic.jpg".
        pictureUrl = pictureUrl.replaceAll(" ", "%20");

        oldBalance.setText(OldBalance);
        TransfedAmt.setText(TranferedAmount);
        newBalance.setText(Newbalance);
        custName.setText(Customername);
        cellNu.setText(MobileNumber);
        date.setText(DateTime);

          paid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An exact, case-sensitive match, so "paid" or "PAID" still opens the
                // confirmation.
                if (pay.equals("Paid")) {
                    Toast.makeText(getBaseContext(), "Already status has been updated to Paid", Toast.LENGTH_LONG).show();

                } else {

                    //  Alert Dialog for confirmation

                    final android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(BalanceTransferDetailsProfile.this).create();
                    dialog.setTitle("Are you sure?");
                    dialog.setMessage("Click ok only if the retailor has paid you the amount");
                    dialog.setCancelable(true);
                    dialog.setButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Builds finalData on the UI thread before the task starts, because
                            // CheckPaid builds its URL from it.
                            encryptLogutData();
                            new CheckPaid().execute();

                        }
                    });
                    dialog.setButton2("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
            }
        });
    }

    private void showfailDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_warning);
        dialog.setCancelable(true);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        final AppCompatButton bt_yes = (AppCompatButton) dialog.findViewById(R.id.bt_close);

        bt_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close dialog
                dialog.dismiss();

                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                startActivity(intent);
            }
        });


        dialog.show();
        dialog.getWindow().setAttributes(lp);

    }

    // back activity

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // With CLEAR_TOP, if BalTransfDetailsActivity is already in the back stack, the activities
        // above it, including this one, are cleared; otherwise a new instance starts.
        if (item.getItemId() == android.R.id.home) {
            Intent myIntent = new Intent(getApplicationContext(), BalTransfDetailsActivity.class);
            myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(myIntent);
        } else {
            Toast.makeText(getApplicationContext(), item.getTitle(), Toast.LENGTH_SHORT).show();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back behaviour (super is not called) with the same navigation as
        // the toolbar arrow.
        Intent myIntent = new Intent(getApplicationContext(), BalTransfDetailsActivity.class);
        myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(myIntent);
    }

    // Alert dialog
    public void showAlertDialog(String title, String message,
                                Boolean status) {
        // The OK button dismisses the dialog and starts BalTransfDetailsActivity without
        // CLEAR_TOP, unlike the back and up paths.
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();

        // Setting Dialog Title
        alertDialog.setTitle(title);
        // Setting Dialog Message
        alertDialog.setMessage(message);
        // Setting OK Button
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.dismiss();
                Intent myIntent = new Intent(getApplicationContext(), BalTransfDetailsActivity.class);
                startActivity(myIntent);
            }
        });
        // Showing Alert Message
        alertDialog.show();
    }


    //Encrypting the data for sending to server
    private void encryptLogutData() {
        // Same scheme as the request-details screen, with a fresh random UUID as the data key and
        // an RSA-encrypted copy of it, but the payload also carries cid.
        TimeStamp stamp = new TimeStamp();

        LogOutDataModel dataModel = new LogOutDataModel();
        dataModel.setPhone(Phone);
        dataModel.setPin(Pin);
        dataModel.setPwd(Pass);
        dataModel.setDeviceID(deviceId);
        dataModel.setTimestamp(stamp.timeStamp());
        dataModel.setCid(cid);


        Gson gson = new Gson();
        String jsonFormatString = gson.toJson(dataModel);
        String keyUUID = UUID.randomUUID().toString();

        RSAEncrypt rsa = new RSAEncrypt(getApplicationContext());
        String encrypted = rsa.encrypt(jsonFormatString, keyUUID);
        String result = URLEncoder.encode(encrypted);
        Log.d(TAG, "encryptData: " + result);

        // encrypted key
        try {
            // If this throws, key keeps its previous value (null on the first call), and finalData
            // then carries "key=null".
            key = URLEncoder.encode(rsa.rsaEcncrypt(keyUUID));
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
        finalData = "data=" + result + "&key=" + key;
    }

    /**
     * Sends the paid-status update off the UI thread and turns any outcome into the text stored in
     * dispmsg, which onPostExecute displays.
     */
    private class CheckPaid extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(BalanceTransferDetailsProfile.this);
            pd.setMessage("Sending...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            Log.i("AddClientActivity", "Background thread starting");
            Log.e(TAG, "Login dataaaaaa rrrr2222" + urlString);
            try {
                //Getting datas to the newfield
                urlString = "https://recharge-api.example/HrAndroid/User/BalanceTransferStatus.php?" + finalData;
                NetworkPath networkPath = new NetworkPath();
                result = networkPath.UniversalURL(urlString);
                // Expects an outer object whose "Responce" value is itself a JSON string. For
                // example, {"Responce":"{\"status\":\"Success\",\"message\":\"Updated\"}"} yields
                // status "Success" and dispmsg "Updated".
                JSONObject json = new JSONObject(result);
                String restult = json.getString("Responce");
                JSONObject details = new JSONObject(restult);
                status = details.getString("status");
                Message = details.getString("message");
                // In both branches the server's own message is what gets shown, whatever the
                // status.
                if (status.equals("Success")) {
                    dispmsg = Message;
                } else {
                    dispmsg = Message;
                }
                Log.e(TAG, "Login dataaaaaa rrrr2222" + result + Message + status);
                Log.d("AddClientActivity", "Mail Sent ");
            } catch (Exception e) {
                Log.d("AddClientActivity", "Exception " + e.toString());
                dispmsg = "Unable to reach the server.";
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            if (pd != null) {
                pd.dismiss();
            }
            // Runs on the UI thread after the progress dialog closes, so the alert is never hidden
            // behind it.
            showAlertDialog("Message",dispmsg,true);

        }
    }
}
