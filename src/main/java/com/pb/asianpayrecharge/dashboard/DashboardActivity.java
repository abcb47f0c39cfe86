/*
 * Shows the retailer's home screen and routes tile taps to the other screens. onCreate reads the
 * stored first name and the cached funds, then builds one tile per entry of the parallel IMAGE and
 * NAME arrays in a three-column grid. Every onResume, including the first one right after
 * onCreate, starts balWalUpdate. That task fetches fresh balance and wallet figures on a
 * background thread, stores them in shared preferences and redraws them through showFunds. A tile
 * tap comes back through onIconClicked, which picks the target screen by the tile's label. The
 * electricity tile opens a board picker instead.
 */
package com.pb.asianpayrecharge.dashboard;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pb.asianpayrecharge.R;
import com.pb.asianpayrecharge.dashboard.prepaid.dth.DthOperActivity;
import com.pb.asianpayrecharge.dashboard.aeps.Aeps_registration;
import com.pb.asianpayrecharge.dashboard.profile.KyvMainMenu;
import com.pb.asianpayrecharge.dashboard.profile.ProfileMenu;
import com.pb.asianpayrecharge.dashboard.prepaid.mob.MobilePrepaidOpActivity;
import com.pb.asianpayrecharge.dashboard.prepaid.mob.RechargeDetails;
import com.pb.asianpayrecharge.dashboard.broadband.BroadbandList;
import com.pb.asianpayrecharge.dashboard.electricity.CheckBillMenu;
import com.pb.asianpayrecharge.dashboard.water.WaterRecharge;
import com.pb.asianpayrecharge.dashboard.dmt.ValidateCustNumber;
import com.pb.asianpayrecharge.distributer.BalanceRequestDetails;
import com.pb.asianpayrecharge.distributer.BankDetails;
import com.pb.asianpayrecharge.distributer.DistributorActivity;
import com.pb.asianpayrecharge.distributer.WalletRequest;
import com.pb.asianpayrecharge.distributer.WalletRequestDetails;
import com.google.gson.Gson;
import com.pb.asianpayrecharge.help.HelpAdapter;
import com.pb.asianpayrecharge.login.LogOutDataModel;
import com.pb.asianpayrecharge.model.ActivityListModel;
import com.pb.asianpayrecharge.test.NetworkPath;
import com.pb.asianpayrecharge.test.RSAEncrypt;
import com.pb.asianpayrecharge.test.TimeStamp;

import org.json.JSONObject;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.UUID;

/**
 * Home after login: the retailer's name, balance and wallet (asked of the server each time it comes
 * to the front), and a grid of tiles, one for each part of the app.
 */
public class DashboardActivity extends AppCompatActivity implements HelpAdapter.HelpAdapterListener {

