/*
 * Shows a list of water boards. A tap opens WaterBillFourMenu with the chosen board's code and
 * name and the label for its input field.
 */
package com.pb.asianpayrecharge.dashboard.water;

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
 * The water boards of WaterBillFourMenu; a pick opens it to fetch the bill.
 */
public class WaterRecharge extends AppCompatActivity {

    /**
     * Parallel to PDNAME: entry i of each array belongs to the same board, so both must keep the
     * same length (28) and order. For example, position 16, Surat, sends code 88.
     */
    private final String[] PDCODE = {"71", "72", "73", "74", "75", "76", "77", "78", "79", "80", "81", "82", "83", "84",
            "86", "87", "88", "90", "91", "92", "93", "94", "95", "96", "97", "98", "99", "100"};
    private final String[] PDNAME = {"BWSSB", "Delhi (72)", "Gurugram", "Uttarakhand", "Bhopal",
            "Gwalior", "Warangal", "Hyderabad", "Haryana", "Indore", "Jabalpur", "Jalandhar", "Ludhiana", "NDMC",
            "Ranchi", "Silvassa", "Surat", "UIT (90)", "UIT (91)", "Ujjain", "Ahmedabad Municipal Corporation",
            "Delhi (94)", "Department of Public Health Engineering Water", "Municipal Corporation of Amritsar",
            "Mysuru City Corporation", "Pimpri Chinchwad Municipal Corporation", "Punjab Municipal Corporations",
            "Pune Municipal Corporation"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_operator_list);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Water Bill");

        ListView list = findViewById(R.id.operatorList);
        // Only the names are displayed; the list position is the link back to the codes.
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, PDNAME));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getApplicationContext(), WaterBillFourMenu.class);
                intent.putExtra("PDCODE", PDCODE[position]);
                intent.putExtra("PDNAME", PDNAME[position]);
                // Label for the bill lookup's input, the same for every board here.
                intent.putExtra("TB1", "Consumer Number");
                startActivity(intent);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any menu item closes the screen, not only the Up arrow.
        finish();
        return super.onOptionsItemSelected(item);
    }
}
