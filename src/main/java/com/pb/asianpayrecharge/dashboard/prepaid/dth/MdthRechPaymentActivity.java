/*
 * Confirms and submits a DTH recharge. The subscriber number, amount and operator codes come from
 * the launching intent, and the caller's credentials come from shared preferences. A tap on the
 * payment layout checks connectivity and calls encryptData to build the encrypted query finalData.
 * The callApi task then sends it and parses status, order id, balance and message into fields. Its
 * onPostExecute always passes these on to DTHConfRechargeActivity. When there is no connection,
 * either at start or on tap, a dialog offers only a jump to the home screen.
 */
package com.pb.asianpayrecharge.dashboard.prepaid.dth;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.pb.asianpayrecharge.R;
import com.pb.asianpayrecharge.dashboard.ConnectionDetector;
import com.pb.asianpayrecharge.dashboard.prepaid.mob.MobileRechDataModel;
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

public class MdthRechPaymentActivity extends AppCompatActivity implements View.OnClickListener {

    LinearLayout mRechargeLl, mNextButtonLl;
    TextView mAmountEt, mPhoneNumEt, mBottomAmountTv, mTextAmountTv;
    String mPhone, mAmount;
    Bundle mBundle;
    public String PHONE, PNAME, PWD, PIN, Pin, Pass;
    public String LoginId,Email;
    ConnectionDetector cd;
    /**
     * These are written by callApi.doInBackground and read by its onPostExecute on the UI thread.
     */
    public String result,status,orderid,newbalance,message,resmessage,offerstatus;
    /**
     * finalData is built by encryptData. PCODE, AMOUNT, OPCODE and PHONE are copied from the
     * launching intent in onCreate.
     */
    public String finalData, UrlString,UrlStringrc,key,PCODE,AMOUNT,OPCODE;
    public String Phone;
    ImageView imageView;
    private String BACK_STACK_ROOT_TAG="root_fragment";
    SharedPreferences sharedpreferences;
    private ProgressDialog pd = null;