    /**
     * Tile icons. Index i pairs with NAME[i], so the two arrays must stay the same length and in
     * the same order.
     */
    private Integer[] IMAGE = {
            R.drawable.ic_dth,
            R.drawable.ic_tile_profile,
            R.drawable.ic_tile_kyc,
            R.drawable.ic_tile_aeps,
            R.drawable.ic_tile_mobile,
            R.drawable.ic_tile_recharge_history,
            R.drawable.ic_electricity,
            R.drawable.ic_water,
            R.drawable.ic_broadband,
            R.drawable.ic_dmt,
            R.drawable.ic_distributor,
            R.drawable.ic_bank_details,
            R.drawable.ic_wallet_request,
            R.drawable.ic_balance_requests,
            R.drawable.ic_wallet_requests,
    };
    /**
     * Tile labels, which onIconClicked also uses as its routing key. A label changed here must
     * also change in the matching case, or the tile will do nothing.
     */
    private String[] NAME = {
            "DTH",
            "Profile",
            "KYC",
            "AEPS",
            "Mobile",
            "Recharge History",
            "Electricity",
            "Water",
            "Broadband",
            "Money Transfer",
            "Distributor",
            "Bank Details",
            "Wallet Request",
            "Balance Requests",
            "Wallet Requests",
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(Color.parseColor("#FFFFFF"));
        getSupportActionBar().setTitle("Dashboard");

        // If no first name is stored, setText receives null and the TextView shows empty text.
        SharedPreferences sharedpreferences = getSharedPreferences("EggBox_Prefs", Context.MODE_PRIVATE);
        ((TextView) findViewById(R.id.tv_name)).setText(sharedpreferences.getString("Fstname_Key", null));
        // Shows the cached figures at once. onResume, which runs right after onCreate, then asks
        // the server for fresh ones.
        showFunds();

        RecyclerView rvHome = findViewById(R.id.rvHome);
        // Three columns, so the fifteen tiles fill five rows.
        rvHome.setLayoutManager(new GridLayoutManager(this, 3));
        rvHome.setItemAnimator(new DefaultItemAnimator());
        ArrayList<ActivityListModel> tiles = new ArrayList<>();
        // Loops over IMAGE and reads NAME with the same index, so a shorter NAME would throw
        // ArrayIndexOutOfBoundsException here.
        for (int i = 0; i < IMAGE.length; i++) {
            ActivityListModel activityListModel = new ActivityListModel();
            activityListModel.setImage1(IMAGE[i]);
            activityListModel.setTxt1(NAME[i]);
            tiles.add(activityListModel);
        }
        // This activity is passed in as the HelpAdapterListener. Its onIconClicked routes by the
        // index it receives.
        rvHome.setAdapter(new HelpAdapter(this, tiles, this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new task is created each time because an AsyncTask instance can execute only once.
        new balWalUpdate().execute();
    }

    private void showFunds() {
        // String concatenation turns a missing value into the text null. For example, the screen
        // reads "Balance: null" until a fetch has stored a figure.
        SharedPreferences sharedpreferences = getSharedPreferences("EggBox_Prefs", Context.MODE_PRIVATE);
        ((TextView) findViewById(R.id.tv_balance)).setText("Balance: " + sharedpreferences.getString("balance_key", null));
        ((TextView) findViewById(R.id.tv_wallet)).setText("Wallet: " + sharedpreferences.getString("wallet_key", null));
    }

    /** DmtMainActivity's balance lookup (User/Funds.php): stores Balance and Wallet in balance_key and wallet_key. */
    private class balWalUpdate extends AsyncTask<Void, Void, Void> {
        /**
         * Runs off the main thread because NetworkPath.UniversalURL returns the server's reply
         * directly, blocking until it arrives.
         */
        @Override
        protected Void doInBackground(Void... voids) {
            SharedPreferences sharedpreferences = getSharedPreferences("EggBox_Prefs", Context.MODE_PRIVATE);
            LogOutDataModel logOutDataModel = new LogOutDataModel();
            // The request is built from the stored credentials. Gson leaves out null fields by
            // default, so a missing preference is simply absent from the JSON.
            logOutDataModel.setPhone(sharedpreferences.getString("Phone_Key", null));
            logOutDataModel.setPin(sharedpreferences.getString("pin", null));
            logOutDataModel.setPwd(sharedpreferences.getString("psw", null));
            logOutDataModel.setDeviceID(sharedpreferences.getString("deviceIDVal", null));
            logOutDataModel.setTimestamp(new TimeStamp().timeStamp());
            // A fresh random key is made for each request. The JSON is encrypted with it, and the
            // key itself is sent RSA-encrypted.
            String aesKey = UUID.randomUUID().toString();
            RSAEncrypt rsaEncrypt = new RSAEncrypt(getApplicationContext());
            try {
                // Both parts are URL-encoded because they travel as query parameters and may
                // contain characters that a query string does not allow.
                String finalData = "data=" + URLEncoder.encode(rsaEncrypt.encrypt(new Gson().toJson(logOutDataModel), aesKey), "UTF-8")
                        + "&key=" + URLEncoder.encode(rsaEncrypt.rsaEcncrypt(aesKey), "UTF-8");
                // The reply is parsed twice: the outer object's Responce field is itself a JSON
                // string, and that inner object holds Balance and Wallet.
                JSONObject funds = new JSONObject(new JSONObject(new NetworkPath().UniversalURL(
                        "http://payments.example/HrAndroid/User/Funds.php?" + finalData)).getString("Responce"));
                // commit writes synchronously, which is acceptable on this background thread and
                // ensures both values are stored before onPostExecute reads them.
                sharedpreferences.edit().putString("balance_key", funds.getString("Balance"))
                        .putString("wallet_key", funds.getString("Wallet")).commit();
            } catch (Exception e) {
                // Any failure, whether network, encryption or a missing field, is only logged. The
                // stored values stay as they were, and onPostExecute shows them again.
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Runs on the main thread, so it can update the views.
            showFunds();
        }
    }

    @Override
    public void onIconClicked(int position) {
        Intent intent = null;
        // Routes by label, not by index. Reordering the arrays still sends each tile to the right
        // screen, as long as IMAGE and NAME move together.
        switch (NAME[position]) {
            case "DTH":
                intent = new Intent(this, DthOperActivity.class);
                break;
            case "Profile":
                intent = new Intent(this, ProfileMenu.class);
                break;
            case "KYC":
                intent = new Intent(this, KyvMainMenu.class);
                break;
            case "AEPS":
                // The AEPS screen receives the account's stored phone number as its phone extra.
                intent = new Intent(this, Aeps_registration.class).putExtra("phone", getSharedPreferences("EggBox_Prefs", Context.MODE_PRIVATE).getString("Phone_Key", null));
                break;
            case "Mobile":
                intent = new Intent(this, MobilePrepaidOpActivity.class);
                break;
            case "Recharge History":
                intent = new Intent(this, RechargeDetails.class);
                break;
            case "Electricity":
                // Leaves intent null here; the dialog starts the bill screen itself once a board
                // is picked.
                pickElectricityBoard();
                break;
            case "Water":
                intent = new Intent(this, WaterRecharge.class);
                break;
            case "Broadband":
                intent = new Intent(this, BroadbandList.class);
                break;
            case "Money Transfer":
                intent = new Intent(this, ValidateCustNumber.class);
                break;
            case "Distributor":
                intent = new Intent(this, DistributorActivity.class);
                break;
            case "Bank Details":
                intent = new Intent(this, BankDetails.class);
                break;
            case "Wallet Request":
                intent = new Intent(this, WalletRequest.class);
                break;
            case "Balance Requests":
                intent = new Intent(this, BalanceRequestDetails.class);
                break;
            case "Wallet Requests":
                intent = new Intent(this, WalletRequestDetails.class);
                break;
        }
        // A label with no matching case also leaves intent null, so such a tile does nothing.
        if (intent != null) {
            startActivity(intent);
        }
    }

    /** The boards of CheckBillMenu (PDCODE 101-105); a pick opens it to fetch the bill. */
    private void pickElectricityBoard() {
        // Order matters: the code sent is 101 plus the picked index. For example, the third entry
        // (index 2) sends PDCODE "103" along with its own name.
        final String[] boards = {"BESCOM", "CESCOM", "GESCOM", "HESCOM", "MESCOM"};
        new AlertDialog.Builder(this).setTitle("Electricity Board").setItems(boards, (dialog, which) -> startActivity(
                new Intent(this, CheckBillMenu.class).putExtra("PDCODE", String.valueOf(101 + which))
                        .putExtra("PDNAME", boards[which]).putExtra("TB1", "Account ID"))).show();
    }

    /**
     * The dashboard acts only on onIconClicked; this callback and the two below are left empty.
     */
    @Override
    public void onIconImportantClicked(int position) {

    }

    @Override
    public void onMessageRowClicked(int position) {

    }

    @Override
    public void onRowLongClicked(int position) {

    }
}
