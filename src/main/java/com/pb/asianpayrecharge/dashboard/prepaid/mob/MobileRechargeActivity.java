/*
 * Runs prepaid recharge for one operator given by the launching intent, using credentials from the
 * EggBox_Prefs preferences. Recharge checks the form and shows a confirm sheet, whose button
 * encrypts a MobileRechDataModel and sends it on addClientTask; the reply returns through the
 * status, orderid, newbalance and message fields to a message sheet. Plans encrypts an
 * offerDataModel and runs getPlans, which fills the shared plans list on the worker thread and
 * then builds the five tabs and the pager adapter on the UI thread. R-Offer passes the number and
 * operator to RechargeROffer.
 */
package com.pb.asianpayrecharge.dashboard.prepaid.mob;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.pb.asianpayrecharge.R;
import com.pb.asianpayrecharge.dashboard.Tab.Tab1;
import com.pb.asianpayrecharge.dashboard.Tab.Tab12;
import com.pb.asianpayrecharge.dashboard.Tab.Tab13;
import com.pb.asianpayrecharge.dashboard.Tab.Tab14;
import com.pb.asianpayrecharge.dashboard.Tab.Tab15;
import com.pb.asianpayrecharge.modal.offerDataModel;
import com.pb.asianpayrecharge.test.NetworkPath;
import com.pb.asianpayrecharge.test.RSAEncrypt;
import com.pb.asianpayrecharge.test.TimeStamp;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.UUID;

/**
 * Prepaid recharge of one operator (extras PNAME, PCODE, OPCODE; AMOUNT and RNumber prefill the
 * form): Recharge through Web/Apk.php after a confirm sheet, R-Offer for the number, and Plans
 * shown in five tabs.
 */
public class MobileRechargeActivity extends AppCompatActivity {

    /** Plan kinds of MobilePlans.php, the argument key and the title of each tab, in tab order. */
    static final String[] KINDS = {"FULLTT", "TOPUP", "DATA", "RATECUTTER", "ROAMING"};
    /**
     * KEYS[i] and TITLES[i] go with KINDS[i] and with the tab fragment at index i, e.g. index 2
     * puts the DATA plans under listoffer3 in Tab13, titled Internet.
     */
    static final String[] KEYS = {"listoffer", "listoffer2", "listoffer3", "listoffer4", "listoffer5"};
    static final String[] TITLES = {"Full TT", "Top Up", "Internet", "Rate Cutter", "Roaming"};

