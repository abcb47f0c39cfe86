/*
 * Lists broadband operators by name and opens the payment screen for the one picked, passing its
 * code and name. The two arrays are parallel, so one list position selects both values.
 */
package com.pb.asianpayrecharge.dashboard.broadband;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.pb.asianpayrecharge.R;

/**
 * The broadband operators of BroadbandRechargeOperator; a pick opens it to pay.
 */
public class BroadbandList extends AppCompatActivity {

    /**
     * Operator codes: entry i belongs to PDNAME[i], and each array holds fourteen entries. For
     * example, position 3 gives code "255" together with the fourth name.
     */
    private final String[] PDCODE = {"251", "252", "253", "255", "259", "260", "263", "264", "267", "269", "270", "271", "272", "273"};
    private final String[] PDNAME = {"ACT", "Airtel", "Asianet", "Connect",
            "Hathway", "ION", "Nextra", "Spectra", "Tikona", "Comway Broadband",
            "Fusionnet Web", "Gigatel", "Instalinks", "TTN Broadband"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_operator_list);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Broadband");

        ListView list = findViewById(R.id.operatorList);
        // The adapter shows PDNAME in array order, so list positions equal array indexes.
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, PDNAME));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getApplicationContext(), BroadbandRechargeOperator.class);
                intent.putExtra("PDCODE", PDCODE[position]);
                // Both extras are sent as strings, the code included.
                intent.putExtra("PDNAME", PDNAME[position]);
                startActivity(intent);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any menu item, the toolbar's back arrow included, closes the screen.
        finish();
        return super.onOptionsItemSelected(item);
    }
}
