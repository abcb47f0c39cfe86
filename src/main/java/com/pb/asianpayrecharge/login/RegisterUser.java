/*
 * Collects a new user's name, store, mobile number, district and email, checks them, asks for
 * confirmation in a bottom sheet, then sends them to a server and shows its reply. A click on the
 * add button runs checkValidations, which shows the first failing rule in a sheet. On success
 * showBottomTwoDialog asks for confirmation, and its confirm button copies the trimmed inputs into
 * fields, calls encryptData to build finalData and starts addClientTask. The task sends finalData
 * on a background thread and keeps the reply's message, which onPostExecute shows in a sheet whose
 * button opens HelpActivity. All three sheets share the mBottomSheetDialog field, which each show
 * replaces and each dismissal sets to null.
 */
package com.pb.asianpayrecharge.login;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.pb.asianpayrecharge.R;
import com.pb.asianpayrecharge.help.HelpActivity;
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

public class RegisterUser extends AppCompatActivity {
    private static final String TAG = "RegisterUser";
    /**
     * Created in onPreExecute and dismissed in onPostExecute; it stays null until the first
     * request starts.
     */
    ProgressDialog pd = null;
    EditText Fname, Shopname, District, Email;
    Button button;
    ActionBar actionBar;
    /**
     * name, shop, mob, dist and eml hold trimmed copies of the inputs taken on confirm, and
     * encryptData reads them, so they must be set before it runs. message holds either the
     * server's reply text or the fallback text, for onPostExecute to show.
     */
    public String resultrc, message, UrlString, mob, name, shop,eml, dist;
    private BottomSheetBehavior mBehavior;
    /**
     * Holds whichever sheet was shown last; each sheet's dismiss listener sets it back to null.
     */
    private BottomSheetDialog mBottomSheetDialog;
    private View bottom_sheet;
    EditText Mobile;
    /**
     * URL-encoded ciphertext and encrypted key, both written by encryptData.
     */
    String data,key;
    /**
     * Query string of the form data=...&key=... that addClientTask appends to the request URL, so
     * it must be built before the task executes.
     */
    String finalData;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_user);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        actionBar.setTitle("Register");
        // Shows the up arrow, whose click arrives in onOptionsItemSelected as android.R.id.home.
        actionBar.setDisplayHomeAsUpEnabled(true);

        Fname = (EditText) findViewById(R.id.name);
        Shopname = (EditText) findViewById(R.id.store);
        Mobile = (EditText) findViewById(R.id.Mnumber);
        District = (EditText) findViewById(R.id.District);
        Email = (EditText) findViewById(R.id.Email);

        button = (Button) findViewById(R.id.Buttonadd);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a passing check leads to the confirmation sheet; a failing check has
                // already shown its own message.
                if(checkValidations()){
                    showBottomTwoDialog("Message","Are you sure?",false );
                }
            }
        });


    }
    /**
     * Checks the fields in a fixed order and reports only the first failure, so one click shows at
     * most one sheet. Lengths count untrimmed text, so two letters plus a space meet the
     * three-character minimum. Email is not checked and may be empty.
     */
    public boolean checkValidations() {
        Boolean isValid = false,labelFlag=false;
        if ((Fname.getText().toString().isEmpty()) || (Fname.getText().length() < 3)) {
            showBottomSheetDialog("Message", "Please enter your name.",labelFlag);

        } else if ((Shopname.getText().toString().isEmpty()) || (Shopname.getText().length() < 3)) {
            showBottomSheetDialog("Message", "Please enter Store name.",labelFlag);
        }
        else if (!Mobile.getText().toString().matches("^[789]\\d{9}$")) {
            showBottomSheetDialog("Message", "Enter valid mobile no.",labelFlag);
        }
        else if ((District.getText().toString().isEmpty()) || (District.getText().length() < 3)) {
            showBottomSheetDialog("Message", "Please enter District Name.",labelFlag);
        }
         else {
            isValid = true;
        }
        return isValid;
    }

    /**
     * Confirmation sheet with a close button and a confirm button; heading and message fill its
     * two text views.
     */
    private void showBottomTwoDialog(String heading, String message, Boolean labelFlag) {
        View view = getLayoutInflater().inflate(R.layout.sheet_basictwo, null);
        ((TextView) view.findViewById(R.id.name)).setText(heading);
        ((TextView) view.findViewById(R.id.address)).setText(message);

        view.findViewById(R.id.bt_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomSheetDialog.dismiss();
            }
        });
        // The order matters here: inputs are copied into fields, encryptData turns them into
        // finalData, and only then does the task start. Clearing the EditTexts afterwards does not
        // change what is sent.
        view.findViewById(R.id.bt_details).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                name = Fname.getText().toString().trim();
                shop = Shopname.getText().toString().trim();
                mob = Mobile.getText().toString().trim();
                dist = District.getText().toString().trim();
                eml = Email.getText().toString().trim();
                encryptData();
                new addClientTask().execute();
                Fname.setText("");
                Shopname.setText("");
                Mobile.setText("");
                District.setText("");
                Email.setText("");
                mBottomSheetDialog.dismiss();
            }
        });

        mBottomSheetDialog = new BottomSheetDialog(this);
        mBottomSheetDialog.setContentView(view);
        mBottomSheetDialog.show();
        // Setting the field to null on dismissal means the shared field never points at a sheet
        // that has closed.
        mBottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mBottomSheetDialog = null;
            }
        });
    }


    /**
     * Single-button sheet used for validation messages; its button only dismisses the sheet.
     */
    private void showBottomSheetDialog(String heading, String message,Boolean labelFlag) {
        View view = getLayoutInflater().inflate(R.layout.sheet_basic, null);
        ((TextView) view.findViewById(R.id.name)).setText(heading);
        ((TextView) view.findViewById(R.id.address)).setText(message);

        view.findViewById(R.id.bt_details).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomSheetDialog.dismiss();
            }
        });

        mBottomSheetDialog = new BottomSheetDialog(this);
        mBottomSheetDialog.setContentView(view);
        mBottomSheetDialog.show();
        mBottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mBottomSheetDialog = null;
            }
        });
    }
    /**
     * Shows the server's reply. Its button starts HelpActivity and does not dismiss the sheet.
     */
    private void showBottomSheetThreeDialog(String heading, String message, Boolean labelFlag) {
        View view = getLayoutInflater().inflate(R.layout.sheet_basic, null);
        ((TextView) view.findViewById(R.id.name)).setText(heading);
        ((TextView) view.findViewById(R.id.address)).setText(message);

        view.findViewById(R.id.bt_details).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), HelpActivity.class);
                startActivity(intent);
            }
        });

        mBottomSheetDialog = new BottomSheetDialog(this);
        mBottomSheetDialog.setContentView(view);
        mBottomSheetDialog.show();
        mBottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mBottomSheetDialog = null;
            }
        });
    }

    /**
     * Serializes the copied inputs plus a timestamp to JSON with Gson, then encrypts that JSON
     * with a fresh random UUID string as key. It then passes that key string to rsaEcncrypt. Both
     * results are URL-encoded so that characters such as '+', '/' and '=' become %2B, %2F and %3D
     * and survive as query values.
     */
    public void encryptData() {
        TimeStamp timeStamp = new TimeStamp();
        LoginDataModel loginDataModel = new LoginDataModel();
        loginDataModel.setPhone(mob);
        loginDataModel.setName(name);
        loginDataModel.setShop(shop);
        loginDataModel.setEmail(eml);
        loginDataModel.setDistrict(dist);
        loginDataModel.setTimestamp(timeStamp.timeStamp());
        Gson gson = new Gson();
        String json = gson.toJson(loginDataModel);
        // A new UUID string on each call: 36 characters, in hex groups of 8-4-4-4-12 joined by
        // dashes.
        String aesKey = UUID.randomUUID().toString();
        RSAEncrypt rsaEncrypt = new RSAEncrypt(getApplicationContext());
        data = rsaEncrypt.encrypt(json, aesKey);
        data = URLEncoder.encode(data);
        // Any of the exceptions below is only printed and not passed on, so finalData is still
        // built with whatever key held before this call.
        try {
            key = rsaEncrypt.rsaEcncrypt(aesKey);
            key = URLEncoder.encode(key);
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
        // For example, data "A+b" and key "C=" give data=A%2Bb&key=C%3D.
        finalData="data=" + data + "&key=" + key;
    }


    /**
     * Runs the request off the UI thread. AsyncTask calls onPreExecute before doInBackground and
     * onPostExecute after it, both on the UI thread, so message is set before it is shown.
     */
    private class addClientTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(RegisterUser.this);
            pd.setMessage("Recharge is been processing...");
            // Not cancelable, so it blocks the screen until onPostExecute dismisses it.
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {

                UrlString = "http://backend.example/HrAndroid/Tools/RegisterUser.php?" + finalData;
                Log.e(TAG, "urllllllll "+UrlString);
                NetworkPath networkPath = new NetworkPath();
                resultrc = networkPath.UniversalURL(UrlString);
                Log.e(TAG, "Register result "+resultrc);
                // A failed request, a reply that is not JSON, or a reply without a "message" key
                // all end in the catch below, so message is set on every path.
                JSONObject jsonObject = new JSONObject(resultrc);

                message = jsonObject.getString("message");

            } catch (Exception e) {
                message = "Unable to reach the server.";
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // The null check guards the dismiss in case pd was never set.
            if (pd != null) {
                pd.dismiss();
            }

            showBottomSheetThreeDialog("Message", message ,false);


        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes this screen; any other menu item only shows its title as a toast.
        if (item.getItemId() == android.R.id.home) {
            finish();
        } else {
            Toast.makeText(getApplicationContext(), item.getTitle(), Toast.LENGTH_SHORT).show();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