    SharedPreferences sharedpreferences;
    EditText mobilerc, amountrc;
    TabLayout tabLayout;
    ViewPager viewPager;
    /**
     * PHONE, PIN and PWD are null when the preferences hold no value for them.
     */
    public String PNAME, PCODE, OPCODE, PHONE, PIN, PWD;
    /**
     * Written by addClientTask on the worker thread and read in its onPostExecute.
     */
    public String message, status, orderid, newbalance;
    /**
     * One list per entry in KINDS, in the same order; getPlans clears and refills it on each run,
     * and its onPostExecute reads it by tab index.
     */
    private final ArrayList<ArrayList<String>> plans = new ArrayList<>();
    /**
     * Shared by both tasks; each onPreExecute replaces it with a new dialog.
     */
    private ProgressDialog pd = null;
    private BottomSheetDialog mBottomSheetDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_recharge);
        // The launching intent must carry extras, or the reads below throw.
        Bundle b = getIntent().getExtras();
        PNAME = b.getString("PNAME");
        PCODE = b.getString("PCODE");
        OPCODE = b.getString("OPCODE");
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(PNAME + " Prepaid");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        sharedpreferences = getSharedPreferences("EggBox_Prefs", Context.MODE_PRIVATE);
        PHONE = sharedpreferences.getString("Phone_Key", null);
        PIN = sharedpreferences.getString("pin", null);
        PWD = sharedpreferences.getString("psw", null);

        ((TextView) findViewById(R.id.mblopname)).setText(PNAME);
        mobilerc = findViewById(R.id.mobilerc);
        amountrc = findViewById(R.id.amountrc);
        // A missing RNumber or AMOUNT leaves its field empty.
        mobilerc.setText(b.getString("RNumber"));
        amountrc.setText(b.getString("AMOUNT"));
        tabLayout = findViewById(R.id.tabs);
        viewPager = findViewById(R.id.viewpager);
        // No adapter exists yet, so no tabs show; they appear when getPlans sets one, because
        // TabLayout follows the pager's adapter changes.
        tabLayout.setupWithViewPager(viewPager);

        findViewById(R.id.Rechargebtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkValidations()) {
                    showBottomTwoDialog("Confirm.?", "Number:" + number() + "\nAmount: " + amountrc.getText().toString().trim());
                }
            }
        });
        findViewById(R.id.roffer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // R-Offer needs only the number, so the amount is not checked.
                if (number().isEmpty()) {
                    showBottomSheetDialog("Message", "Please enter a valid number", false);
                    return;
                }
                // RechargeROffer takes its own extra names, Number, operator, Pcode and OPcode,
                // which differ from this screen's.
                Intent i = new Intent(getApplicationContext(), RechargeROffer.class);
                i.putExtra("Number", number());
                i.putExtra("operator", PNAME);
                i.putExtra("Pcode", PCODE);
                i.putExtra("OPcode", OPCODE);
                startActivity(i);
            }
        });
        findViewById(R.id.plans).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The plans request carries only the operator code and a timestamp, with no
                // credentials and no number.
                offerDataModel offerModel = new offerDataModel();
                offerModel.setOperator(OPCODE);
                offerModel.setTimestamp(new TimeStamp().timeStamp());
                // If encryption fails, encrypt returns "", so the request goes out with an empty
                // query.
                new getPlans().execute("http://recharge-api.example/HrAndroid/Plans/MobilePlans.php?" + encrypt(offerModel));
            }
        });
    }

    private String number() {
        return mobilerc.getText().toString().trim();
    }

    /** Same checks as the other recharge forms: a number, and an amount of 1 to 5 characters. */
    public boolean checkValidations() {
        if (number().isEmpty()) {
            showBottomSheetDialog("Message", "Please enter a valid number", false);
        } else if (!(amountrc.getText().length() >= 1 && amountrc.getText().length() <= 5)) {
            showBottomSheetDialog("Message", "Please enter valid amount", false);
        } else {
            return true;
        }
        return false;
    }

    /** "data=...&key=..." of the model, each URL-encoded for a hand-built URL; "" when RSA fails. */
    private String encrypt(Object model) {
        // A fresh random UUID for each request serves as the key for the data and is itself sent
        // RSA-encrypted.
        String uuid = UUID.randomUUID().toString();
        RSAEncrypt rsaEncrypt = new RSAEncrypt(getApplicationContext());
        try {
            // URL-encoding as UTF-8 turns characters such as "+", "/" and "=" into %2B, %2F and
            // %3D, so they survive inside the query string.
            return "data=" + URLEncoder.encode(rsaEncrypt.encrypt(new Gson().toJson(model), uuid), "UTF-8")
                    + "&key=" + URLEncoder.encode(rsaEncrypt.rsaEcncrypt(uuid), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    private void showBottomTwoDialog(String titleMsg, String desMsg) {
        View view = getLayoutInflater().inflate(R.layout.sheet_basictwo, null);
        ((TextView) view.findViewById(R.id.name)).setText(titleMsg);
        ((TextView) view.findViewById(R.id.address)).setText(desMsg);
        view.findViewById(R.id.bt_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomSheetDialog.dismiss();
            }
        });
        view.findViewById(R.id.bt_details).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The recharge request uses PCODE as its operator code, whereas the plans request
                // uses OPCODE.
                MobileRechDataModel rechargeModel = new MobileRechDataModel();
                rechargeModel.setUserMobile(PHONE);
                rechargeModel.setPassword(PWD);
                rechargeModel.setPin(PIN);
                rechargeModel.setMobile(number());
                rechargeModel.setAmount(amountrc.getText().toString().trim());
                rechargeModel.setOpCode(PCODE);
                rechargeModel.setTimestamp(new TimeStamp().timeStamp());
                // The URL is built from the fields before they are cleared on the next lines, so
                // the order matters.
                new addClientTask().execute("https://asianpay.example/Web/Apk.php?" + encrypt(rechargeModel));
                mobilerc.setText("");
                amountrc.setText("");
                mBottomSheetDialog.dismiss();
            }
        });
        // A new dialog on every call; both buttons dismiss through the field, which points to this
        // newest sheet.
        mBottomSheetDialog = new BottomSheetDialog(this);
        mBottomSheetDialog.setContentView(view);
        mBottomSheetDialog.show();
    }

    private class addClientTask extends AsyncTask<String, Void, Void> {

        @Override
        protected void onPreExecute() {
            // The dialog cannot be cancelled, so the user cannot act until onPostExecute dismisses
            // it.
            pd = new ProgressDialog(MobileRechargeActivity.this);
            pd.setMessage("Recharge is been processing...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected Void doInBackground(String... url) {
            try {
                // The reply's "data" member is a string that holds another JSON object, so it is
                // parsed twice.
                JSONObject jsonRootObject = new JSONObject(new JSONObject(new NetworkPath().UniversalURL(url[0])).getString("data"));
                status = jsonRootObject.getString("status");
                orderid = jsonRootObject.getString("orderId");
                newbalance = jsonRootObject.getString("bal");
                // PENDING counts as accepted; any other status shows the server's own message
                // text.
                if (status.equals("PENDING")) {
                    message = "Your recharge has been Accepted\nOrder ID: " + orderid + "\nNew Balnce: " + newbalance;
                } else {
                    message = jsonRootObject.getString("message") + "\nOrder ID: " + orderid + "\nNew Balnce: " + newbalance;
                }
            } catch (Exception e) {
                // Any exception lands here, including a missing orderId, bal or message field.
                message = "Recharge failed, please try again";
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void args) {
            if (pd != null) {
                pd.dismiss();
            }
            // done is true, so this sheet's button leads back to the operator list.
            showBottomSheetDialog("Message", message, true);
        }
    }

    /** The plan lists of MobilePlans.php, one "amount&validity&benefits" list per kind. */
    private class getPlans extends AsyncTask<String, Void, Void> {

        @Override
        protected void onPreExecute() {
            pd = new ProgressDialog(MobileRechargeActivity.this);
            pd.setMessage("Please Wait..");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected Void doInBackground(String... url) {
            // Cleared so that repeated Plans taps replace the lists instead of adding to them.
            plans.clear();
            JSONObject json;
            try {
                json = new JSONObject(new NetworkPath().UniversalURL(url[0]));
            } catch (Exception e) {
                // If the fetch or parse fails, an empty object stands in, so every kind below
                // yields an empty list.
                json = new JSONObject();
            }
            for (String kind : KINDS) {
                ArrayList<String> list = new ArrayList<>();
                // optJSONArray gives null when a kind is missing or is not an array; the loop
                // condition then adds nothing.
                JSONArray array = json.optJSONArray(kind);
                for (int i = 0; array != null && i < array.length(); i++) {
                    JSONObject plan = array.optJSONObject(i);
                    // Missing keys give "" from optString, e.g. {"amount":"199","validity":"28
                    // days","benefits":"x"} becomes "199&28 days&x".
                    list.add(plan.optString("amount") + "&" + plan.optString("validity") + "&" + plan.optString("benefits"));
                }
                // Added even when empty, so that plans stays index-aligned with KINDS and the
                // tabs.
                plans.add(list);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void args) {
            if (pd != null) {
                pd.dismiss();
            }
            // New fragment instances on each run; tabs is final so the adapter below can capture
            // it.
            final Fragment[] tabs = {new Tab1(), new Tab12(), new Tab13(), new Tab14(), new Tab15()};
            for (int i = 0; i < tabs.length; i++) {
                // A kind with no plans gets no operator info, which makes its tab show its empty view.
                ArrayList<String> operatorinfo = new ArrayList<>();
                if (!plans.get(i).isEmpty()) {
                    operatorinfo.add(OPCODE);
                    operatorinfo.add(PNAME);
                    operatorinfo.add(PCODE);
                }
                Bundle args1 = new Bundle();
                args1.putStringArrayList("operatorinfo", operatorinfo);
                // Each tab finds its list under its own key from KEYS.
                args1.putStringArrayList(KEYS[i], plans.get(i));
                tabs[i].setArguments(args1);
            }
            // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible tab is resumed; the
            // others are held at STARTED.
            viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
                @Override
                public Fragment getItem(int position) {
                    return tabs[position];
                }

                @Override
                public int getCount() {
                    return tabs.length;
                }

                @Override
                public CharSequence getPageTitle(int position) {
                    return TITLES[position];
                }
            });
        }
    }

    /** Message sheet; after a recharge (done) its button goes back to the operators. */
    private void showBottomSheetDialog(String titleMsg, String desMsg, final boolean done) {
        // This layout is given no close listener; bt_details is its only action.
        View view = getLayoutInflater().inflate(R.layout.sheet_basic, null);
        ((TextView) view.findViewById(R.id.name)).setText(titleMsg);
        ((TextView) view.findViewById(R.id.address)).setText(desMsg);
        view.findViewById(R.id.bt_details).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sheet is dismissed first; after a recharge, the operator list is opened as
                // well.
                mBottomSheetDialog.dismiss();
                if (done) {
                    // This screen is not finished, so it stays in the back stack under the
                    // operator list.
                    startActivity(new Intent(getApplicationContext(), MobilePrepaidOpActivity.class));
                }
            }
        });
        mBottomSheetDialog = new BottomSheetDialog(this);
        mBottomSheetDialog.setContentView(view);
        mBottomSheetDialog.show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow finishes this screen and returns to the previous one, unlike the DTH
        // screens, which open the dashboard.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
