/*
 * Shows a bill payment form prefilled from the launching intent, checks it, asks for confirmation
 * in a bottom sheet, sends the payment on a background task and reports the reply in a second
 * sheet. onCreate takes the board code and name from the extras and the user's phone, pin and
 * password from the EggBox_Prefs preferences. The confirm sheet's button calls encryptData, which
 * leaves the encrypted query in finalData, and only then starts addClientTask, which reads
 * finalData. The task passes its text back through the message field, and its sheet is shown with
 * done set, so that sheet's button opens the dashboard.
 */
package com.pb.asianpayrecharge.dashboard.electricity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.pb.asianpayrecharge.R;
import com.pb.asianpayrecharge.dashboard.DashboardActivity;
import com.pb.asianpayrecharge.dashboard.prepaid.mob.MobileRechDataModel;
import com.pb.asianpayrecharge.test.NetworkPath;
import com.pb.asianpayrecharge.test.RSAEncrypt;
import com.pb.asianpayrecharge.test.TimeStamp;

import org.json.JSONObject;

import java.net.URLEncoder;
import java.util.UUID;

/**
 * Pays an electricity bill (Web/Apk.php): WaterRechargeOperator's form, filled in from the bill
 * (PDNAME, PDCODE, AMOUNT, duenumber).
 */
public class ElectricityRechargeOperator extends AppCompatActivity {

