/*
 * Lets the user pay a water bill for the operator passed in through the launching intent, showing
 * that operator's name and logo and prefilling the consumer number and amount. A tap on the
 * recharge button runs checkValidations, then a confirmation bottom sheet. Confirming runs
 * encryptData, which builds finalData from the stored credentials and the form. addClientTask then
 * sends finalData to the server and parses the reply into status, orderid, newbalance and message,
 * which a result sheet displays. While the activity is resumed, a local broadcast receiver also
 * listens for registration-complete and push-message events.
 */
package com.pb.asianpayrecharge.dashboard.water;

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

public class WaterRechargeOperator extends AppCompatActivity {



    private String UrlString;
    public String result;
    public String status;
    public String newbalance;
    public String orderid;
    public String message;
    public String resmessage;
    /**
     * Consumer number and amount inputs; both are prefilled from the intent extras and cleared as
     * soon as a request is submitted.
     */
    EditText customerNo,amountrc;
    Button btnrc;
    /**
     * PHONE, PWD and PIN come from shared preferences and may be null if never saved; PDCODE,
     * PDNAME, AMOUNT and duenumber come from the launching intent's extras.
     */
    public String PHONE, PWD, PIN,PDCODE,PDNAME,AMOUNT,duenumber;
    SharedPreferences sharedpreferences;
    ImageView imageView;
    TextView textView;
    boolean flag;
    /**
     * Progress dialog shown by addClientTask for the duration of the request and dismissed in its
     * onPostExecute.
     */
    private ProgressDialog pd = null;
    /**
     * URL-encoded RSA-encrypted form of the per-request AES key; it keeps its previous value if
     * the RSA step in encryptData throws.
     */
    private String key;
    private BroadcastReceiver mRegistrationBroadcastReceiver;
    /**
     * Query string in the form data=...&key=...; encryptData writes it and addClientTask reads it,
     * so encryptData must run first.
     */
    private String finalData;
    public String resultrc;
    public String UrlStringrc;



    public String dispm;
    public String m;
    public String d;
    public String dispd;
    //datepicker
    DatePickerDialog datePickerDialog;


