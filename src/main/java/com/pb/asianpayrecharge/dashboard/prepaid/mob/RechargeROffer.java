/*
 * Loads recharge offers for the number and operator passed in the launching intent, and lets the
 * user pick one to recharge with. The first load runs when the screen is created and there is a
 * connection, and every swipe refresh runs it again: encryptData fills finalData and key, then
 * getInbox sends them and refills the list the adapter draws. encryptData must run before
 * getInbox, because the request reads those two fields. Tapping a row while nothing is selected
 * opens MobileRechargeActivity with that offer's amount. While rows are selected, a tap toggles
 * selection in an action mode that turns off swipe refresh.
 */
package com.pb.asianpayrecharge.dashboard.prepaid.mob;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.pb.asianpayrecharge.R;
import com.pb.asianpayrecharge.adapter.ROfferAdapter;
import com.pb.asianpayrecharge.dashboard.ConnectionDetector;
import com.pb.asianpayrecharge.modal.ROfferMessage;
import com.pb.asianpayrecharge.modal.offerDataModel;
import com.pb.asianpayrecharge.network.ApiClient;
import com.pb.asianpayrecharge.network.ApiInterfaceROffer;
import com.pb.asianpayrecharge.test.RSAEncrypt;
import com.pb.asianpayrecharge.test.TimeStamp;

