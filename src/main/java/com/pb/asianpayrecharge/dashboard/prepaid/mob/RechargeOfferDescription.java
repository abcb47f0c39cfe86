/*
 * Shows one picked plan's amount, validity and benefit from the launching intent. Its Recharge
 * button opens MobileRechargeActivity with that plan's name, codes and amount, so the recharge
 * form starts from this plan.
 */
package com.pb.asianpayrecharge.dashboard.prepaid.mob;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.pb.asianpayrecharge.R;

/**
 * One plan picked from the plan tabs (extras benefit, amount, validity and the operator's codes);
 * Recharge opens the recharge form with the plan's amount.
 */
public class RechargeOfferDescription extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_offer_description);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Offer");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Kept final because the click listener reads the extras from it later; a missing extra
        // appears as the word null through the string concatenation below.
        final Intent intent = getIntent();
        ((TextView) findViewById(R.id.offer_amount)).setText("Amount: " + intent.getStringExtra("amount") + "/-");
        ((TextView) findViewById(R.id.offer_validity)).setText("Validity: " + intent.getStringExtra("validity"));
        ((TextView) findViewById(R.id.offer_benefit)).setText("Benefits: " + intent.getStringExtra("benefit"));
        findViewById(R.id.offer_recharge).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(), MobileRechargeActivity.class);
                i.putExtra("PNAME", intent.getStringExtra("PNAME"));
                i.putExtra("PCODE", intent.getStringExtra("PCODE"));
                i.putExtra("OPCODE", intent.getStringExtra("OPCODE"));
                // The extras are copied unchanged, except that the lowercase amount extra is
                // renamed to the uppercase AMOUNT key.
                i.putExtra("AMOUNT", intent.getStringExtra("amount"));
                startActivity(i);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the Up arrow closes the screen; other items fall through to the default handling.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
