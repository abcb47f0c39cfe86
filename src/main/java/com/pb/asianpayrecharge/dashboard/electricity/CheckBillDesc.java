/*
 * Shows the bill that CheckBillMenu fetched and passes it on for payment. onCreate reads the bill
 * fields from the launching Intent's extras and writes them into five TextViews. The Recharge
 * button then starts ElectricityRechargeOperator with the operator name and code, the due amount
 * and the account number.
 */
package com.pb.asianpayrecharge.dashboard.electricity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.pb.asianpayrecharge.R;

public class CheckBillDesc extends AppCompatActivity {


    TextView Amount;
    TextView Number;
    TextView Bdate;
    TextView Ddate;
    TextView Name;
    Button Recharge;
    public String dueamount;
    public String duedate;
    public String PDNAME;
    public String PDCHECK;
    public String PDCODE;
    public String customername;
    public String billnumber;
    public String billdate;
    public String billrefer;
    public String duenumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_bill_desc);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Bill Details");

        Intent getBill = getIntent();

        // These extras use the keys that CheckBillMenu sets; any missing key yields null here.
        dueamount = getBill.getStringExtra("dueamount");
        duedate = getBill.getStringExtra("duedate");
        customername = getBill.getStringExtra("customername");
        billnumber = getBill.getStringExtra("billnumber");
        billdate = getBill.getStringExtra("billdate");
        billrefer = getBill.getStringExtra("billrefer");

        PDNAME = getBill.getStringExtra("PDNAME");
        PDCODE = getBill.getStringExtra("PDCODE");
        duenumber = getBill.getStringExtra("duenumber");

        Amount = (TextView) findViewById(R.id.Amount);
        // The amount is wrapped as currency text, e.g. "1250" shows as "Rs 1250/-"; a missing
        // extra shows as "Rs null/-", because string concatenation prints null that way.
        Amount.setText("Rs " + dueamount + "/-");

        Number = (TextView) findViewById(R.id.Number);
        Number.setText(billnumber);

        Bdate = (TextView) findViewById(R.id.Bdate);
        Bdate.setText(billdate);

        Ddate = (TextView) findViewById(R.id.Ddate);
        Ddate.setText(duedate);

        Name = (TextView) findViewById(R.id.Name);
        Name.setText(customername);

        Recharge = (Button) findViewById(R.id.Recharge);
        Recharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), ElectricityRechargeOperator.class);
                Bundle extras = new Bundle();
                extras.putString("PDNAME", PDNAME);
                extras.putString("PDCODE", PDCODE);
                // The due amount is renamed to the "AMOUNT" key for the next screen, while the
                // other three values keep the keys they arrived under.
                extras.putString("AMOUNT", dueamount);
                extras.putString("duenumber", duenumber);
                intent.putExtras(extras);
                startActivity(intent);
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar back arrow closes this screen; other items only reach the superclass
                // handler.
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }


}
