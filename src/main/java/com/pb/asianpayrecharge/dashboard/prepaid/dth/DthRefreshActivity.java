/*
 * Looks up a DTH customer by the id typed on screen and shows the number and message the server
 * returns. A tap on the refresh button first calls encryptLogutData, which turns the typed id, the
 * operator code and a timestamp into the encrypted query string finalData. Then the getName task
 * sends that query off the UI thread and parses the reply. The task shares state with the activity
 * through fields: it writes flag, resultNum and resultMessage in the background, and onPostExecute
 * reads them to fill the views.
 */
package com.pb.asianpayrecharge.dashboard.prepaid.dth;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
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
import com.google.gson.GsonBuilder;
import com.pb.asianpayrecharge.R;
import com.pb.asianpayrecharge.modal.custInfoDataModel;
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

public class DthRefreshActivity extends AppCompatActivity {
    ActionBar actionBar;

    public String UrlString;
    /**
     * finalData holds the encoded query built by encryptLogutData and read by getName. key holds
     * the URL-encoded, RSA-wrapped one-time key.
     */
    public String finalData,PHONE,PWD,PIN,key,OPCODE,State_code;
    private String loginId,deviceID,PCODE,PNAME;
    SharedPreferences sharedpreferences;
    private Button refreshBtn;
    private EditText custIdEt;
    private TextView resultTv;
    private TextView resultNumTv;
    private String custResult,resultNum,resultMessage;
    private ImageView imageView;
    private ProgressDialog pd = null;
    private ImageView mTickImage;
    /**
     * True only when the reply was fetched and both fields were parsed. onPostExecute uses it to
     * choose which views to fill.
     */
    boolean flag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dth_refresh);

        sharedpreferences = getApplicationContext().getSharedPreferences("EggBox_Prefs", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        PHONE = sharedpreferences.getString("Phone_Key", null);
        PIN = sharedpreferences.getString("Upin_Key", null);
        PWD = sharedpreferences.getString("Upwd_Key", null);
        loginId = sharedpreferences.getString("LoginId_Key", null);
        deviceID = sharedpreferences.getString("deviceIDVal", null);
        State_code = sharedpreferences.getString("State_Code",null);
        editor.apply();

        // The launching intent must carry extras with PCODE, PNAME and OPCODE. A null PCODE makes
        // the switch below throw NullPointerException.
        Bundle mBundle = getIntent().getExtras();
        PCODE = mBundle.getString("PCODE");
        PNAME = mBundle.getString("PNAME");
        OPCODE = mBundle.getString("OPCODE");

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setTitle("Dth Heavy Refresh");
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);


        imageView = findViewById(R.id.imageView);
        custIdEt = findViewById(R.id.custIdEt);
        refreshBtn = findViewById(R.id.refreshBtn);
        resultNumTv = findViewById(R.id.resultNum);
        resultTv = findViewById(R.id.resultTv);
        mTickImage = findViewById(R.id.tick_img);

        // PCODE only chooses the operator logo. Any code not listed here falls back to the
        // launcher icon.
        switch (PCODE) {
            case "51":
                imageView.setImageResource(R.drawable.airteldthimage);
                break;
            case "52":
                imageView.setImageResource(R.drawable.rounddthd);
                break;
            case "53":
                imageView.setImageResource(R.drawable.rounddths);
                break;
            case "54":
                imageView.setImageResource(R.drawable.rounddtht);
                break;
            case "55":
                imageView.setImageResource(R.drawable.rounddthv);
                break;
            default:
                imageView.setImageResource(R.mipmap.ic_launcher_round);
                break;
        }


        refreshBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // encryptLogutData must run before execute, because doInBackground reads
                // finalData. Each tap rebuilds the query with a fresh random key and timestamp.
                encryptLogutData();
                new getName().execute();
            }
        });
    }


    /**
     * Serialises the model to JSON with Gson and encrypts it under a random UUID string. The UUID
     * itself is then encrypted with RSA, and both results are URL-encoded so they can sit in a
     * query string.
     */
    private void encryptLogutData() {
        TimeStamp timeStamp = new TimeStamp();
        custInfoDataModel custInfoDataModel = new custInfoDataModel();
        custInfoDataModel.setPhone(custIdEt.getText().toString());
        custInfoDataModel.setOperator(OPCODE);
        custInfoDataModel.setTimestamp(timeStamp.timeStamp());

        GsonBuilder builder = new GsonBuilder();
        Gson gson = builder.create();
        String data = gson.toJson(custInfoDataModel);

        // the payload is encrypted with a one-time key, which is sent RSA-encrypted
        String refrenceKey = UUID.randomUUID().toString();
        RSAEncrypt encrypt = new RSAEncrypt(getApplicationContext());
        String encryptData = URLEncoder.encode(encrypt.encrypt(data, refrenceKey));
        // If wrapping the key throws, the stack trace is printed and key keeps its earlier value.
        // On the first call that value is null, which the concatenation below renders as the text
        // null.
        try {
            key = URLEncoder.encode(encrypt.rsaEcncrypt(refrenceKey));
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

        // This gives, for example, data=<encoded payload>&key=<encoded key>, which the task
        // appends after the ? of the request URL.
        finalData = "data=" + encryptData + "&key=" + key;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
       // Every menu item, not only home, finishes the activity.
       finish();
        return super.onOptionsItemSelected(item);
    }


    private class getName extends AsyncTask<Void,Void,Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Hides the tick left from an earlier success before the new lookup starts.
            mTickImage.setVisibility(View.INVISIBLE);
            pd = new ProgressDialog(DthRefreshActivity.this);
            pd.setMessage("Getting Details");
            // Because the dialog cannot be cancelled, the screen is blocked until onPostExecute
            // dismisses it.
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                flag = false;
                UrlString = "https://topup.example/HrAndroid/Plans/HeavyRefresh.php?" + finalData;

                NetworkPath networkPath = new NetworkPath();
                custResult = networkPath.UniversalURL(UrlString);
                // The reply must be a JSON object whose data field is a string holding a second
                // JSON object with number and Message. getString throws JSONException if any of
                // these keys is missing.
                JSONObject mainResObj = new JSONObject(custResult);

                String data = mainResObj.getString("data");
                JSONObject mResObj = new JSONObject(data);
                resultNum = mResObj.getString("number");
                resultMessage = mResObj.getString("Message");
                flag=true;
            } catch (Exception e) {
                flag = false;
                resultMessage = "Unable to reach the server.";
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            if (pd!=null) {
                pd.dismiss();
            }
            if (flag) {
                resultNumTv.setText(resultNum);
                resultTv.setText(resultMessage);
                mTickImage.setVisibility(View.VISIBLE);
            } else {
                // On failure the number view is cleared and only the error text is shown. The tick
                // stays hidden from onPreExecute.
                resultNumTv.setText("");
                resultTv.setText(resultMessage);
            }
        }
    }
}
