package com.pb.asianpayrecharge.dashboard;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pb.asianpayrecharge.R;
import com.pb.asianpayrecharge.distributer.BalanceRequestDetails;
import com.pb.asianpayrecharge.distributer.BankDetails;
import com.pb.asianpayrecharge.distributer.DistributorActivity;
import com.pb.asianpayrecharge.distributer.WalletRequest;
import com.pb.asianpayrecharge.distributer.WalletRequestDetails;
import com.pb.asianpayrecharge.help.HelpAdapter;
import com.pb.asianpayrecharge.model.ActivityListModel;

import java.util.ArrayList;

/**
 * Home after login: the retailer's name, balance and wallet, and a grid of tiles, one for each
 * part of the app.
 */
public class DashboardActivity extends AppCompatActivity implements HelpAdapter.HelpAdapterListener {

    private Integer[] IMAGE = {
            R.drawable.ic_distributor, R.drawable.ic_bank_details, R.drawable.ic_wallet_request,
            R.drawable.ic_balance_requests, R.drawable.ic_wallet_requests,
    };
    private String[] NAME = {
            "Distributor", "Bank Details", "Wallet Request", "Balance Requests", "Wallet Requests",
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(Color.parseColor("#FFFFFF"));
        getSupportActionBar().setTitle("Dashboard");

        SharedPreferences sharedpreferences = getSharedPreferences("EggBox_Prefs", Context.MODE_PRIVATE);
        ((TextView) findViewById(R.id.tv_name)).setText(sharedpreferences.getString("Fstname_Key", null));
        ((TextView) findViewById(R.id.tv_balance)).setText("Balance: " + sharedpreferences.getString("balance_key", null));
        ((TextView) findViewById(R.id.tv_wallet)).setText("Wallet: " + sharedpreferences.getString("wallet_key", null));

        RecyclerView rvHome = findViewById(R.id.rvHome);
        rvHome.setLayoutManager(new GridLayoutManager(this, 3));
        rvHome.setItemAnimator(new DefaultItemAnimator());
        ArrayList<ActivityListModel> tiles = new ArrayList<>();
        for (int i = 0; i < IMAGE.length; i++) {
            ActivityListModel activityListModel = new ActivityListModel();
            activityListModel.setImage1(IMAGE[i]);
            activityListModel.setTxt1(NAME[i]);
            tiles.add(activityListModel);
        }
        rvHome.setAdapter(new HelpAdapter(this, tiles, this));
    }

    @Override
    public void onIconClicked(int position) {
        Intent intent = null;
        switch (NAME[position]) {
            case "Distributor": intent = new Intent(this, DistributorActivity.class); break;
            case "Bank Details": intent = new Intent(this, BankDetails.class); break;
            case "Wallet Request": intent = new Intent(this, WalletRequest.class); break;
            case "Balance Requests": intent = new Intent(this, BalanceRequestDetails.class); break;
            case "Wallet Requests": intent = new Intent(this, WalletRequestDetails.class); break;
        }
        if (intent != null) {
            startActivity(intent);
        }
    }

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
