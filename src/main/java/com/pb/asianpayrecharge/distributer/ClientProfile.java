/*
 * Displays a client's profile read-only from intent extras. onCreate copies seven extras (first,
 * Role, Wallet, Balance, mobile, Email, Masterid) into matching TextViews, and Up and Back both
 * finish the screen.
 */
package com.pb.asianpayrecharge.distributer;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.pb.asianpayrecharge.R;

public class ClientProfile extends AppCompatActivity {
    TextView Balance, role, city, fname, email, masterid, Mobile, Wallet, aadhar, pan;
    ImageButton dial;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_client_profile);
        // Extras must be present. A missing key gives null, which TextView.setText shows as empty
        // text.
        Bundle extras = getIntent().getExtras();
        String name = extras.getString("first");
        String Role1=extras.getString("Role");
        String Savewallet = extras.getString("Wallet");
        String saveBalance = extras.getString("Balance");
        String mobile = extras.getString("mobile");
        String email1 = extras.getString("Email");
        String masterid1 = extras.getString("Masterid");

        fname = (TextView) findViewById(R.id.Name);

        fname.setText(name);

        Wallet = (TextView) findViewById(R.id.Wallet);
        Wallet.setText(Savewallet);

        Balance = (TextView) findViewById(R.id.Balance);
        Balance.setText(saveBalance);

        role = (TextView) findViewById(R.id.Role);
        role.setText(Role1);

        email = (TextView) findViewById(R.id.ClientEmail);
        email.setText(email1);

        masterid = (TextView) findViewById(R.id.Masterid);
        masterid.setText(masterid1);

        Mobile = (TextView) findViewById(R.id.ClientMobile);
        Mobile.setText(mobile);

    }


    /**
     * Up closes the profile. Any other item toasts its title.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        } else {
            Toast.makeText(getApplicationContext(), item.getTitle(), Toast.LENGTH_SHORT).show();
        }


        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        finish();

    }


}
