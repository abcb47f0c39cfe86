/*
 * Collects a customer number and amount for a product code passed in by the launching intent,
 * confirms them in a bottom sheet, and submits a recharge request over the network. On
 * confirmation, encryptData builds a JSON request from the stored phone, password and pin plus the
 * form fields, encrypts it with a fresh random UUID key, encrypts that key with rsaEcncrypt, and
 * stores the query string in finalData. addClientTask then sends that string on a worker thread
 * and reads status, order id and balance from a nested "data" JSON object. encryptData must run
 * before the task starts, because the task reads finalData. While the screen is resumed, a local
 * broadcast receiver shows pushed messages in an alert. Validation, confirmation and result sheets
 * share the single mBottomSheetDialog field.
 */
package com.pb.asianpayrecharge.dashboard.broadband;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.pb.asianpayrecharge.R;
import com.pb.asianpayrecharge.dashboard.prepaid.mob.MobileRechDataModel;
import com.pb.asianpayrecharge.login.NotificationUtils;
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

public class BroadbandRechargeOperator extends AppCompatActivity {

    SharedPreferences sharedpreferences;
    EditText amountrc,customerNo;
    TextView textView;
    Button btnrc;
    ImageView imageView;
    /**
     * Both come from the launching intent; PDCODE also picks the logo in switchImage and becomes
     * the request's operator code.
     */
    public String PDCODE;
    public String PDNAME;
    /**
     * Result text for the final sheet; doInBackground writes it on the worker thread and
     * onPostExecute reads it on the UI thread.
     */
    public String message;
    public String resmessage;
    public String status;
    public String orderid;
    public String newbalance;
    /**
     * PHONE, PIN and PWD are read from the "EggBox_Prefs" preferences in onCreate and are null
     * when a key is absent; they go into the request model unchanged.
     */
    public String PHONE;
    public String PIN;
    public String PWD;

    public String d;
    public String m;
    public String dispd;
    public String dispm;
    public String UrlStringrc;
    public String resultrc;
    DatePickerDialog datePickerDialog;