import java.io.IOException;
import java.net.URLEncoder;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RechargeROffer extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener, ROfferAdapter.MessageAdapterListener {
    private static final String TAG = RechargeROffer.class.getSimpleName();
    private NestedScrollView nested_scroll_view;
    private TabLayout tab_layout;
    private ROfferAdapter mAdapter;
    /**
     * The adapter is built on this same list, and getInbox clears and refills it in place without
     * reassigning it, so notifyDataSetChanged is enough for the adapter to see new rows.
     */
    private List<ROfferMessage> messages = new ArrayList<ROfferMessage>();
    private RecyclerView recyclerView;
    private ActionModeCallback actionModeCallback;
    /**
     * Null while no action mode is shown; enableActionMode sets it and onDestroyActionMode sets it
     * back to null.
     */
    private ActionMode actionMode;
    private SwipeRefreshLayout swipeRefreshLayout;
    TextView pname;
    /**
     * Written by encryptData and read by getInbox when it builds the request.
     */
    String finalData;
    String key;
    public String mobile,provider,Pcode,OPcode,item;
    public String balanceval;
    String uid;

    public String Name,PIN,PWD,NoOfUsers;
    public String operator;
    SharedPreferences sharedPreferences;
String url_param;

    ConnectionDetector cd;
    FloatingActionButton btnSearch;
    final Context context = this;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_roffer);
        sharedPreferences = getApplicationContext().getSharedPreferences("EggBox_Prefs", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        uid = sharedPreferences.getString("LoginId_Key", null);
        PIN = sharedPreferences.getString("Upin_Key", null);
        balanceval = sharedPreferences.getString("balance_Key", null);
        Name = sharedPreferences.getString("Fstname_Key", null);
        PWD = sharedPreferences.getString("Upwd_Key", null);
        NoOfUsers = sharedPreferences.getString("NoOfUsers_Key", null);
        editor.apply();
        // The launching intent must carry extras; if it has none, b is null and the next line
        // throws, and a missing OPcode makes the replace below throw.
        Bundle b = getIntent().getExtras();
        mobile = b.getString("Number");
        provider = b.getString("operator");
        Pcode = b.getString("Pcode");
        OPcode = b.getString("OPcode");
        pname=(TextView)findViewById(R.id.Pname);
        pname.setText(mobile+"( "+provider+" )");
        // Spaces become %20 before the value goes into the request JSON, so "AB CD" is sent as
        // "AB%20CD".
        operator = OPcode.replaceAll(" ", "%20");
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);

        // The activity passes itself as the listener, so row taps come back to onMessageRowClicked
        // and the other listener methods below.
        mAdapter = new ROfferAdapter(this, messages, this);

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);


        actionModeCallback = new ActionModeCallback();
        cd=new ConnectionDetector(this);

        if(cd.isConnected()) {

            // Posting to the view runs the first load after the layout is attached, so the refresh
            // indicator that getInbox turns on can show.
            swipeRefreshLayout.post(
                    new Runnable() {
                        @Override
                        public void run() {
                            encryptData();
                            getInbox();

                        }
                    }
            );

        } else {
            // When offline at start-up, no request is sent and the list stays empty.
            showfailDialog();
        }
    }
    /**
     * The close button dismisses the dialog and opens the home screen, but this activity is not
     * finished. Because the dialog is cancelable, back dismisses it without going home.
     */
    private void showfailDialog() {

        final Dialog preDialog = new Dialog(RechargeROffer.this);
        preDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        preDialog.setContentView(R.layout.dialog_warning);

        preDialog.setCancelable(true);

        // These wrap-content sizes are copied from the dialog's window and only applied after
        // show().
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(preDialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        AppCompatButton btn_ok=(AppCompatButton)preDialog.findViewById(R.id.bt_close);

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                preDialog.dismiss();
                Intent startMain = new Intent(Intent.ACTION_MAIN);
                startMain.addCategory(Intent.CATEGORY_HOME);
                startActivity(startMain);

            }
        });
        preDialog.show();
        preDialog.getWindow().setAttributes(lp);

    }

    /**
     * Builds the request as JSON of phone, operator and timestamp. The JSON is encrypted with a
     * random UUID as the pass, and that pass is then RSA-encrypted into key. Both results are
     * left raw, as Retrofit encodes them.
     */
    public void encryptData() {
        TimeStamp timeStamp = new TimeStamp();
        offerDataModel offerModal=new offerDataModel();
        offerModal.setPhone(mobile);
        offerModal.setOperator(operator);

        offerModal.setTimestamp(timeStamp.timeStamp());

        Gson gson = new Gson();
        String reqJson = gson.toJson(offerModal);
        // Each call makes a new random pass, so every request, including each refresh, is
        // encrypted under a different pass.
        UUID uuid = UUID.randomUUID();
        String pass = uuid.toString();
        RSAEncrypt rsaEncrypt=new RSAEncrypt(getApplicationContext());

        finalData = rsaEncrypt.encrypt(reqJson,pass);
        try {

            // If any exception below is caught, only the stack trace is printed. key then keeps
            // its previous value (null on the first run), and getInbox still sends it.
            key =rsaEncrypt.rsaEcncrypt(pass);

        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeySpecException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }


    }

    /**
     * fetches json by making http calls
     */
    private void getInbox() {

        // The indicator is turned off again in both onResponse and onFailure.
        swipeRefreshLayout.setRefreshing(true);

        ApiInterfaceROffer apiService =
                ApiClient.getClient().create(ApiInterfaceROffer.class);

       // Sends the encrypted data and key set by encryptData. Retrofit runs the call in the
       // background and delivers the callbacks on the main thread.
       Call<List<ROfferMessage>> call = apiService.getQuery(finalData,key);
        call.enqueue(new Callback<List<ROfferMessage>>() {
            @Override
            public void onResponse(Call<List<ROfferMessage>> call, Response<List<ROfferMessage>> response) {

                // Old rows are dropped before the new ones are added. A missing body, which
                // Retrofit gives for a non-success status, leaves the list empty rather than
                // unchanged.
                messages.clear();
                List<ROfferMessage> body = response.body();
                if (body != null) {
                    for (ROfferMessage Message : body) {
                        // Each offer gets a color picked at random from the mdcolor_400 array, so
                        // colors change on every refresh.
                        Message.setColor(getRandomMaterialColor("400"));
                        messages.add(Message);
                    }
                }

                // refreshing recycler view
                mAdapter.notifyDataSetChanged();

                // stop the refresh indicator
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onFailure(Call<List<ROfferMessage>> call, Throwable t) {
                // The failure reason from Retrofit is added to the toast text.
                Toast.makeText(getApplicationContext(), "Oops Time out.. Try after sometime "+t.getMessage(), Toast.LENGTH_LONG).show();
                // stop the refresh indicator
                swipeRefreshLayout.setRefreshing(false);

            }
        });
    }

    /**
     * Looks up an array resource named "mdcolor_" plus typeColor and picks one of its colors at
     * random. If no such array exists, the id is 0 and gray is returned. The index is floor(random
     * × length): with 10 colors and a random value of 0.57, index 5 is used, and the index is
     * always in 0..length−1.
     */
    private int getRandomMaterialColor(String typeColor) {
        int returnColor = Color.GRAY;
        int arrayId = getResources().getIdentifier("mdcolor_" + typeColor, "array", getPackageName());

        if (arrayId != 0) {
            TypedArray colors = getResources().obtainTypedArray(arrayId);
            int index = (int) (Math.random() * colors.length());
            returnColor = colors.getColor(index, Color.GRAY);
            // The TypedArray has to be recycled once the color has been read.
            colors.recycle();
        }
        return returnColor;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true without inflating anything shows an empty options menu; the home button
        // is still handled in onOptionsItemSelected.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRefresh() {

        // Refreshing calls encryptData again, so each request gets a fresh timestamp and pass.
        if (cd.isConnected()) {
            encryptData();
            getInbox();

        } else {
            // The swipe gesture has already turned the indicator on, so it is turned off here
            // before the offline dialog is shown.
            swipeRefreshLayout.setRefreshing(false);
            showfailDialog();
        }
    }

    @Override
    public void onIconClicked(int position) {

    }

    @Override
    public void onIconImportantClicked(int position) {


    }

    @Override
    public void onMessageRowClicked(int position) {
        // verify whether action mode is enabled or not
        // if enabled, change the row state to activated
        if (mAdapter.getSelectedItemCount() > 0) {
            enableActionMode(position);
        } else {

            // The position indexes messages directly, which holds because the adapter draws this
            // same list.
            ROfferMessage message = messages.get(position);

            String denomination = message.getAmount();
            // The bundle keys PCODE, PNAME, OPCODE, AMOUNT and RNumber carry the codes and number
            // this screen received, plus the amount of the tapped offer.
            Intent i = new Intent(getApplicationContext(), MobileRechargeActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("PCODE", Pcode);
            bundle.putString("PNAME", provider);
            bundle.putString("OPCODE", OPcode);
            bundle.putString("AMOUNT", denomination);
            bundle.putString("RNumber", mobile);
            i.putExtras(bundle);
            startActivity(i);

        }
    }

    @Override
    public void onRowLongClicked(int position) {

    }

    /**
     * The action mode is started only the first time; later calls only toggle the row.
     */
    private void enableActionMode(int position) {
        if (actionMode == null) {
            actionMode = startSupportActionMode(actionModeCallback);
        }
        toggleSelection(position);
    }

    /**
     * When a toggle leaves nothing selected, the action mode is finished, which runs
     * onDestroyActionMode. Otherwise the title shows the count, for example "2" with two rows
     * selected.
     */
    private void toggleSelection(int position) {
        mAdapter.toggleSelection(position);
        int count = mAdapter.getSelectedItemCount();

        if (count == 0) {
            actionMode.finish();
        } else {
            actionMode.setTitle(String.valueOf(count));
            actionMode.invalidate();
        }
    }

    /**
     * Drives the selection action mode. Swipe refresh is off while the mode is open, and closing
     * the mode clears the selection and turns refresh back on.
     */
    private class ActionModeCallback implements ActionMode.Callback {
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            mode.getMenuInflater().inflate(R.menu.menu_action_mode, menu);

            // disable swipe refresh if action mode is enabled
            swipeRefreshLayout.setEnabled(false);
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Returning false tells the framework the menu was not changed.
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            // Returning false means no action item is handled here.
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            mAdapter.clearSelections();
            swipeRefreshLayout.setEnabled(true);
            actionMode = null;
            // The animation index is reset on a later post, after the cleared selection has been
            // drawn.
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    mAdapter.resetAnimationIndex();
                }
            });
        }
    }

    private void deleteMessages() {
    }
}
