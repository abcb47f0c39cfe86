/*
 * Handles resending a PIN. The user enters a phone number and password, which are packed with a
 * timestamp into a HelpDataModel and serialised to JSON with Gson. The JSON is encrypted into a
 * URL-encoded query string and sent to the resend-PIN endpoint by the otpcall task. Unlike the
 * password screen, it always shows the server's message, or a fallback, in a bottom sheet and does
 * not navigate. The inputs are cleared right after the task starts. State passes between the click
 * handler, encryptData and the task only through instance fields, so encryptData must finish
 * before execute().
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

public class ForgotPinActivity extends AppCompatActivity {

    private String Phone;
    private String Pass;
    private BottomSheetBehavior mBehavior;
    private BottomSheetDialog mBottomSheetDialog;
    private View bottom_sheet;

    public String passwordval;
    /**
     * numberVal is read from the input at click time; message is set by the task's background step
     * and shown in onPostExecute.
     */
    public String numberVal, message;
    /**
     * key is the URL-encoded, RSA-encrypted random key; finalData is the "data=…&key=…" query
     * string appended to the endpoint.
     */
    private String key, finalData;

    private static final String TAG = ForgotPinActivity.class.getSimpleName();
    /**
     * Created in onPreExecute and dismissed in onPostExecute.
     */
    ProgressDialog pd;

    TextInputEditText resetnumber, resetPasswrd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_pin);
        AppCompatButton btnreset = ((AppCompatButton) findViewById(R.id.btnreset));
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setTitle("Resend PIN");
        setSupportActionBar(toolbar);

        // The input views are looked up once here and reused on every click.
        resetnumber = findViewById(R.id.resetnumber);
        resetPasswrd = findViewById(R.id.resetPasswrd);

        btnreset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Log.e("log out", resetnumber.getText().toString() + "");
                numberVal = resetnumber.getText().toString().trim();
                passwordval = resetPasswrd.getText().toString().trim();
                // Must run before execute(), because the task builds its URL from finalData.
                encryptData();
                new otpcall().execute();
                // The fields are cleared only after numberVal and passwordval were copied and
                // finalData built, so the request still carries the entered text.
                resetnumber.setText("");
                resetPasswrd.setText("");
            }
        });
    }

    private void encryptData() {

        TimeStamp localTimeStamp = new TimeStamp();
        HelpDataModel helpdataModel = new HelpDataModel();

        helpdataModel.setPhone(numberVal);
        helpdataModel.setPwd(passwordval);
        // Including the timestamp makes the encrypted payload differ between otherwise identical
        // requests.
        helpdataModel.setTimestamp(localTimeStamp.timeStamp());

        Gson gson = new Gson();
        String GsonEncode = gson.toJson(helpdataModel);
        // the payload is encrypted with a random key, which is itself sent RSA-encrypted
        String aesKey = UUID.randomUUID().toString();
        RSAEncrypt rsaEncrypt = new RSAEncrypt(getApplicationContext());
        // URL-encoded because the result becomes the value of the data query parameter.
        GsonEncode = URLEncoder.encode(rsaEncrypt.encrypt(GsonEncode, aesKey));
        Log.d(TAG, "encryptData: " + GsonEncode);
        // On any listed exception only the stack trace is printed. key keeps its earlier value,
        // which is null on the first call and appears in the query as the text "null".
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
        // Produces "data=<encoded payload>&key=<encoded key>"; the "?" comes from the endpoint
        // string in the task.
        finalData = "data=" + GsonEncode + "&key=" + key;
    }

    private void showBottomSheetDialog(String name, String address, Boolean details) {
        View view = getLayoutInflater().inflate(R.layout.sheet_basic, null);
        ((TextView) view.findViewById(R.id.name)).setText(name);
        ((TextView) view.findViewById(R.id.address)).setText(address);
        view.findViewById(R.id.bt_details).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The field is set below before show(), so a tap here always finds the live
                // dialog.
                mBottomSheetDialog.dismiss();
            }
        });

        mBottomSheetDialog = new BottomSheetDialog(this);
        mBottomSheetDialog.setContentView(view);
        mBottomSheetDialog.show();
        mBottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Clearing the reference on dismiss lets each later message build a new sheet.
                mBottomSheetDialog = null;
            }
        });
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The back arrow goes to HelpActivity with CLEAR_TOP. The case has no break, so it falls
        // through to the super call like any other item.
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
            // Non-cancelable so the spinner cannot be dismissed while the request runs.
            pd = new ProgressDialog(ForgotPinActivity.this);
            pd.setTitle("Please Wait..");
            pd.setMessage("Authenticating...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {

            String urlValue = "http://paygate.example/HrAndroid/Tools/ResendPin.php?" + finalData;

            NetworkPath request = new NetworkPath();
            // A null or non-JSON response, or one without a message key, throws and is handled by
            // the catch.
            String jsonStr = request.UniversalURL(urlValue);
            try {
                JSONObject jsonObject = new JSONObject(jsonStr);
                message = jsonObject.getString("message");
                Log.e("log out=>>>", message + urlValue);

            } catch (Exception e) {
                e.printStackTrace();
                // This fallback replaces any earlier message, so the sheet never shows a stale
                // server reply after a failure.
                message = "Unable to reach the server.";
            }

            return null;
        }


        @Override
        protected void onPostExecute(Void aVoid) {
            if (pd != null) {
                pd.dismiss();
            }
            // Shown for every outcome, success or failure, because this screen has no follow-up
            // step.
            showBottomSheetDialog("Message", message, false);
        }
    }
}