    private ProgressDialog pd = null;
    private String UrlString;
    public String result;
    private String key;
    /**
     * Holds "data=...&key=..." as built by encryptData; addClientTask appends it to the request
     * URL.
     */
    private String finalData;
    /**
     * Holds whichever sheet was shown last; each show method replaces it, and each sheet's dismiss
     * listener sets it back to null.
     */
    private BottomSheetDialog mBottomSheetDialog;
    private View bottom_sheet;
    private BottomSheetBehavior mBehavior;
    /**
     * Set to true only when the server status is exactly "SUCCESS"; doInBackground resets it to
     * false at the start of each run.
     */
    boolean  flag;
    private BroadcastReceiver mRegistrationBroadcastReceiver;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_broadband_recharge_operator);
        // One receiver serves both actions; onResume registers it under two filters and onPause
        // removes it, so it only reacts while this screen is in the foreground.
        mRegistrationBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                // checking for type intent filter
                if (intent.getAction().equals("registrationComplete")) {
                    // registration complete: subscribe to the `global` topic to receive app wide notifications
                    FirebaseMessaging.getInstance().subscribeToTopic("global");
                    displayFirebaseRegId();

                } else if (intent.getAction().equals("pushNotification")) {
                    // new push notification is received
                    String message = intent.getStringExtra("message");
                    // The local message shadows the message field, so push text never alters the
                    // recharge result text.
                    AlertDialog alertDialog = new AlertDialog.Builder(BroadbandRechargeOperator.this).create();
                    alertDialog.setMessage(message);
                    alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    alertDialog.show();

                }
            }
        };

        displayFirebaseRegId();

        // Opens the screen with the soft keyboard already shown for the input fields.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        // This screen expects PDCODE and PDNAME in the launching intent's extras. Without any
        // extras, extras is null and this throws.
        Bundle extras = getIntent().getExtras();
        PDCODE = extras.getString("PDCODE");
        PDNAME = extras.getString("PDNAME");
        textView = (TextView) findViewById(R.id.mblopname);
        textView.setText(PDNAME);
        // Restore preferences
        sharedpreferences = getApplicationContext().getSharedPreferences("EggBox_Prefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        PHONE = sharedpreferences.getString("Phone_Key", null);
        PIN = sharedpreferences.getString("pin", null);
        PWD = sharedpreferences.getString("psw", null);
        editor.apply();
        customerNo = (EditText) findViewById(R.id.customerNorc);
        amountrc = (EditText) findViewById(R.id.amountrc);
        btnrc = (Button) findViewById(R.id.Rechargebtn);
        imageView = (ImageView)findViewById(R.id.mblopimage);
        // Must come after PDCODE and imageView are assigned, since it switches on the one and
        // draws into the other.
        switchImage();


        btnrc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirmation sheet appears only after both checks pass; its confirm button
                // is what starts the request.
                if (checkValidations()) {
                    showBottomTwoDialog("Confirm.?", "Number:" + customerNo.getText().toString().trim()+ "\nAmount: " + amountrc.getText().toString().trim(),false);
                }
            }
        });

    }

    /**
     * Reads the stored registration id from the "ah_firebase" preferences into a local variable
     * and does nothing further with it.
     */
    private void displayFirebaseRegId() {
        SharedPreferences pref = getApplicationContext().getSharedPreferences("ah_firebase", Context.MODE_PRIVATE);
        String regId = pref.getString("regId", null);
    }
    @Override
    protected void onResume() {
        super.onResume();

        // register registration complete receiver
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter("registrationComplete"));

        // register new push message receiver
        // by doing this, the activity will be notified each time a new message arrives
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter("pushNotification"));

        // clear the notification area when the activity is shown
        NotificationUtils.clearNotifications(getApplicationContext());
    }
    @Override
    protected void onPause() {
        // A single call removes the receiver from both filters registered in onResume.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
        super.onPause();
    }

    /**
     * Returns true only when the customer number is non-blank and the raw amount text has 1 to 5
     * characters; otherwise it shows a message sheet and returns false. Only the amount's length
     * is checked, so "150" passes while "" and "123456" fail. The number is checked first, so when
     * both fields are bad, only the number message appears.
     */
    public boolean checkValidations() {
        String custno= customerNo.getText().toString();
        Boolean isShowBottomSheet = false;
        if (custno == null || custno.trim().isEmpty()){
            showBottomSheetDialog("Message","Please enter a valid number",isShowBottomSheet);
        }else if (!(amountrc.getText().length() >= 1 && amountrc.getText().length() <= 5)){
            showBottomSheetDialog("Message","Please enter valid amount",isShowBottomSheet);
        }else{
            return true;
        }
        return false;

    }


    @Override
    public void onBackPressed() {
        // Opens BroadbandList rather than calling super. With FLAG_ACTIVITY_CLEAR_TOP, an existing
        // BroadbandList in the task has the activities above it, this one included, finished.
        Intent setIntent = new Intent(getApplicationContext(), BroadbandList.class)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(setIntent);
    }

    /**
     * Shows the confirmation sheet with close and confirm buttons; the value parameter is not
     * read.
     */
    private void showBottomTwoDialog(String titleMsg, String desMsg, Boolean value) {
        View view = getLayoutInflater().inflate(R.layout.sheet_basictwo, null);

        TextView mTitleMsg = (TextView) view.findViewById(R.id.name);
        mTitleMsg.setText(titleMsg);

        TextView mDescriptionMsg = (TextView) view.findViewById(R.id.address);
        mDescriptionMsg.setText(desMsg);

        view.findViewById(R.id.bt_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomSheetDialog.dismiss();
            }
        });

        view.findViewById(R.id.bt_details).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Order matters here: encryptData copies the form fields into finalData before
                // they are cleared below, and before doInBackground reads finalData.
                encryptData();
                new addClientTask().execute();
                customerNo.setText("");
                amountrc.setText("");
                mBottomSheetDialog.dismiss();
            }
        });

        mBottomSheetDialog = new BottomSheetDialog(this);
        mBottomSheetDialog.setContentView(view);
        mBottomSheetDialog.show();

        // Whichever way this sheet closes, the shared field is cleared so it no longer refers to a
        // closed dialog.
        mBottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                mBottomSheetDialog = null;
            }
        });

    }


    /**
     * Shows a non-cancelable progress dialog, runs the request off the UI thread, then shows the
     * result sheet. The fields written in doInBackground are read by onPostExecute, which Android
     * runs on the UI thread after doInBackground returns.
     */
    private class addClientTask extends AsyncTask<Void,Void,Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(BroadbandRechargeOperator.this);
            pd.setMessage("Recharge is been processing...");
            pd.setCancelable(false);
            pd.show();
        }

        // automatically done on worker thread (separate from UI thread)
        protected Void doInBackground(final Void... args) {
            Log.i("AddClientActivity", "Background thread starting");

            try {
                flag=false;
                UrlString = "https://rechargeportal.example/Web/Apk.php?" + finalData;
                NetworkPath np = new NetworkPath();
                result = np.UniversalURL(UrlString);
                // The reply's "data" member is itself JSON text, hence the second parse; it must
                // hold "status", "orderId" and "bal", or getString throws into the catch.
                JSONObject jsonRootObjectres = new JSONObject(result);
                JSONObject jsonRootObject = new JSONObject(jsonRootObjectres.getString("data"));
                status = jsonRootObject.getString("status");
                orderid = jsonRootObject.getString("orderId");
                newbalance = jsonRootObject.getString("bal");
                // PENDING gets fixed wording; any other status uses the server's "message", which
                // must be present or the catch takes over.
                if(status.equals("PENDING")){
                    message = "Your recharge has been Accepted\nOrder ID: "+orderid+"\nNew Balnce: "+newbalance;
                }else{
                    resmessage = jsonRootObject.getString("message");
                    message = resmessage+"\nOrder ID: "+orderid+"\nNew Balnce: "+newbalance;
                }
                if (status.equals("SUCCESS")) {
                    flag=true;
                }

            } catch (Exception  e) {
                // Any failure ends here, whether it is the network call, a null or non-JSON reply,
                // or a missing key, and the fixed text replaces whatever message was built before.
                flag = false;
                message = "Unable to reach the server.";
            }


            return null;
        }
        @Override
        protected void onPostExecute(final Void args) {
            // Closes the progress dialog before the result sheet, since it cannot be cancelled by
            // the user.
            if (pd != null) {
                pd.dismiss();
            }
            // The result sheet's button leads back to BroadbandList.
            showBottomSheetThreeDialog("Message",message,false);

        }
    }
    /**
     * Builds the encrypted query string from the stored credentials and the current form values,
     * and leaves it in finalData for addClientTask.
     */
    private void encryptData() {
        TimeStamp timestampobj = new TimeStamp();
        MobileRechDataModel rechargeModel = new MobileRechDataModel();
        rechargeModel.setUserMobile(PHONE);
        rechargeModel.setPassword(PWD);
        rechargeModel.setPin(PIN);
        rechargeModel.setMobile(customerNo.getText().toString().trim());
        rechargeModel.setAmount(amountrc.getText().toString().trim());
        rechargeModel.setOpCode(PDCODE);
        // The state code "KA" and the "json" format are the same for every request made from this
        // screen.
        rechargeModel.setStateCode("KA");
        rechargeModel.setFormat("json");
        rechargeModel.setTimestamp(timestampobj.timeStamp());
        Gson gson = new Gson();
        String json = gson.toJson(rechargeModel);
        // A new random UUID string per request is handed to encrypt together with the JSON. Only
        // its rsaEcncrypt form travels in the key parameter.
        String UUID_KEY = UUID.randomUUID().toString().trim();
        RSAEncrypt rsaEncrypt = new RSAEncrypt(getApplicationContext());
        // URL-encoded so that characters like '+', '/' and '=' survive as a query parameter value.
        String data = URLEncoder.encode(rsaEncrypt.encrypt(json, UUID_KEY));

        // If any of these exceptions occurs, it is printed and key keeps its value from the
        // previous call, or null on the first, which concatenation writes as "null".
        try {
            key = URLEncoder.encode(rsaEncrypt.rsaEcncrypt(UUID_KEY));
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

        finalData = "data=" + data + "&key=" + key;

    }
    /**
     * Maps each listed PDCODE to its logo drawable, and any other code to the launcher icon.
     * Switching on a String throws NullPointerException when PDCODE is null.
     */
    private void switchImage() {
        switch (PDCODE) {
            case "251":

                imageView.setImageResource(R.drawable.bbandact);

                break;
            case "252":
                imageView.setImageResource(R.drawable.roundairtel);
                break;
            case "253":
                imageView.setImageResource(R.drawable.bbandasianet);
                break;
            case "255":
                imageView.setImageResource(R.drawable.bbandconnect);
                break;
            case "259":
                imageView.setImageResource(R.drawable.cablehatway);
                break;
            case "260":
                imageView.setImageResource(R.drawable.bbandion);
                break;
            case "263":
                imageView.setImageResource(R.drawable.bbandnextra);
                break;
            case "264":
                imageView.setImageResource(R.drawable.bbandspectra);
                break;
            case "267":
                imageView.setImageResource(R.drawable.bbandtikona);
                break;
            case "269":
                imageView.setImageResource(R.drawable.comway_broadband);
                break;
            case "270":
                imageView.setImageResource(R.drawable.fusionnet_web);
                break;
            case "271":
                imageView.setImageResource(R.drawable.ic_gigatel);
                break;
            case "272":
                imageView.setImageResource(R.drawable.instalinks);
                break;
            case "273":
                imageView.setImageResource(R.drawable.ttn_broadband);
                break;

            default:
                imageView.setImageResource(R.mipmap.ic_launcher_round);
        }
    }
    /**
     * Shows a single-button message sheet whose button only dismisses it; used for validation
     * messages, and the value parameter is not read.
     */
    private void showBottomSheetDialog(String titleMsg, String desMsg, Boolean value) {
        View view = getLayoutInflater().inflate(R.layout.sheet_basic, null);

        TextView mTitleMsg = (TextView) view.findViewById(R.id.name);
        mTitleMsg.setText(titleMsg);

        TextView mDescriptionMsg = (TextView) view.findViewById(R.id.address);
        mDescriptionMsg.setText(desMsg);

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
     * Uses the same layout as showBottomSheetDialog, but its button starts BroadbandList without
     * dismissing the sheet or clearing the back stack; the value parameter is not read.
     */
    private void showBottomSheetThreeDialog(String titleMsg, String desMsg, Boolean value) {
        View view = getLayoutInflater().inflate(R.layout.sheet_basic, null);

        TextView mTitleMsg = (TextView) view.findViewById(R.id.name);
        mTitleMsg.setText(titleMsg);

        TextView mDescriptionMsg = (TextView) view.findViewById(R.id.address);
        mDescriptionMsg.setText(desMsg);

        view.findViewById(R.id.bt_details).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent setIntent = new Intent(getApplicationContext(), BroadbandList.class);
                startActivity(setIntent);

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
     * Shows a plain alert with an OK button that dismisses it. The message and status parameters
     * shadow the fields of the same names, and status is not read.
     */
    public void showAlertDialog(String title, String message, Boolean status) {
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertDialog.show();
    }

}
