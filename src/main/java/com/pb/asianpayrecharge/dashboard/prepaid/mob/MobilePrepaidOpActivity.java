/*
 * Shows a three-column grid of prepaid mobile operators, built from two parallel arrays of labels
 * and drawables, and opens MobileRechargeActivity for the one the user taps. MobPrepOpAdapter
 * receives the activity as its MessageAdapterListener, and onIconClicked turns the tapped position
 * into fixed PNAME, PCODE and OPCODE extras. The up arrow and the back button both start
 * DashboardActivity, the up arrow with FLAG_ACTIVITY_CLEAR_TOP and the back button without it.
 */
package com.pb.asianpayrecharge.dashboard.prepaid.mob;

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
import com.pb.asianpayrecharge.dashboard.DashboardActivity;
import com.pb.asianpayrecharge.model.ActivityListModel;

import java.util.ArrayList;

public class MobilePrepaidOpActivity extends AppCompatActivity implements MobPrepOpAdapter.MessageAdapterListener {

    private RecyclerView rvHome;
    private MobPrepOpAdapter mobPrepOpAdapter;
    private ArrayList<ActivityListModel> activityListModelArrayList;

    /**
     * fieldName and fieldImage are parallel: index i of each describes the same grid cell, and
     * that index is also the position onIconClicked switches on, so reordering one array means
     * reordering the other and the switch cases too.
     */
    String[] fieldName={"Airtel","BSNL","BSNL Spl","Idea","Jio","Jio Prime","Vodafone"};
    /**
     * Indexes 1 and 2 share one drawable, as do 4 and 5, so those cells show the same icon and
     * differ only by their label.
     */
    Integer[] fieldImage={R.drawable.roundairtel,R.drawable.roundbsnl,R.drawable.roundbsnl,R.drawable.roundidea,
            R.drawable.roundjio,R.drawable.roundjio,R.drawable.roundvodafone};
    ActionBar actionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_prepaid_op);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(Color.parseColor("#FFFFFF"));
        actionBar = getSupportActionBar();
        actionBar.setTitle("Prepaid Operators");
        actionBar.setDisplayHomeAsUpEnabled(true);

        rvHome = (RecyclerView)findViewById(R.id.rvHome);
        // With 3 columns the seven entries fill two full rows and leave a single cell on a third
        // row.
        GridLayoutManager layoutManager = new GridLayoutManager(this,3);
        rvHome.setLayoutManager(layoutManager);
        rvHome.setItemAnimator(new DefaultItemAnimator());

        activityListModelArrayList =new ArrayList<>();
        // The loop is bounded by fieldImage.length, so fieldName must have at least as many
        // entries or fieldName[i] throws ArrayIndexOutOfBoundsException.
        for(int i=0;i<fieldImage.length;i++){
            ActivityListModel activityListModel=new ActivityListModel();
            activityListModel.setImage1(fieldImage[i]);
            activityListModel.setTxt1(fieldName[i]);
            activityListModelArrayList.add(activityListModel);
        }

        // The activity is passed twice; it implements the adapter's listener interface, and its
        // onIconClicked handles the taps below.
        mobPrepOpAdapter =new MobPrepOpAdapter(MobilePrepaidOpActivity.this, MobilePrepaidOpActivity.this,activityListModelArrayList);
        rvHome.setAdapter(mobPrepOpAdapter);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the up arrow enabled by setDisplayHomeAsUpEnabled; with CLEAR_TOP,
        // an existing DashboardActivity in the task has the activities above it finished instead
        // of a copy being stacked, and the super call still runs and supplies the return value.
        if (item.getItemId() == android.R.id.home) {
            Intent intent = new Intent(getApplicationContext(), DashboardActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onIconClicked(int position) {
        // Example: tapping the third cell gives position 2, which sends PNAME "BSNL Spl" and PCODE
        // "3" but OPCODE "BSNL", the same OPCODE as position 1; positions 4 and 5 likewise share
        // OPCODE "JIO" and differ only in PNAME and PCODE, and a position outside 0 to 6 matches
        // no case and does nothing.
        switch (position){
            case 0:
                Intent iAirtel = new Intent(getApplicationContext(), MobileRechargeActivity.class);
                Bundle bundleAirtel = new Bundle();
                bundleAirtel.putString("PNAME","Airtel");
                bundleAirtel.putString("PCODE","1");
                bundleAirtel.putString("OPCODE","Airtel");
                iAirtel.putExtras(bundleAirtel);
                startActivity(iAirtel);
                break;

            case 1:
                Intent iBSNL= new Intent(getApplicationContext(), MobileRechargeActivity.class);
                Bundle bundleBSNL = new Bundle();
                bundleBSNL.putString("PNAME","BSNL");
                bundleBSNL.putString("PCODE","2");
                bundleBSNL.putString("OPCODE","BSNL");
                iBSNL.putExtras(bundleBSNL);
                startActivity(iBSNL);
                break;
            case 2:
                Intent iBSNLSpl= new Intent(getApplicationContext(), MobileRechargeActivity.class);
                Bundle bundleBSNLS = new Bundle();
                bundleBSNLS.putString("PNAME","BSNL Spl");
                bundleBSNLS.putString("PCODE","3");
                bundleBSNLS.putString("OPCODE","BSNL");
                iBSNLSpl.putExtras(bundleBSNLS);
                startActivity(iBSNLSpl);
                break;
            case 3:
                Intent iIDEA= new Intent(getApplicationContext(), MobileRechargeActivity.class);
                Bundle bundleIDEA = new Bundle();
                bundleIDEA.putString("PNAME","Idea");
                bundleIDEA.putString("PCODE","4");
                bundleIDEA.putString("OPCODE","Idea");
                iIDEA.putExtras(bundleIDEA);
                startActivity(iIDEA);
                break;

            case 4:
                Intent iJio = new Intent(getApplicationContext(), MobileRechargeActivity.class);
                Bundle bundleJio = new Bundle();
                bundleJio.putString("PNAME","JIO");
                bundleJio.putString("PCODE","5");
                bundleJio.putString("OPCODE","JIO");
                iJio.putExtras(bundleJio);
                startActivity(iJio);
                break;

            case 5:
                Intent iJioPrime = new Intent(getApplicationContext(), MobileRechargeActivity.class);
                Bundle bundleJioPrime = new Bundle();
                bundleJioPrime.putString("PNAME","JIOPRIME");
                bundleJioPrime.putString("PCODE","11");
                bundleJioPrime.putString("OPCODE","JIO");
                iJioPrime.putExtras(bundleJioPrime);
                startActivity(iJioPrime);
                break;

            case 6:
                Intent iVodafone = new Intent(getApplicationContext(), MobileRechargeActivity.class);
                Bundle bundleVodafone = new Bundle();
                bundleVodafone.putString("PNAME","Vodafone");
                bundleVodafone.putString("PCODE","10");
                bundleVodafone.putString("OPCODE","Vodafone");
                iVodafone.putExtras(bundleVodafone);
                startActivity(iVodafone);
                break;

        }
    }

    /**
     * Left empty, as are the two callbacks after it, so only icon taps have an effect on this
     * screen.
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

    /**
     * super.onBackPressed is not called, so this activity is not finished; a new DashboardActivity
     * is started on top of it, without the CLEAR_TOP flag the up arrow uses.
     */
    @Override
    public void onBackPressed() {
        Intent iHome= new Intent(getApplicationContext(), DashboardActivity.class);
        startActivity(iHome);
    }
}
