/*
 * Shows the money-transfer home screen: the remitter's number, cached balance and wallet figures,
 * and a tile list plus four shortcut layouts that open beneficiary, transfer and history screens.
 * onCreate loads credentials and cached values from shared preferences. When online, it calls
 * encryptLogutData before starting balWalUpdate, because the task reads the finalData query string
 * that method builds. The task fetches fresh balance and wallet values off the main thread and
 * falls back to the cached ones on JSON errors. It then writes the result to preferences and to
 * the two TextViews.
 */
package com.pb.asianpayrecharge.dashboard.dmt;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.pb.asianpayrecharge.R;
import com.pb.asianpayrecharge.dashboard.ConnectionDetector;
import com.pb.asianpayrecharge.login.LogOutDataModel;
import com.pb.asianpayrecharge.test.NetworkPath;
import com.pb.asianpayrecharge.test.RSAEncrypt;
import com.pb.asianpayrecharge.test.TimeStamp;

import java.io.IOException;
import java.net.URLEncoder;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.ArrayList;
import java.util.UUID;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener for the four shortcut layouts and as the WalletAdapter1 listener
 * for tile taps.
 */
public class DmtMainActivity extends AppCompatActivity implements WalletAdapter1.MessageAdapterListener,
        View.OnClickListener{
    private RecyclerView recyclerview;
    private WalletAdapter1 walletAdapter1;
    private ArrayList<WalletModel> walletModelArrayList;
    LinearLayout mAddBenLl,mBenListLl,mTransfDetLl,mTransfLl;
    String chargeValue;
    ActionBar actionBar;
    private BottomSheetDialog mBottomSheetDialog;
    ConnectionDetector cd;
    /**
     * key and finalData are filled by encryptLogutData and read by the background task; most of
     * the others are loaded from preferences in onCreate.
     */
    String Phone,pin,password,key,finalData,limit,remmiter_num,remmiter_name,balance_key,wallet_key;
    private ProgressDialog pd = null;
    String balUrlString, balresult,balancevalue,walletvalue,deviceId;
    TextView balance,wallet;
    SharedPreferences sharedPreferences;
    /**
     * tileIcons and tileLabels are parallel arrays: tile i pairs tileIcons[i] with tileLabels[i].
     * onIconClicked relies on this order, with 0 for add, 1 for transfer and 2 for the list.
     */
    Integer[] tileIcons={
            R.drawable.ic_add_mon,
            R.drawable.ic_trans,
            R.drawable.ic_ben_list};

    String[] tileLabels = {"Add beneficiary with verification", "Transfer","Beneficiary list"};

    private static final String TAG = "DmtMainActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dmt_main);
        cd = new ConnectionDetector(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        actionBar.setTitle("Money Transfer");
        actionBar.setDisplayHomeAsUpEnabled(true);
        toolbar.setTitleTextColor(Color.parseColor("#FFFFFF"));
        sharedPreferences = getApplicationContext().getSharedPreferences("EggBox_Prefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = sharedPreferences.edit();
        Phone = sharedPreferences.getString("Phone_Key", null);
        pin = sharedPreferences.getString("pin", null);
        password = sharedPreferences.getString("psw", null);
        remmiter_num=sharedPreferences.getString("remitter_num",null);
        balance_key = sharedPreferences.getString("balance_key", null);
        wallet_key = sharedPreferences.getString("wallet_key", null);
        deviceId = sharedPreferences.getString("deviceIDVal", null);

        // No edits were made on this editor, so apply() writes nothing; this block only reads.
        prefsEditor.apply();

        if (cd.isConnected()) {
            encryptLogutData();
           // The task starts before the balance and wallet views are looked up below. This works
           // because onPostExecute is posted to the main thread and cannot run until onCreate has
           // returned.
           new balWalUpdate().execute();
        } else { showfailDialog();}

        TextView custName = findViewById(R.id.name);
        custName.setText(remmiter_num);
        balance = findViewById(R.id.balance);
        wallet = findViewById(R.id.wallet);
        // The cached values from the last fetch or fallback show at once and are replaced when the
        // task completes.
        balance.setText(balance_key);
        wallet.setText(wallet_key);


         recyclerview = findViewById(R.id.recycler1);

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerview.setLayoutManager(mLayoutManager);
        recyclerview.setItemAnimator(new DefaultItemAnimator());

        walletModelArrayList = new ArrayList<>();
        // The loop bound is tileIcons.length, so tileLabels needs at least as many entries.
        for(int i = 0;i<tileIcons.length;i++){
            WalletModel walletModel = new WalletModel(tileIcons[i],tileLabels[i]);
            walletModelArrayList.add(walletModel);
        }
        walletAdapter1 = new WalletAdapter1(this, this, walletModelArrayList);
        recyclerview.setAdapter(walletAdapter1);

        mAddBenLl=findViewById(R.id.add_ben_ll);
        mAddBenLl.setOnClickListener(this);
        mBenListLl=findViewById(R.id.ben_list_ll);
        mBenListLl.setOnClickListener(this);
        mTransfDetLl=findViewById(R.id.trnsf_det_ll);
        mTransfDetLl.setOnClickListener(this);
        mTransfLl=findViewById(R.id.trnsf_ll);
        mTransfLl.setOnClickListener(this);



    }
    private void showfailDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_warning);
        dialog.setCancelable(true);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        AppCompatButton btn = (AppCompatButton) dialog.findViewById(R.id.bt_close);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                startActivity(intent);

            }
        });
        dialog.show();
        dialog.getWindow().setAttributes(lp);
    }

    /**
     * Shows the charge table in a bottom sheet: amounts above 1000 show chargeValue as a
     * percentage, and amounts below 1000 show a flat ₹10. The parent background is made
     * transparent only after setContentView, when a parent exists. The field is cleared on
     * dismiss, so each call builds a new sheet.
     */
    private void showBottomSheetDialog() {

        View view = getLayoutInflater().inflate(R.layout.sheet_floating, null);
        TextView text = (TextView) view.findViewById(R.id.next);
        text.setText("Above 1000 : " + chargeValue + "%");
        TextView text2 = (TextView) view.findViewById(R.id.name);
        text2.setText("Charges");
        TextView text3 = (TextView) view.findViewById(R.id.first);
        text3.setText("Below 1000 : ₹10");
        view.findViewById(R.id.submit_rating).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomSheetDialog.hide();
            }
        });
        mBottomSheetDialog = new BottomSheetDialog(this);
        mBottomSheetDialog.setContentView(view);
        ((View) view.getParent()).setBackgroundColor(getResources().getColor(android.R.color.transparent));

        mBottomSheetDialog.show();
        mBottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mBottomSheetDialog = null;
            }
        });


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // CLEAR_TOP removes any activities above an existing ValidateCustNumber in the task
            // instead of stacking a new copy on top.
            Intent back = new Intent(getApplicationContext(), ValidateCustNumber.class);
            back.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(back);
        }
        return super.onOptionsItemSelected(item);
    }

    // Builds the encrypted "data" and "key" request parameters for the balance lookup
    private void encryptLogutData() {
        // Serialises phone, pin, password, device ID and a fresh timestamp to JSON and encrypts it
        // with a random UUID string as the key. That UUID is then passed through rsaEcncrypt, so
        // each call uses a new key. Both results are URL-encoded because they travel in a GET
        // query.
        TimeStamp tStamp = new TimeStamp();
        LogOutDataModel logOutDataModel = new LogOutDataModel();
        logOutDataModel.setPhone(Phone);
        logOutDataModel.setPin(pin);
        logOutDataModel.setPwd(password);
        logOutDataModel.setDeviceID(deviceId);
        logOutDataModel.setTimestamp(tStamp.timeStamp());

        Gson gson = new Gson();
        String json = gson.toJson(logOutDataModel);
        String finalKey = UUID.randomUUID().toString();
        RSAEncrypt rsaEncrypt = new RSAEncrypt(getApplicationContext());

        String encryptData = URLEncoder.encode(rsaEncrypt.encrypt(json, finalKey));
        // Failures from the key encryption are only printed; finalData is still assembled below
        // with whatever key holds.
        try {
            key = URLEncoder.encode(rsaEncrypt.rsaEcncrypt(finalKey));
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

        // Must be set before balWalUpdate runs, because doInBackground appends finalData to the
        // request URL.
        finalData = "data=" + encryptData + "&key=" + key;

    }


    @Override
    public void onClick(View v) {
        // trnsf_ll and ben_list_ll both open BenList, but only the transfer path passes the
        // "ret_limit" extra.
        switch (v.getId()) {
            case R.id.add_ben_ll:
                Intent add = new Intent(getApplicationContext(), Dmt_Beneficiary.class);
                startActivity(add);
                break;
            case R.id.ben_list_ll:
                Intent benlist = new Intent(getApplicationContext(), BenList.class);
                startActivity(benlist);
                break;
            case R.id.trnsf_det_ll:
                Intent transfdet = new Intent(getApplicationContext(), MoneyTransferDetails.class);
                startActivity(transfdet);

                break;
            case R.id.trnsf_ll:
                Intent transf = new Intent(getApplicationContext(), BenList.class);
                transf.putExtra("ret_limit",limitValue);
                startActivity(transf);
                break;
        }
    }
    /**
     * Passed to BenList as "ret_limit" on both transfer paths.
     */
    Integer limitValue;
    @Override
    public void onIconClicked(int position) {
        // Positions follow the tileLabels order. Tile 0 opens AddAccountPennyDrop, whereas the
        // add_ben_ll shortcut opens Dmt_Beneficiary.
        switch (position) {
            case 0:
                Intent add = new Intent(getApplicationContext(), AddAccountPennyDrop.class);
                startActivity(add);
                break;
            case 1:
                Intent transf = new Intent(getApplicationContext(), BenList.class);
                transf.putExtra("ret_limit",limitValue);
                startActivity(transf);
                break;
            case 2:
                Intent benlist = new Intent(getApplicationContext(), BenList.class);
                startActivity(benlist);
                break;
        }
    }

    /**
     * The remaining adapter callbacks are required by the listener interface and do nothing here.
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
    public void onBackPressed() {
            // Opens ValidateCustNumber without CLEAR_TOP and without finishing, so this screen
            // stays on the back stack beneath it.
            Intent back = new Intent(getApplicationContext(), ValidateCustNumber.class);
            startActivity(back);

    }

    /**
     * Fetches the latest balance and wallet figures. A non-cancelable progress dialog blocks the
     * screen from onPreExecute until onPostExecute dismisses it.
     */
    private class balWalUpdate extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(DmtMainActivity.this);
            pd.setMessage("Loading your Balance...");
            pd.setCancelable(false);
            pd.show();
        }
        @Override
        protected Void doInBackground(Void... arg0) {
            try {

                balUrlString = "http://payments.example/HrAndroid/User/Funds.php?" + finalData;
                NetworkPath NP = new NetworkPath();
                balresult = NP.UniversalURL(balUrlString);
                // The reply nests JSON: the "Responce" field holds a string that is parsed again,
                // and its "Balance" and "Wallet" keys supply the new values. getString throws
                // JSONException when a key is missing, so any absent field sends control to the
                // fallback below.
                JSONObject jobj = new JSONObject(balresult);
                String wallet_res = jobj.getString("Responce");
                JSONObject responseJson = new JSONObject(wallet_res);
                String status = responseJson.getString("status");
                String newBalance = responseJson.getString("Balance");
                String newWallet = responseJson.getString("Wallet");
                if (newBalance != null) {
                    balancevalue = newBalance;
                }
                if (newWallet != null) {
                    walletvalue = newWallet;
                }

            } catch (JSONException e) {
                e.printStackTrace();
                // On a parse failure the cached preference values are reused, so both the display
                // and the stored values stay as they were.
                balancevalue = balance_key;
                walletvalue = wallet_key;
            }
            return null;
        }
        @Override
        protected void onPostExecute(Void result) {
            if (pd != null) {
                pd.dismiss();
            }
            // commit() writes synchronously on the main thread, and the values stored here become
            // the cached figures shown by the next onCreate.
            sharedPreferences = getSharedPreferences("EggBox_Prefs", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("balance_key", balancevalue);
            editor.putString("wallet_key", walletvalue);
            editor.commit();
            balance.setText(balancevalue);
            wallet.setText(walletvalue);
        }
    }
}