    private BottomSheetDialog mBottomSheetDialog;
    private View bottom_sheet;
    private BottomSheetBehavior mBehavior;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_water_recharge_operator);

        // One receiver handles both actions; onResume registers it and onPause unregisters it, so
        // push alerts only appear while this screen is in the foreground.
        mRegistrationBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // checking for type intent filter
                if (intent.getAction().equals("registrationComplete")) {
                    // now subscribe to `global` topic to receive app wide notifications
                    FirebaseMessaging.getInstance().subscribeToTopic("global");

                    displayFirebaseRegId();

                } else if (intent.getAction().equals("pushNotification")) {
                    // new push notification is received


                    String message = intent.getStringExtra("message");

                    // The push payload's "message" extra is shown as-is in a single-button alert.
                    AlertDialog alertDialog = new AlertDialog.Builder(WaterRechargeOperator.this).create();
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


        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        // The launching intent must carry extras, because getExtras() returns null otherwise and
        // the next line would throw; PDCODE must also be non-null, since switchImage switches on
        // it and a switch on a null String throws NullPointerException.
        Bundle b = this.getIntent().getExtras();
        PDCODE = b.getString("PDCODE");
        PDNAME = b.getString("PDNAME");
        AMOUNT = b.getString("AMOUNT");
        duenumber = b.getString("duenumber");

        textView = findViewById(R.id.mblopname);
        textView.setText(PDNAME);

        imageView = findViewById(R.id.mblopimage);
        switchImage();


        //shared perferences
        sharedpreferences = getApplicationContext().getSharedPreferences("EggBox_Prefs", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedpreferences.edit();

        PHONE = sharedpreferences.getString("Phone_Key", null);
        PIN = sharedpreferences.getString("pin", null);
        PWD = sharedpreferences.getString("psw", null);

        editor.apply();
        customerNo= findViewById(R.id.customerNorc);
        amountrc = findViewById(R.id.amountrc);
        // Prefills the form with the due number and amount handed over by the caller, so the user
        // normally only confirms.
        customerNo.setText(duenumber);
        amountrc.setText(AMOUNT);
        btnrc = findViewById(R.id.Rechargebtn);
        btnrc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The confirmation sheet opens only when validation passes; on failure
                // checkValidations has already shown its own message sheet.
                if (checkValidations()){
                    showBottomTwoDialog("Confirm.?", "Number:"+customerNo.getText().toString().trim()+"\nAmount: "+amountrc.getText().toString().trim(),false);
                }
            }
        });

    }
    private void displayFirebaseRegId() {
        SharedPreferences pref = getApplicationContext().getSharedPreferences("ah_firebase", Context.MODE_PRIVATE);
        String regId = pref.getString("regId", null);
    }

    /**
     * Maps the operator code string to its logo drawable. Codes 72 and 94 share the Delhi image,
     * and 90 and 91 share one image too. Any code not listed, such as "85" or "89", falls to the
     * default loader image.
     */
    private void switchImage() {
        switch (PDCODE){
            case "71":
                imageView.setImageResource(R.drawable.waterbwssb);
                break;
            case "72":
                imageView.setImageResource(R.drawable.waterdelhi);
                break;
            case "73":
                imageView.setImageResource(R.drawable.watergurgram);
                break;
            case "74":
                imageView.setImageResource(R.drawable.wateruttarakhand);
                break;
            case "75":
                imageView.setImageResource(R.drawable.waterbhopal);
                break;
            case "76":
                imageView.setImageResource(R.drawable.watergualier);
                break;
            case "77":
                imageView.setImageResource(R.drawable.waterwarangal);
                break;
            case "78":
                imageView.setImageResource(R.drawable.waterhyderabad);
                break;
            case "79":
                imageView.setImageResource(R.drawable.waterharyana);
                break;
            case "80":
                imageView.setImageResource(R.drawable.waterindhore);
                break;
            case "81":
                imageView.setImageResource(R.drawable.waterjabalpur);
                break;
            case "82":
                imageView.setImageResource(R.drawable.waterjalandhar);
                break;
            case "83":
                imageView.setImageResource(R.drawable.waterludhiyana);
                break;
            case "84":
                imageView.setImageResource(R.drawable.waterndmc);
                break;
            case "86":
                imageView.setImageResource(R.drawable.waterranchi);
                break;
            case "87":
                imageView.setImageResource(R.drawable.watersilvassa);
                break;
            case "88":
                imageView.setImageResource(R.drawable.watersurat);
                break;
            case "90":
                imageView.setImageResource(R.drawable.wateruit);
                break;
            case "91":
                imageView.setImageResource(R.drawable.wateruit);
                break;
            case "92":
                imageView.setImageResource(R.drawable.waterujjin);
                break;
            case "93":
                imageView.setImageResource(R.drawable.ahmedabad_municipal_corporation);
                break;
            case "94":
                imageView.setImageResource(R.drawable.waterdelhi);
                break;
            case "95":
                imageView.setImageResource(R.drawable.department_of_public_health_engineering_water);
                break;
            case "96":
                imageView.setImageResource(R.drawable.municipal_corporation_of_amritsar);
                break;
            case "97":
                imageView.setImageResource(R.drawable.mysuru_city_corporation);
                break;
            case "98":
                imageView.setImageResource(R.drawable.pimpri_chinchwad_municipal_corporation);
                break;
            case "99":
                imageView.setImageResource(R.drawable.punjab_municipal_corporations);
                break;
            case "100":
                imageView.setImageResource(R.drawable.pune_municipal_corporation);
                break;
            default:
                imageView.setImageResource(R.drawable.gifloader);
        }
    }


    /**
     * Builds the encrypted request. The fields go into a MobileRechDataModel with a fixed state
     * code "KA", format "json" and a fresh timestamp, and Gson serialises it. A random UUID string
     * acts as the symmetric key for the JSON body, and that key is then RSA-encrypted so the
     * server can recover it. Both results are URL-encoded because they travel as query parameters.
     */
    private void encryptData() {
        //encrypting raw string to aes encoded string using random number
        //passing requestparam to json
        TimeStamp timestamps = new TimeStamp();

        MobileRechDataModel rechargeModel = new MobileRechDataModel();
        rechargeModel.setUserMobile(PHONE);
        rechargeModel.setPassword(PWD);
        rechargeModel.setPin(PIN);
        rechargeModel.setMobile(customerNo.getText().toString().trim());
        rechargeModel.setAmount(amountrc.getText().toString().trim());
        rechargeModel.setOpCode(PDCODE);
        rechargeModel.setStateCode("KA");
        rechargeModel.setFormat("json");
        rechargeModel.setTimestamp(timestamps.timeStamp());

        String json = new Gson().toJson(rechargeModel);
        // A new random key per call means two submissions of identical data still produce
        // different ciphertext.
        String AESKey = UUID.randomUUID().toString();

        //aes object
        RSAEncrypt rsaEncrypt = new RSAEncrypt(getApplicationContext());
        String encrypted = rsaEncrypt.encrypt(json,AESKey);
        // URL-encoded so that any reserved characters in the ciphertext survive as a single query
        // parameter value.
        String data = URLEncoder.encode(encrypted);

//rsa object
        try {
            // Each exception from the RSA step is only printed; execution continues, and finalData
            // is then built with whatever key holds (the text "null" on a first call, by string
            // concatenation).
            key = URLEncoder.encode(rsaEncrypt.rsaEcncrypt(AESKey));

        }catch (NoSuchPaddingException e) {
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

        // Example result: data=<encoded ciphertext>&key=<encoded encrypted key>, appended after
        // "?" in addClientTask.
        finalData =  "data=" +data+ "&key=" + key + "";
    }


    @Override
    protected void onResume() {
        // The same receiver instance is registered under two separate filters, one per action.
        super.onResume();

        // register registration complete receiver
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter("registrationComplete"));

        // register new push message receiver
        // by doing this, the activity will be notified each time a new message arrives
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter("pushNotification"));

        // clear the notification area when the app is opened
        NotificationUtils.clearNotifications(getApplicationContext());
    }

    @Override
    protected void onPause() {
        // A single unregisterReceiver call removes the receiver for every filter it was registered
        // with, which balances both registrations made in onResume.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
        super.onPause();
    }

    /**
     * Confirmation sheet. The close button only dismisses it; the details button submits the
     * recharge.
     */
    private void showBottomTwoDialog(String title, String addr, Boolean cancel){

        View bottom_sheet = this.getLayoutInflater().inflate(R.layout.sheet_basictwo, null);
        ((TextView) bottom_sheet.findViewById(R.id.name)).setText(title);
        ((TextView) bottom_sheet.findViewById(R.id.address)).setText(addr);
        bottom_sheet.findViewById(R.id.bt_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mBottomSheetDialog.dismiss();
            }
        });
        bottom_sheet.findViewById(R.id.bt_details).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {



                    UrlStringrc = "UserMobile=" + PHONE + "&Password="+PWD+"&mobile="+customerNo.getText().toString().trim()+"&Amount="+amountrc.getText().toString().trim()+"&opCode="+PDCODE+"&Pin="+PIN+"&stateCode=KA&format=json";

                // encryptData reads the input fields synchronously here, so clearing them on the
                // following lines does not affect the request that is sent.
                encryptData();
                // The task runs off the UI thread and reads finalData set just above.
                new addClientTask().execute();

                //reset textviews
                customerNo.setText("");
                amountrc.setText("");
                mBottomSheetDialog.dismiss();

            }
        });

        // Each call replaces mBottomSheetDialog with a new sheet; the click handlers dismiss
        // whichever sheet the field holds at click time.
        this.mBottomSheetDialog = new BottomSheetDialog(this);
        this.mBottomSheetDialog.setContentView(bottom_sheet);
        this.mBottomSheetDialog.show();
        // The listener is attached after show(); on dismissal it nulls the field so no stale
        // dialog reference is kept.
        this.mBottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                mBottomSheetDialog = null;
            }
        });
    }

    /**
     * Single-button message sheet used for validation errors; its button only dismisses it.
     */
    private void showBottomSheetDialog(String title, String addr, Boolean cancel){

        View bottom_sheet = this.getLayoutInflater().inflate(R.layout.sheet_basic, null);
        ((TextView) bottom_sheet.findViewById(R.id.name)).setText(title);
        ((TextView) bottom_sheet.findViewById(R.id.address)).setText(addr);
        bottom_sheet.findViewById(R.id.bt_details).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                mBottomSheetDialog.dismiss();
            }
        });

        this.mBottomSheetDialog = new BottomSheetDialog(this);
        this.mBottomSheetDialog.setContentView(bottom_sheet);
        this.mBottomSheetDialog.show();
        this.mBottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                mBottomSheetDialog = null;
            }
        });
    }
    /**
     * Result sheet shown after a request completes. Its button starts WaterRecharge without
     * dismissing this sheet or finishing this activity.
     */
    private void showBottomSheetThreeDialog(String title, String addr, Boolean cancel){

        View bottom_sheet = this.getLayoutInflater().inflate(R.layout.sheet_basic, null);
        ((TextView) bottom_sheet.findViewById(R.id.name)).setText(title);
        ((TextView) bottom_sheet.findViewById(R.id.address)).setText(addr);
        bottom_sheet.findViewById(R.id.bt_details).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                Intent i = new Intent(getApplicationContext(), WaterRecharge.class);
                startActivity(i);


            }
        });

        this.mBottomSheetDialog = new BottomSheetDialog(this);
        this.mBottomSheetDialog.setContentView(bottom_sheet);
        this.mBottomSheetDialog.show();
        this.mBottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                mBottomSheetDialog = null;
            }
        });
    }


    /**
     * Validating form
     */

    public boolean checkValidations() {

        //for mobile
        Boolean status = false;
        // Returns false after showing a message sheet, and true only when both checks pass. The
        // number must be non-blank after trimming.
        if (customerNo.getText().toString().trim().isEmpty()) {

            showBottomSheetDialog("Message", "Please enter a valid number",status);
            return status;

        } else if (amountrc.getText().length() < 1 || amountrc.getText().length() > 5) {

            // The amount check uses the raw text length, untrimmed and not parsed as a number.
            // "99999" (5 characters) passes, "100000" (6) is rejected, and " 5" passes with length
            // 2.
            showBottomSheetDialog("Message", "Please enter valid amount",status);


            return status;

        }


        // after all validation return true.
        return true;


    }


    @Override
    public void onBackPressed() {
        // Replaces the default back behaviour, since super is not called. Starting WaterRecharge
        // with FLAG_ACTIVITY_CLEAR_TOP pops the activities above it, this one included, when
        // WaterRecharge is already in the back stack.
        Intent intent = new Intent(getApplicationContext(),WaterRecharge.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * Generic single-button alert with a title and message.
     */
    public void showAlertDialog(String title, String addr, Boolean cancel) {
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        // Setting Dialog Title
        alertDialog.setTitle(title);

        // Setting Dialog Message
        alertDialog.setMessage(addr);

        // Setting OK Button
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        // Showing Alert Message
        alertDialog.show();
    }


    /**
     * Runs the recharge request in the background. It writes result, status, orderid, newbalance,
     * message and flag on the worker thread, and onPostExecute then reads message on the UI
     * thread.
     */
    private class addClientTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Not cancellable, so the user cannot interact until onPostExecute dismisses it.
            pd = new ProgressDialog(WaterRechargeOperator.this);
            pd.setMessage("Recharge is been processing...");
            pd.setCancelable(false);
            pd.show();

        }

        @Override
        protected Void doInBackground(Void... params) {
            Log.i("AddClientActivity", "Background thread starting");
            try {
                // Reset first so a failed request never keeps a previous request's success value.
                flag = false;

                UrlString = "https://asianpay.example/Web/Apk.php?" + finalData;

                NetworkPath networkPath = new NetworkPath();
                // The response text is expected to be a JSON object whose "data" field is itself a
                // JSON string, so it is parsed in two stages below.
                result = networkPath.UniversalURL(UrlString);

                //Object Wrapper from whole response message
                JSONObject jsonObj = new JSONObject(result);
                String data=jsonObj.getString("data");

                //Object Wrapper from data from whole response message
                JSONObject jsonObjData = new JSONObject(data);

                // status, orderId and bal are all required; if any is missing, getString throws
                // and the catch block replaces the message.
                status = jsonObjData.getString("status");

                orderid = jsonObjData.getString("orderId");
                newbalance = jsonObjData.getString("bal");
                // PENDING is reported as accepted with the order id and balance. Any other status,
                // including SUCCESS, must also carry a "message" key. For example, status "FAILED"
                // with message "Low balance" gives "Low balance\nOrder ID: ...\nNew Balnce: ...".
                if (status.equals("PENDING")){
                message = "Your recharge has been Accepted"+"\nOrder ID: "+orderid+"\nNew Balnce: "+newbalance;
                }else{
                    resmessage = jsonObjData.getString("message");
                    message = resmessage+"\nOrder ID: "+orderid+"\nNew Balnce: "+newbalance;
                }

                //checking for flag transaction status
                if (status.equals("SUCCESS")) {
                    flag = true;

                } else {
                    flag = false;
                }


            } catch (Exception e) {
                // Any failure (network, empty reply, malformed JSON or a missing key) ends up here
                // with one generic message.
                flag = false;
                message = "Unable to reach the server.";
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Guarded because pd is a shared field and may be null.
            if (pd != null) {
                pd.dismiss();
            }

            // The result sheet is shown on every outcome, success or failure, with whatever
            // message doInBackground produced.
            showBottomSheetThreeDialog("Message", message,false);


        }
    }


}
