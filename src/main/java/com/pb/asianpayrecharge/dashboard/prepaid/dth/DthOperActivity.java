/*
 * Lists five DTH operators in a three-column grid. Tapping a tile stores that operator's name and
 * two codes and shows the details section. From there, Recharge checks the subscriber ID and
 * amount and opens the payment screen, Heavy Refresh opens the refresh screen, and Plans encrypts
 * a query and loads the plans into an SDTab12 fragment. operatorIntent passes the chosen operator
 * to both follow-up screens.
 */
package com.pb.asianpayrecharge.dashboard.prepaid.dth;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.Gson;
import com.pb.asianpayrecharge.R;
import com.pb.asianpayrecharge.dashboard.DashboardActivity;
import com.pb.asianpayrecharge.dashboard.dthBook.SDTab12;
import com.pb.asianpayrecharge.help.HelpAdapter;
import com.pb.asianpayrecharge.modal.custInfoDataModel;
import com.pb.asianpayrecharge.model.ActivityListModel;
import com.pb.asianpayrecharge.network.ApiClient;
import com.pb.asianpayrecharge.network.ApiInterfaceDthOffer;
import com.pb.asianpayrecharge.test.RSAEncrypt;
import com.pb.asianpayrecharge.test.TimeStamp;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Grid of DTH operators; after a pick, the subscriber id and amount with Recharge
 * (MdthRechPaymentActivity), Heavy Refresh (DthRefreshActivity) and Plans (DTHPlans.php in an SDTab12).
 */
public class DthOperActivity extends AppCompatActivity implements HelpAdapter.HelpAdapterListener {

