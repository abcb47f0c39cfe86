/*
 * Displays the result of a DTH recharge from the string extras status, PNAME, message, orderid and
 * newbalance. Done, the toolbar's up arrow and Back all call goHome. goHome starts the dashboard
 * with CLEAR_TOP and finishes this screen, so the user cannot come back to it.
 */
package com.pb.asianpayrecharge.dashboard.prepaid.dth;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;

import com.pb.asianpayrecharge.R;
import com.pb.asianpayrecharge.dashboard.DashboardActivity;

/**
 * The answer to a DTH recharge: status, operator, message, order id and new balance; Done returns
 * to the dashboard.
 */
public class DTHConfRechargeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dthconf_recharge);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(Color.parseColor("#FFFFFF"));
        getSupportActionBar().setTitle("DTH Recharge Status");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // A missing extra leaves the first three views empty, while orderid and newbalance turn
        // into the text null after their prefix because of string concatenation.
        Intent mIntent = getIntent();
        ((TextView) findViewById(R.id.statusTv)).setText(mIntent.getStringExtra("status"));
        ((TextView) findViewById(R.id.pnameTv)).setText(mIntent.getStringExtra("PNAME"));
        ((TextView) findViewById(R.id.messageTv)).setText(mIntent.getStringExtra("message"));
        ((TextView) findViewById(R.id.orderIdTv)).setText("Order ID: " + mIntent.getStringExtra("orderid"));
        ((TextView) findViewById(R.id.newBalanceTv)).setText("New Balance: " + mIntent.getStringExtra("newbalance"));

        AppCompatButton doneBtn = findViewById(R.id.doneBtn);
        doneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goHome();
            }
        });
    }

    private void goHome() {
        Intent intent = new Intent(getApplicationContext(), DashboardActivity.class);
        // If a dashboard is already in the task, the activities above it are removed and that
        // dashboard is brought to the front, instead of a second copy being stacked on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow behaves like Done, and the item is still passed on to super.
        if (item.getItemId() == android.R.id.home) {
            goHome();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        goHome();
    }
}