    /**
     * The form fields; they are read by encryptData and then cleared once the payment has been
     * started.
     */
    EditText customerNo, amountrc;
    /**
     * PHONE, PWD and PIN are null when the preferences hold no value for their keys; PDCODE and
     * PDNAME come from the extras.
     */
    public String PHONE, PWD, PIN, PDCODE, PDNAME;
    /**
     * Written by doInBackground on the worker thread and read by onPostExecute on the UI thread.
     */
    public String message;
    /**
     * Set by encryptData just before addClientTask runs; the task builds its request URL from it.
     */
    private String finalData;
    private ProgressDialog pd = null;
    /**
     * The sheet shown most recently; both sheet buttons dismiss through this field, so they act on
     * whichever sheet is newest.
     */
    private BottomSheetDialog mBottomSheetDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_water_recharge_operator);

        // The launching intent must carry extras, at least PDCODE as a number and PDNAME;
        // otherwise the lines below throw.
        Bundle b = getIntent().getExtras();
        PDCODE = b.getString("PDCODE");
        PDNAME = b.getString("PDNAME");
        ((TextView) findViewById(R.id.mblopname)).setText(PDNAME);
        ImageView imageView = findViewById(R.id.mblopimage);
        int[] images = {R.drawable.electbescom, R.drawable.electcescom, R.drawable.electgescom, R.drawable.electhescom, R.drawable.electmescom};
        // Board codes start at 101, e.g. "101" gives index 0 (the first image) and "105" gives 4;
        // any code outside 101 to 105 shows gifloader. A non-numeric code makes parseInt throw.
        int board = Integer.parseInt(PDCODE) - 101;
        imageView.setImageResource(board >= 0 && board < images.length ? images[board] : R.drawable.gifloader);

        SharedPreferences sharedpreferences = getApplicationContext().getSharedPreferences("EggBox_Prefs", Context.MODE_PRIVATE);
        PHONE = sharedpreferences.getString("Phone_Key", null);
        PIN = sharedpreferences.getString("pin", null);
        PWD = sharedpreferences.getString("psw", null);

        customerNo = findViewById(R.id.customerNorc);
        amountrc = findViewById(R.id.amountrc);
        // A missing duenumber or AMOUNT extra leaves its field empty, because TextView shows null
        // as empty text.
        customerNo.setText(b.getString("duenumber"));
        amountrc.setText(b.getString("AMOUNT"));
        findViewById(R.id.Rechargebtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On failure checkValidations has already shown its own message sheet.
                if (checkValidations()) {
                    // Shown with the confirm layout and done false, so its button starts the
                    // payment rather than leaving the screen.
                    showSheet(R.layout.sheet_basictwo, "Confirm.?", "Number:" + customerNo.getText().toString().trim() + "\nAmount: " + amountrc.getText().toString().trim(), false);
                }
            }
        });
    }

    /** The number must be non-blank and the amount 1 to 5 characters, as on the water and broadband screens. */
    public boolean checkValidations() {
        if (customerNo.getText().toString().trim().isEmpty()) {
            showSheet(R.layout.sheet_basic, "Message", "Please enter a valid number", false);
        } else if (amountrc.getText().length() < 1 || amountrc.getText().length() > 5) {
            showSheet(R.layout.sheet_basic, "Message", "Please enter valid amount", false);
        } else {
            return true;
        }
        return false;
    }

    /** A message sheet; bt_details confirms the payment (sheet_basictwo), closes it, or after a payment opens the dashboard. */
    private void showSheet(final int layout, String title, String addr, final boolean done) {
        View bottom_sheet = getLayoutInflater().inflate(layout, null);
        ((TextView) bottom_sheet.findViewById(R.id.name)).setText(title);
        ((TextView) bottom_sheet.findViewById(R.id.address)).setText(addr);
        View close = bottom_sheet.findViewById(R.id.bt_close);
        // findViewById returns null when the inflated layout has no bt_close, so the close
        // listener is attached only where that button exists.
        if (close != null) {
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mBottomSheetDialog.dismiss();
                }
            });
        }
        // Every layout passed in must contain bt_details, or this line throws.
        bottom_sheet.findViewById(R.id.bt_details).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // After a payment the button opens the dashboard and returns before the dismiss
                // below.
                if (done) {
                    startActivity(new Intent(getApplicationContext(), DashboardActivity.class));
                    return;
                }
                // Only the confirm layout starts a payment; a plain message sheet just closes.
                if (layout == R.layout.sheet_basictwo) {
                    // encryptData must run first, since the task reads finalData, and before the
                    // fields are cleared, since it reads them.
                    encryptData();
                    new addClientTask().execute();
                    customerNo.setText("");
                    amountrc.setText("");
                }
                mBottomSheetDialog.dismiss();
            }
        });
        // A new dialog on every call, which replaces the one stored in the field.
        mBottomSheetDialog = new BottomSheetDialog(this);
        mBottomSheetDialog.setContentView(bottom_sheet);
        mBottomSheetDialog.show();
    }

    /**
     * Builds the request from the credentials, number, amount, board code and a timestamp, turns
     * it into JSON with Gson and encrypts it with rsaEncrypt.encrypt keyed by a fresh random UUID.
     * It then encrypts that UUID with rsaEcncrypt, so the server gets both the data and its key.
     */
    private void encryptData() {
        MobileRechDataModel model = new MobileRechDataModel();
        model.setUserMobile(PHONE);
        model.setPassword(PWD);
        model.setPin(PIN);
        model.setMobile(customerNo.getText().toString().trim());
        model.setAmount(amountrc.getText().toString().trim());
        model.setOpCode(PDCODE);
        model.setTimestamp(new TimeStamp().timeStamp());
        // A new UUID for each payment, so no two requests share key material.
        String AESKey = UUID.randomUUID().toString();
        RSAEncrypt rsaEncrypt = new RSAEncrypt(getApplicationContext());
        String data = URLEncoder.encode(rsaEncrypt.encrypt(new Gson().toJson(model), AESKey));
        String key = null;
        try {
            key = URLEncoder.encode(rsaEncrypt.rsaEcncrypt(AESKey));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Both parts are URL-encoded above because they are pasted straight into the query string
        // of the request URL.
        finalData = "data=" + data + "&key=" + key;
    }

    private class addClientTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            // The dialog cannot be cancelled, so the user cannot act until onPostExecute dismisses
            // it.
            pd = new ProgressDialog(ElectricityRechargeOperator.this);
            pd.setMessage("Recharge is been processing...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                String result = new NetworkPath().UniversalURL("https://asianpay.example/Web/Apk.php?" + finalData);
                // The reply's "data" member is a string that holds another JSON object, hence the
                // second parse, e.g. {"data":"{\"status\":\"PENDING\",...}"}.
                JSONObject data = new JSONObject(new JSONObject(result).getString("data"));
                String status = data.getString("status");
                String orderid = data.getString("orderId");
                String newbalance = data.getString("bal");
                // PENDING counts as accepted; any other status shows the server's own message
                // text.
                if (status.equals("PENDING")) {
                    message = "Your recharge has been Accepted\nOrder ID: " + orderid + "\nNew Balnce: " + newbalance;
                } else {
                    message = data.getString("message") + "\nOrder ID: " + orderid + "\nNew Balnce: " + newbalance;
                }
            } catch (Exception e) {
                // Any exception lands here, whether a network error or a missing field such as
                // orderId or message.
                message = "Unable to reach the server.";
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            if (pd != null) {
                pd.dismiss();
            }
            // done is true, so this sheet's button leads to the dashboard.
            showSheet(R.layout.sheet_basic, "Message", message, true);
        }
    }
}