    /**
     * These four arrays run in parallel, and index i in each describes one operator, e.g. 3 gives
     * Tata Sky, "54" and "TataSky"; they must keep the same length and order.
     */
    String[] fieldName = {"Airtel DTH", "Dish TV", "Sun Direct", "Tata Sky", "Videocon D2H"};
    Integer[] fieldImage = {R.drawable.roundairtel, R.drawable.rounddthd, R.drawable.rounddths,
            R.drawable.rounddtht, R.drawable.rounddthv};
    String[] fieldPcode = {"51", "52", "53", "54", "55"};
    String[] fieldOpcode = {"AirtelDTH", "DishTV", "SunDirect", "TataSky", "VideoconD2H"};
    /**
     * PNAME, PCODE and OPCODE stay null until a tile is tapped. finalData and key are set by
     * encryptData and sent by getPlans.
     */
    private String PNAME, PCODE, OPCODE, finalData, key;
    private TextInputEditText subscriberIdEt, amountEt;
    ActionBar actionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dth_oper);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(Color.parseColor("#FFFFFF"));
        actionBar = getSupportActionBar();
        actionBar.setTitle("DTH Operators");
        actionBar.setDisplayHomeAsUpEnabled(true);

        RecyclerView rvHome = findViewById(R.id.rvHome);
        // Three columns place the five tiles in two rows, three and then two.
        rvHome.setLayoutManager(new GridLayoutManager(this, 3));
        rvHome.setItemAnimator(new DefaultItemAnimator());
        ArrayList<ActivityListModel> tiles = new ArrayList<>();
        // Tiles carry only an image and a label; onIconClicked looks up the codes by the same
        // position.
        for (int i = 0; i < fieldImage.length; i++) {
            ActivityListModel activityListModel = new ActivityListModel();
            activityListModel.setImage1(fieldImage[i]);
            activityListModel.setTxt1(fieldName[i]);
            tiles.add(activityListModel);
        }
        // The activity is the listener, so a tile tap arrives at onIconClicked with its position.
        rvHome.setAdapter(new HelpAdapter(this, tiles, this));

        subscriberIdEt = findViewById(R.id.subscriberIdEt);
        amountEt = findViewById(R.id.amountEt);
        findViewById(R.id.rechargeBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String subscriberId = subscriberIdEt.getText().toString().trim();
                String amount = amountEt.getText().toString().trim();
                // Only emptiness is checked here, with no length limit on the amount, and the
                // error is shown on the field itself.
                if (subscriberId.isEmpty()) {
                    subscriberIdEt.setError("Enter the subscriber ID");
                } else if (amount.isEmpty()) {
                    amountEt.setError("Enter the amount");
                } else {
                    // The payment screen gets the operator extras plus AMOUNT and PhoneNum.
                    Intent intent = operatorIntent(MdthRechPaymentActivity.class);
                    intent.putExtra("AMOUNT", amount);
                    intent.putExtra("PhoneNum", subscriberId);
                    startActivity(intent);
                }
            }
        });
        findViewById(R.id.heavyRefreshBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The refresh screen gets only the operator, not the subscriber ID.
                startActivity(operatorIntent(DthRefreshActivity.class));
            }
        });
        findViewById(R.id.plansBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // encryptData must run first, because getPlans sends the finalData and key it
                // sets.
                encryptData();
                getPlans();
            }
        });
    }

    private Intent operatorIntent(Class<?> screen) {
        Intent intent = new Intent(getApplicationContext(), screen);
        intent.putExtra("PCODE", PCODE);
        intent.putExtra("PNAME", PNAME);
        intent.putExtra("OPCODE", OPCODE);
        return intent;
    }

    @Override
    public void onIconClicked(int position) {
        PNAME = fieldName[position];
        PCODE = fieldPcode[position];
        OPCODE = fieldOpcode[position];
        ((TextView) findViewById(R.id.operatorTv)).setText(PNAME);
        findViewById(R.id.detailsLl).setVisibility(View.VISIBLE);
    }

    /**
     * Builds the query from the subscriber ID, sent as the phone, together with OPCODE and a
     * timestamp. It encrypts the JSON keyed by a fresh UUID, then RSA-encrypts the UUID into key.
     * Unlike the hand-built URLs on other screens, neither value is URL-encoded here, because both
     * go to Retrofit as call arguments.
     */
    private void encryptData() {
        custInfoDataModel custInfoDataModel = new custInfoDataModel();
        custInfoDataModel.setPhone(subscriberIdEt.getText().toString().trim());
        custInfoDataModel.setOperator(OPCODE);
        custInfoDataModel.setTimestamp(new TimeStamp().timeStamp());
        String refrenceKey = UUID.randomUUID().toString();
        RSAEncrypt encrypt = new RSAEncrypt(getApplicationContext());
        finalData = encrypt.encrypt(new Gson().toJson(custInfoDataModel), refrenceKey);
        try {
            // If this throws, key keeps its earlier value, which is null before the first success.
            key = encrypt.rsaEcncrypt(refrenceKey);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getPlans() {
        ApiInterfaceDthOffer apiService = ApiClient.getClient().create(ApiInterfaceDthOffer.class);
        // The request runs asynchronously through Retrofit, and on Android its callbacks arrive on
        // the main thread, so they can touch views.
        apiService.getQuery(finalData, key).enqueue(new Callback<List<DTHOfferMessage>>() {
            @Override
            public void onResponse(Call<List<DTHOfferMessage>> call, Response<List<DTHOfferMessage>> response) {
                ArrayList<String> plans = new ArrayList<>();
                // A null body, for example after an HTTP error, still replaces the fragment, only
                // with an empty list.
                if (response.body() != null) {
                    for (DTHOfferMessage plan : response.body()) {
                        // One "~"-joined string per plan, in the order PLANID, PLANName, PRICE,
                        // INFO, BENE, DTHID, DTH_name, e.g. "7~Basic~199~...", with any null value
                        // becoming "null".
                        plans.add(plan.getPLANID() + "~" + plan.getPLANName() + "~" + plan.getPRICE() + "~" + plan.getINFO()
                                + "~" + plan.getBENE() + "~" + plan.getDTHID() + "~" + plan.getDTH_name());
                    }
                }
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("SDoffer2", plans);
                SDTab12 sdTab12 = new SDTab12();
                sdTab12.setArguments(bundle);
                // commitAllowingStateLoss does not throw when the reply arrives after the activity
                // has saved its state; the change can be lost in that case.
                getSupportFragmentManager().beginTransaction().replace(R.id.plansContainer, sdTab12).commitAllowingStateLoss();
            }

            @Override
            public void onFailure(Call<List<DTHOfferMessage>> call, Throwable t) {
                // Covers timeouts and any other failure in which no response arrived.
                Toast.makeText(getApplicationContext(), "Oops Time out.. Try after sometime " + t.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Opens the dashboard with CLEAR_TOP but does not finish this screen itself.
        if (item.getItemId() == android.R.id.home) {
            Intent intent = new Intent(getApplicationContext(), DashboardActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Only onIconClicked acts on the grid; this and the other two listener callbacks do nothing.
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
}
