/*
 * Displays one fetched water bill from the string extras put by WaterBillFourMenu. Its Recharge
 * button passes the operator name and code, the due amount and the customer number on to
 * WaterRechargeOperator.
 */
package com.pb.asianpayrecharge.dashboard.water;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.pb.asianpayrecharge.R;

public class WaterBillDesc extends AppCompatActivity {
    /**
     * Each field is read from a string extra of the same name; an extra that was not sent leaves
     * its field null.
     */
    public  String dueamount,duedate,customername,billnumber,billdate,billrefer, duenumber, PDNAME, PDCODE;
    Button Recharge;
    TextView Amount, Number, Bdate, Ddate, Name ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_bill_desc);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Bill Details");
        Intent intent = getIntent();
        dueamount=intent.getStringExtra("dueamount");
         duedate=intent.getStringExtra("duedate");
         customername=intent.getStringExtra("customername");
         billnumber=intent.getStringExtra("billnumber");
         billdate=intent.getStringExtra("billdate");
         billrefer=intent.getStringExtra("billrefer");
        PDNAME=intent.getStringExtra("PDNAME");
        PDCODE=intent.getStringExtra("PDCODE");
        duenumber=intent.getStringExtra("duenumber");

        Amount = findViewById(R.id.Amount);
        // For dueamount "450" the label reads "Rs 450/-". A missing amount shows "Rs null/-"
        // because string concatenation prints null as text.
        Amount.setText("Rs "+dueamount+"/-");
        Number = findViewById(R.id.Number);
        Number.setText(billnumber);
        Bdate = findViewById(R.id.Bdate);
        Bdate.setText(billdate);
        Ddate = findViewById(R.id.Ddate);
        Ddate.setText(duedate);
        Name = findViewById(R.id.Name);
        Name.setText(customername);

        Recharge = findViewById(R.id.Recharge);
        Recharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), WaterRechargeOperator.class);
                // The receiving screen must read these exact keys. The amount that arrived as
                // "dueamount" leaves under "AMOUNT", and the customer number keeps the key
                // "duenumber".
                Bundle bundle = new Bundle();
                bundle.putString("PDNAME", PDNAME);
                bundle.putString("PDCODE", PDCODE);
                bundle.putString("AMOUNT", dueamount);
                bundle.putString("duenumber", duenumber);
                intent.putExtras(bundle);
                WaterBillDesc.this.startActivity(intent);

            }
        });


    }
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem){
        switch(menuItem.getItemId()){
            // Only the home item finishes the screen, and every item still goes on to the
            // superclass.
            case android.R.id.home:

                finish();
                break;
            default:
        }

        return super.onOptionsItemSelected(menuItem);
    }


    }
