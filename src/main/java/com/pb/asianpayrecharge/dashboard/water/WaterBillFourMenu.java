/*
 * Lets the user check a water bill for an operator chosen earlier and opens the bill's details
 * when the fetch succeeds. onCreate reads the stored credentials, takes the operator code, name
 * and four field labels from the intent, and picks the operator logo with switchImage. Clicking
 * Check reads the first input, has encryptData build the encrypted finalData query, and then
 * starts addCheckBill. addCheckBill sends the request in the background, parses the reply into the
 * bill fields and, back on the UI thread, either opens WaterBillDesc or shows an alert.
 */
package com.pb.asianpayrecharge.dashboard.water;

import android.app.AlertDialog;
import android.app.ProgressDialog;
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

public class WaterBillFourMenu extends AppCompatActivity {
    public static final String TAG = WaterBillFourMenu.class.getSimpleName();
    public String status, billstatus ;
    private ProgressDialog pd = null;
    /**
     * CustomerNumber is taken from the first input at each click. PDCODE and PDNAME come from the
     * intent and are passed on unchanged to WaterBillDesc.
     */
    public String CustomerNumber, PDCODE, PDNAME;
    public String UID, PIN, PWD, deviceID, fcmkey;
    /**
     * These are label texts from the intent, shown above the four inputs.
     */
    String TB1, TB2, TB3, TB4;
    TextView TextBox1, TextBox2, TextBox3, TextBox4, opnameTV;
    EditText TextBox1Et, TextBox2Et, TextBox3Et, TextBox4Et;
    Button Check ;
    ImageView imageView ;
    ActionBar actionBar ;
    SharedPreferences sharedpreferences ;
    /**
     * These bill fields are written by addCheckBill.doInBackground and read in onPostExecute,
     * which runs only after the background work returns, so the UI thread sees the finished
     * values. flag and errormsg decide which of the two outcomes is shown.
     */
    public String message, result, flag, errormsg, dueamount,duedate,customername,billnumber,billdate,billrefer,billperiod;
    public String urlstring;
    private String key;
    /**
     * finalData is produced by encryptData and then read inside the task to build UrlString.
     */
    private String UrlString, finalData;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_bill_menu_four);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        setSupportActionBar(toolbar);
         actionBar = getSupportActionBar();
        actionBar.setTitle("Check Your Bill");
        actionBar.setDisplayHomeAsUpEnabled(true);

        /*READ SHARED PREFERENCE */
        sharedpreferences = getApplicationContext().getSharedPreferences("EggBox_Prefs", MODE_PRIVATE);
        final SharedPreferences.Editor editor = sharedpreferences.edit();
        UID = sharedpreferences.getString("Uuid_Key", null);
        // The PIN and password are read here from the keys "pin" and "psw", which differ from the
        // keys the KYC screen reads.
        PIN = sharedpreferences.getString("pin", null);
        PWD = sharedpreferences.getString("psw", null);
        deviceID = sharedpreferences.getString("deviceIDVal", null);
        editor.apply();

        SharedPreferences shredpreff = getApplicationContext().getSharedPreferences("ah_firebase", MODE_PRIVATE);
        fcmkey = shredpreff.getString("regId", null);
        editor.commit();


        /* getting intent data */
        Intent intent = getIntent();
        PDCODE = intent.getStringExtra("PDCODE");
        PDNAME = intent.getStringExtra("PDNAME");
        TB1 = intent.getStringExtra("TB1");
        TB2 = intent.getStringExtra("TB2");
        TB3 = intent.getStringExtra("TB3");
        TB4 = intent.getStringExtra("TB4");

        opnameTV = findViewById(R.id.opnameTV);
        opnameTV.setText(PDNAME);

        imageView = (ImageView)findViewById(R.id.imageView) ;
        // switchImage reads PDCODE and imageView, so it has to follow the lines that set both.
        switchImage();

        /* CAST TEXTBOX and SET TEXT */
        TextBox1Et = (EditText) findViewById(R.id.Account_one);
        TextBox2Et = (EditText) findViewById(R.id.Account_two);
        TextBox3Et = (EditText) findViewById(R.id.Account_three);
        TextBox4Et = (EditText) findViewById(R.id.Account_four);
        Check = (Button) findViewById(R.id.Check);

        TextBox1 = (TextView) findViewById(R.id.textboxone);
        TextBox2 = (TextView) findViewById(R.id.textboxtwo);
        TextBox3 = (TextView) findViewById(R.id.textboxthree);
        TextBox4 = (TextView) findViewById(R.id.textboxfour);

        TextBox1.setText(TB1);
        TextBox2.setText(TB2);
        TextBox3.setText(TB3);
        TextBox4.setText(TB4);

        /*  CHECKBILL BUTTON ON CLICK EVENT */
        Check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the first input is read; the other three are shown but not sent.
                CustomerNumber = TextBox1Et.getText().toString().trim();
                // encryptData runs synchronously on the UI thread so that finalData is ready
                // before the task starts. A new task object is made for each click because an
                // AsyncTask instance can be executed only once.
                encryptData();
                new addCheckBill().execute();
            }
        });


    }

    /**
     * Builds finalData. The request fields are serialised to JSON and passed to RSAEncrypt.encrypt
     * together with a fresh random UUID string, and that UUID is separately passed through
     * rsaEcncrypt. Both outputs are URL-encoded and joined as the data and key parameters.
     */
    private void encryptData() {
        TimeStamp timeStamp = new TimeStamp();

        // The gas bill model is reused as the request body; it carries the credentials, the
        // account number and the operator code.
        GasBillDataModel model = new GasBillDataModel();
        model.setUid(UID);
        model.setPwd(PWD);
        model.setPin(PIN);
        model.setDeviceID(deviceID);
        model.setAccount(CustomerNumber);
        model.setOpCode(PDCODE);
        // The timestamp is taken at each call, so repeated clicks for the same account produce
        // different payloads.
        model.setTimestamp(timeStamp.timeStamp());

        Gson gson = new Gson();
        final String jsonParam = gson.toJson(model);

        String mykey = UUID.randomUUID().toString();

        RSAEncrypt rsaEncrypt = new RSAEncrypt(getApplicationContext());
        String encrytData = rsaEncrypt.encrypt(jsonParam, mykey);
        // The one-argument URLEncoder.encode uses the platform default encoding.
        String mData = URLEncoder.encode(encrytData);

        // If rsaEcncrypt throws, the stack trace is printed and key keeps its previous value. That
        // value is null on the first call, so finalData then carries "key=null".
        try {
            key = URLEncoder.encode(rsaEncrypt.rsaEcncrypt(mykey));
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
        // For mData "Ab%2B" and key "Xy%3D" this gives "data=Ab%2B&key=Xy%3D".
        finalData = "data=" + mData + "&key=" + key;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem){
        // Any menu item, not only home, closes this screen.
        finish();
        return super.onOptionsItemSelected(menuItem);
    }
    // onBackPressed Override Method
    @Override
    public void onBackPressed() {
        finish();
    }

    /*to show Alert Message */
    public void showAlertDialog(String message, String status, Boolean isClose){
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setTitle(message);
        alertDialog.setMessage(status);
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        alertDialog.show();
    }


/* ASYNC TASK TO FETCH THE BILL */

    private class addCheckBill extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The user cannot cancel this dialog, so it stays up until onPostExecute dismisses it
            // after the fetch.
            pd = new ProgressDialog(WaterBillFourMenu.this);
            pd.setTitle("Please Wait..");
            pd.setMessage("Authenticating...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            Log.i("AddClientActivity", "Background thread starting");

            try {
                  // The query string is the finalData that encryptData built for this click.
                  UrlString = "https://billpay.example/HrAndroid/BillFetch/Fetch.php?" + finalData;
                NetworkPath networkPath = new NetworkPath();
                result = networkPath.UniversalURL(UrlString);


                // The reply is nested: its "Responce" value is read as a string and parsed again
                // as JSON, so a reply such as {"Responce":"{\"status\":\"SUCCESS\"}"} yields the
                // status SUCCESS. A reply that is not JSON, or that lacks the key, throws into the
                // catch below.
                JSONObject jObject = new JSONObject(result);
                String aJsonString = jObject.getString("Responce");
                JSONObject object = new JSONObject(aJsonString);
                billstatus = object.getString("status");

                Log.d(TAG, "doInBackground: "+UrlString);

                Log.e(TAG, "fetch" + urlstring + "out...." + result);

                // flag is reset before each parse so that "testing" from an earlier successful
                // click cannot carry over into a failed one.
                flag="test";
                // The match is exact and case-sensitive; any other status takes the server's
                // "message" as the error text.
                if (billstatus.equals("SUCCESS")){

                    flag = "testing";
                    // Each getString throws if its key is absent, so a successful reply that is
                    // missing any of these fields ends in the catch and is shown as a failure.
                    dueamount = object.getString("dueamount");
                    duedate= object.getString("duedate");
                    customername = object.getString("customername");
                    billnumber = object.getString("billnumber");
                    billdate = object.getString("billdate");
                    billrefer = object.getString("billrefer_id");
                }
                else{

                    errormsg = object.getString("message");
                }


                Log.d("AddClientActivity", "Mail Sent ");
            } catch (Exception e) {
                Log.d("AddClientActivity", "Exception " + e.toString());
                flag = "test";
                errormsg = "Unable to reach the server.";

            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            if (pd != null) {
                pd.dismiss();
            }

            // flag is "testing" only when this fetch found a bill
            if ("testing".equals(flag)){

                Intent intent = new Intent(getApplicationContext(), WaterBillDesc.class);
                intent.putExtra("dueamount", dueamount);
                // duenumber carries the account number the user typed, not a value from the reply.
                intent.putExtra("duenumber", CustomerNumber);
                intent.putExtra("duedate", duedate);
                intent.putExtra("customername", customername);
                intent.putExtra("billnumber", billnumber);
                intent.putExtra("billdate", billdate);
                intent.putExtra("billrefer", billrefer);
                intent.putExtra("PDNAME",  PDNAME);
                intent.putExtra("PDCODE", PDCODE);

                WaterBillFourMenu.this.startActivity(intent);


            }
            else {
                // errormsg holds either the server's message or the fixed network text set in the
                // catch.
                showAlertDialog("Message",errormsg, false);
            }

        }
    }


    /*Switch ICON WITH PDCODE */
    private void switchImage() {
        // PDCODE must not be null here, because a switch on a null String throws
        // NullPointerException. Codes are matched as exact strings; "72" and "94" share one logo,
        // as do "90" and "91".
        switch (PDCODE){
            case "71":
                imageView.setImageResource(R.drawable.waterbwssb);
                break;

            case "96":
                imageView.setImageResource(R.drawable.municipal_corporation_of_amritsar);
                break;

            case "90":
                imageView.setImageResource(R.drawable.wateruit);
                break;

            case "93":
                imageView.setImageResource(R.drawable.ahmedabad_municipal_corporation);
                break;

            case "94":
                imageView.setImageResource(R.drawable.waterdelhi);
                break;

            case "72":
                imageView.setImageResource(R.drawable.waterdelhi);
                break;

            case "100":
                imageView.setImageResource(R.drawable.pune_municipal_corporation);
                break;


            case "82":
                imageView.setImageResource(R.drawable.waterjalandhar);
                break;

            case "98":
                imageView.setImageResource(R.drawable.pimpri_chinchwad_municipal_corporation);
                break;

            case "97":
                imageView.setImageResource(R.drawable.mysuru_city_corporation);
                break;

            case "81":
                imageView.setImageResource(R.drawable.waterjabalpur);
                break;

            case "84":
                imageView.setImageResource(R.drawable.waterndmc);
                break;

            case "87":
                imageView.setImageResource(R.drawable.watersilvassa);
                break;

            case "75":
                imageView.setImageResource(R.drawable.waterbhopal);
                break;

            case "78":
                imageView.setImageResource(R.drawable.waterhyderabad);
                break;

            case "83":
                imageView.setImageResource(R.drawable.waterludhiyana);
                break;

            case "92":
                imageView.setImageResource(R.drawable.waterujjin);
                break;

            case "99":
                imageView.setImageResource(R.drawable.punjab_municipal_corporations);
                break;

            case "80":
                imageView.setImageResource(R.drawable.waterindhore);
                break;

            case "95":
                imageView.setImageResource(R.drawable.department_of_public_health_engineering_water);
                break;

            case "88":
                imageView.setImageResource(R.drawable.watersurat);
                break;

            case "91":
                imageView.setImageResource(R.drawable.wateruit);
                break;

            case "86":
                imageView.setImageResource(R.drawable.waterranchi);
                break;

            case "74":
                imageView.setImageResource(R.drawable.wateruttarakhand);
                break;

            case "73":
                imageView.setImageResource(R.drawable.watergurgram);
                break;

            case "79":
                imageView.setImageResource(R.drawable.waterharyana);
                break;

            case "77":
                imageView.setImageResource(R.drawable.waterwarangal);
                break;

            case "76":
                imageView.setImageResource(R.drawable.watergualier);
                break;

            // Any code not listed, such as "70", shows the gifloader image.
            default:
                imageView.setImageResource(R.drawable.gifloader);
                break;


        }

    }


}
