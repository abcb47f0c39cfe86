/*
 * Handles password reset from a phone number and PIN. A button click captures the trimmed inputs,
 * and encryptData packs them with a timestamp into a HelpDataModel. It serialises that to JSON
 * with Gson and builds an encrypted, URL-encoded query string. The otpcall task then sends that
 * string to the reset endpoint in the background. A "Success" status opens OtpPaswrdValidate with
 * the phone and PIN; any other outcome shows the message in a bottom sheet. The click handler,
 * encryptData and otpcall share state only through instance fields, so encryptData must finish
 * before the task is executed.
 */
package com.pb.asianpayrecharge.help;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.Gson;
import com.pb.asianpayrecharge.R;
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

public class ForgotPasswordActivity extends AppCompatActivity {


    private String Phone;
    private String Pass;
    private BottomSheetBehavior mBehavior;
    private BottomSheetDialog mBottomSheetDialog;
    private View bottom_sheet;

    /**
     * Full request URL, rebuilt by each otpcall run from the fixed endpoint plus finalData.
     */
    public String UrlValue;
    /**
     * key is the URL-encoded, RSA-encrypted random key. finalData is the complete "data=…&key=…"
     * query string that otpcall appends to the endpoint.
     */
    private String key, finalData;
    /**
     * status and message are written in the task's background step and read in onPostExecute;
     * numberVal and pinval hold the trimmed inputs from the latest click.
     */
    public String status, message, numberVal, pinval;

    private static final String TAG = ForgotPasswordActivity.class.getSimpleName();
    /**
     * Created in onPreExecute and dismissed in onPostExecute, so it stays null until the first
     * request starts.
     */
    ProgressDialog pd = null;

    TextInputEditText resetnumber, resetPin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        AppCompatButton btnreset = ((AppCompatButton) findViewById(R.id.btnreset));
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setTitle("Forgot Password");
        setSupportActionBar(toolbar);

        btnreset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reading the fields at click time means each tap sends whatever text is there
                // now; empty fields are not checked and go out as empty strings.
                resetnumber = findViewById(R.id.resetnumber);
                resetPin = findViewById(R.id.resetPin);
                numberVal = resetnumber.getText().toString().trim();
                pinval = resetPin.getText().toString().trim();
                // Must come before execute(), because doInBackground builds its URL from
                // finalData, which only this call sets.
                encryptData();
                new otpcall().execute();

            }
        });
    }

    private void encryptData() {

        TimeStamp localTimeStamp = new TimeStamp();
        HelpDataModel helpdataModel = new HelpDataModel();

        helpdataModel.setPhone(numberVal);
        helpdataModel.setPin(pinval);
        // The timestamp becomes part of the encrypted payload, so two requests with the same phone
        // and PIN still produce different JSON.
        helpdataModel.setTimestamp(localTimeStamp.timeStamp());

        Gson gson = new Gson();
        String GsonEncode = gson.toJson(helpdataModel);
        // the payload is encrypted with a random key, which is itself sent RSA-encrypted
        String aesKey = UUID.randomUUID().toString();
        RSAEncrypt rsaEncrypt = new RSAEncrypt(getApplicationContext());
        // The encrypted payload is URL-encoded because it becomes the value of the data query
        // parameter, where reserved characters would otherwise split or corrupt it.
        GsonEncode = URLEncoder.encode(rsaEncrypt.encrypt(GsonEncode, aesKey));
        Log.d(TAG, "encryptData: " + GsonEncode);
        // If RSA encryption throws any of the listed exceptions, only the stack trace is printed.
        // key then keeps its earlier value, which is null on the first call and is concatenated as
        // the text "null".
        try {
            key = URLEncoder.encode(rsaEncrypt.rsaEcncrypt(aesKey));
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
        // For example, a payload encoding to P and a key encoding to K give "data=P&key=K", with
        // no leading "?"; the URL supplies that.
        finalData = "data=" + GsonEncode + "&key=" + key;
    }

    /**
     * Builds a fresh one-button sheet each call; the title goes into the name view and the body
     * text into the address view.
     */
    private void showBottomSheetDialog(String name, String address, Boolean details) {
        View view = getLayoutInflater().inflate(R.layout.sheet_basic, null);
        ((TextView) view.findViewById(R.id.name)).setText(name);
        ((TextView) view.findViewById(R.id.address)).setText(address);
        view.findViewById(R.id.bt_details).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // mBottomSheetDialog is assigned below before the sheet is shown, so by the time
                // this button can be tapped the field refers to this dialog.
                mBottomSheetDialog.dismiss();
            }
        });

        mBottomSheetDialog = new BottomSheetDialog(this);
        mBottomSheetDialog.setContentView(view);
        mBottomSheetDialog.show();
        mBottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Clearing the field on dismiss lets the next call create a new dialog rather than
                // keep a dismissed one.
                mBottomSheetDialog = null;
            }
        });
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's back arrow returns to HelpActivity. FLAG_ACTIVITY_CLEAR_TOP reuses an
        // instance already on the back stack and finishes the screens above it. There is no break,
        // so this case also falls through to the super call.
        switch (item.getItemId()) {
            case android.R.id.home:
                Intent backIntent = new Intent(getApplicationContext(), HelpActivity.class);
                backIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(backIntent);

        }
        return super.onOptionsItemSelected(item);
    }


    class otpcall extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Non-cancelable so the user cannot dismiss the spinner and tap again while a request
            // is in flight.
            pd = new ProgressDialog(ForgotPasswordActivity.this);
            pd.setTitle("Please Wait..");
            pd.setMessage("Authenticating...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {

            UrlValue = "http://paygate.example/HrAndroid/Tools/ResetPassword.php?" + finalData;

            NetworkPath request = new NetworkPath();
            // A null or non-JSON response, or a missing status or message key, throws inside the
            // try below and ends in the catch.
            String jsonStr = request.UniversalURL(UrlValue);

            try {
                JSONObject jsonObject = new JSONObject(jsonStr);
                status = jsonObject.getString("status");
                message = jsonObject.getString("message");
                Log.e("log out=>>>", message + UrlValue);
                // Only an exact, case-sensitive "Success" moves on; the phone and PIN are passed
                // under the extra names "Phonenumber" and "Pinn".
                if (status.equals("Success")) {
                    Intent refresh = new Intent(getApplicationContext(), OtpPaswrdValidate.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("Phonenumber", numberVal);
                    bundle.putString("Pinn", pinval);
                    refresh.putExtras(bundle);
                    refresh.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(refresh);
                }

            } catch (Exception e) {
                e.printStackTrace();
                message = "Unable to reach the server.";
                // Resetting status to null makes onPostExecute treat the failure as non-success
                // and show the fallback message.
                status = null;
            }

            return null;
        }


        @Override
        protected void onPostExecute(Void aVoid) {
            if (pd != null) {
                pd.dismiss();
            }
            // Calling equals on the constant handles a null status; every non-success result,
            // including a network failure, shows the message sheet.
            if (!"Success".equals(status)) {
                showBottomSheetDialog("Message", message, false);
            }
        }
    }
}