    private static final String TAG = MdthRechPaymentActivity.class.getSimpleName();
    private ActionBar actionBar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mdth_rech_payment);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(Color.parseColor("#FFFFFF"));
        actionBar = getSupportActionBar();
        actionBar.setTitle("DTH Recharge");
        actionBar.setDisplayHomeAsUpEnabled(true);

        sharedpreferences = getApplicationContext().getSharedPreferences("EggBox_Prefs", MODE_PRIVATE);
        // Phone is the stored number of the signed-in user and is sent as the user mobile. PHONE,
        // from the PhoneNum extra, is the number being recharged. Any missing preference key
        // yields null.
        Phone = sharedpreferences.getString("Phone_Key", null);
        LoginId = sharedpreferences.getString("LoginId_Key", null);
        Pin = sharedpreferences.getString("pin", null);
        Pass = sharedpreferences.getString("psw", null);
        Email = sharedpreferences.getString("Email_Key", null);
        Intent mIntent = getIntent();
        PCODE = mIntent.getStringExtra("PCODE");
        PNAME = mIntent.getStringExtra("PNAME");
        OPCODE = mIntent.getStringExtra("OPCODE");
        AMOUNT = mIntent.getStringExtra("AMOUNT");
        PHONE = mIntent.getStringExtra("PhoneNum");


        cd = new ConnectionDetector(getApplicationContext());
        // Connectivity is checked once at start. The warning dialog is shown, but the screen is
        // still built behind it.
        if (!cd.isConnected()) {
            showfailDialog();
        }

        mRechargeLl = findViewById(R.id.mrechargeLl);
        mPhoneNumEt = findViewById(R.id.mphone_numtv);
        mAmountEt = findViewById(R.id.mamount_tv);
        mBottomAmountTv = findViewById(R.id.mbottom_amount_tv);
        mTextAmountTv = findViewById(R.id.mtext_amount_tv);

        mBottomAmountTv.setText(AMOUNT);
        mTextAmountTv.setText(AMOUNT);
        mPhoneNumEt.setText(PHONE);
        mAmountEt.setText(AMOUNT);
        imageView = findViewById(R.id.moperatorImg);
        // PCODE must be present, or this switch throws NullPointerException. Codes not listed here
        // fall back to the launcher icon.
        switch (PCODE) {
            case "51":
                imageView.setImageResource(R.drawable.roundairtel);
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

        mNextButtonLl = findViewById(R.id.mpayment_info_Ll);
        mNextButtonLl.setOnClickListener(this);

    }

    /**
     * The dialog's button dismisses it and launches the home screen. This activity is not
     * finished, so it stays in its task. Because the dialog is cancelable, back simply closes it
     * and leaves the user on this screen.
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
        AppCompatButton dialogButton = dialog.findViewById(R.id.bt_close);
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
        // The copied attributes, with width and height both set to wrap content, are applied to
        // the dialog window once it is showing.
        dialog.getWindow().setAttributes(lp);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.mpayment_info_Ll:
                // Tinting the tapped layout gives visual feedback. The colour is never reset.
                v.setBackgroundColor(v.getResources().getColor(R.color.colorPrimary));
                if (cd.isConnected()) {
                    // encryptData has to fill finalData before the task reads it. While the
                    // request runs, the non-cancelable progress dialog covers the screen.
                    encryptData();
                    new callApi().execute();
                } else {
                    showfailDialog();
                }

        }
    }

    private void encryptData() {
        TimeStamp timeStamp = new TimeStamp();

        MobileRechDataModel mobileRechDataModel = new MobileRechDataModel();
        mobileRechDataModel.setMobile(PHONE);
        mobileRechDataModel.setUserMobile(Phone);
        mobileRechDataModel.setPin(Pin);
        mobileRechDataModel.setPassword(Pass);
        mobileRechDataModel.setAmount(AMOUNT);
        // The operator code sent is PCODE, the same value that picks the logo, not OPCODE.
        mobileRechDataModel.setOpCode(PCODE);
        mobileRechDataModel.setTimestamp(timeStamp.timeStamp());

        GsonBuilder builder = new GsonBuilder();
        Gson gson = builder.create();
        String data = gson.toJson(mobileRechDataModel);

        // the payload is encrypted with a one-time key, which is sent RSA-encrypted
        String refrenceKey = UUID.randomUUID().toString();
        RSAEncrypt encrypt = new RSAEncrypt(getApplicationContext());
        String encryptData = URLEncoder.encode(encrypt.encrypt(data, refrenceKey));
        try {
            // If the RSA step throws, key keeps its earlier value, which is null on the first
            // call. The query then carries the text null as the key.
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

        finalData = "data=" + encryptData + "&key=" + key;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                // CLEAR_TOP reuses an existing DthOperActivity if one is in the back stack and
                // finishes every activity above it, including this one.
                Intent intent = new Intent(getApplicationContext(), DthOperActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back does not finish this activity. It starts a new
        // DthOperActivity on top instead.
        Intent intent = new Intent(getApplicationContext(), DthOperActivity.class);
        startActivity(intent);
    }


    private class callApi extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(MdthRechPaymentActivity.this);
            pd.setMessage("Processing...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                UrlString = "http://topup.example/Web/ApkDthMob.php?" + finalData;
                NetworkPath networkPath = new NetworkPath();
                result = networkPath.UniversalURL(UrlString);
                // The reply must be a JSON object whose data field is a string holding status,
                // orderId, bal and message. getString throws JSONException if any key is missing.
                JSONObject mainResObj = new JSONObject(result);
                String data = mainResObj.getString("data");
                JSONObject mResObj = new JSONObject(data);
                status = mResObj.getString("status");
                orderid = mResObj.getString("orderId");
                newbalance = mResObj.getString("bal");
                resmessage = mResObj.getString("message");


            } catch (Exception e) {
                // Any network or parse failure is reported as FAILED, with an empty order id and
                // balance, so the confirmation screen still opens with an explanation.
                status = "FAILED";
                orderid = newbalance = "";
                resmessage = "Unable to reach the server.";
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {

            if (pd != null) {
                pd.dismiss();
            }
            // For example, status PENDING with orderId 123 gives "Your recharge has been Accepted"
            // and "Order ID: 123" on two lines. Any other status shows the server message instead.
            // After a failure the message is "Unable to reach the server." followed by "Order ID:
            // " with no id.
            if ("PENDING".equals(status)){
                message = "Your recharge has been Accepted"+"\n"+"Order ID: "+orderid;
            }
            else {
                message = resmessage+"\n"+"Order ID: "+orderid;
            }
            // The confirmation screen opens for success and failure alike. This activity is not
            // finished when it does.
            Intent mIntent = new Intent(getApplicationContext(),DTHConfRechargeActivity.class);
            mIntent.putExtra("status",status);
            mIntent.putExtra("orderid",orderid);
            mIntent.putExtra("newbalance",newbalance);
            mIntent.putExtra("message",message);
            mIntent.putExtra("PNAME",PNAME);
            startActivity(mIntent);
        }
    }
}
