/*
 * Shows the help menu as a two-column grid of four tiles and routes a tapped tile to its screen.
 * The tiles come from the parallel arrays IMAGE and NAME, turned into ActivityListModel items for
 * HelpAdapter. The adapter reports taps back through onIconClicked with the tile's position. Array
 * order, adapter order and the switch cases must all line up, so reordering one means reordering
 * the others.
 */
package com.pb.asianpayrecharge.help;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pb.asianpayrecharge.R;
import com.pb.asianpayrecharge.dashboard.ContactUsActivity;
import com.pb.asianpayrecharge.login.LoginActivity;
import com.pb.asianpayrecharge.model.ActivityListModel;

import java.util.ArrayList;

public class HelpActivity extends AppCompatActivity implements HelpAdapter.HelpAdapterListener{

    private HelpAdapter helpAdapter;
    private ArrayList<ActivityListModel> activityListModelArrayList;
    private RecyclerView rvHome;
    ActionBar actionBar;
    /**
     * Drawable ids, one per tile; index i pairs with NAME[i].
     */
    private Integer[] IMAGE = {
            R.drawable.ic_forgot_pwd2,
            R.drawable.ic_forgot_pin,
            R.drawable.ic_reset_device,
            R.drawable.ic_call_support
    };
    /**
     * Tile labels in the same order as IMAGE; it needs at least IMAGE.length entries or the
     * building loop throws.
     */
    private String[] NAME = {
            "Forgot Password",
            "Forgot Pin",
            "Reset Device",
            "Support"
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(Color.parseColor("#FFFFFF"));
        actionBar = getSupportActionBar();
        actionBar.setTitle("Help");
        actionBar.setDisplayHomeAsUpEnabled(true);

        rvHome = (RecyclerView) findViewById(R.id.rvHome);
        // The span count of 2 lays the four tiles out as a 2×2 grid.
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(this, 2);
        rvHome.setLayoutManager(mLayoutManager);
        rvHome.setItemAnimator(new DefaultItemAnimator());

        activityListModelArrayList = new ArrayList<>();
        // The loop bound comes from IMAGE, so adding an image without a matching name fails with
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < IMAGE.length; i++) {
            ActivityListModel activityListModel = new ActivityListModel();
            activityListModel.setImage1(IMAGE[i]);
            activityListModel.setTxt1(NAME[i]);
            activityListModelArrayList.add(activityListModel);
        }
        // The activity is both the context and the listener, so tile taps arrive at the methods
        // below.
        helpAdapter = new HelpAdapter(this, activityListModelArrayList, this);
       rvHome.setAdapter(helpAdapter);
    }

    @Override
    public void onIconClicked(int position) {
        // Position is the adapter index, matching the array order: 0 is password, 1 is PIN, 2
        // opens reset, and 3 is ContactUsActivity; any other position does nothing.
        switch (position) {
            case 0:
                Intent forgotPswrd_intent = new Intent(getApplicationContext(), ForgotPasswordActivity.class);
                startActivity(forgotPswrd_intent);
                break;
            case 1:
                Intent forgotPIN_intent = new Intent(getApplicationContext(), ForgotPinActivity.class);
                startActivity(forgotPIN_intent);
                break;
            case 2:
                Intent resetdvc_intent = new Intent(getApplicationContext(), reset.class);
                startActivity(resetdvc_intent);
                break;
            case 3:
                Intent support_intent = new Intent(getApplicationContext(), ContactUsActivity.class);
                startActivity(support_intent);
                break;

        }
    }

    /**
     * The remaining adapter callbacks are required by HelpAdapterListener and intentionally do
     * nothing on this screen.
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

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up navigates to LoginActivity with CLEAR_TOP, reusing an existing login screen on the
        // back stack; the case falls through to the super call.
        switch (item.getItemId()) {
            case android.R.id.home:
                Intent backIntent = new Intent(getApplicationContext(), LoginActivity.class);
                backIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(backIntent);

        }
        return super.onOptionsItemSelected(item);
    }
}
