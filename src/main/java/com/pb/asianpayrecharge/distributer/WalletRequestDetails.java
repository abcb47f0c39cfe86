/*
 * Shows a list of the signed-in user's wallet requests fetched from the server. onCreate reads the
 * stored session values, and encryptLogutData turns them into an encrypted query string in
 * finalData. The addRequest task then sends that query and parses the reply into parallel
 * per-field lists, and getListData turns those lists into rows for the list view. The query must
 * be built before the task starts, because the task only reads the shared finalData field.
 */
package com.pb.asianpayrecharge.distributer;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.tabs.TabLayout;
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
import java.util.List;
import java.util.UUID;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WalletRequestDetails extends AppCompatActivity {
    static final String TAG = BankDetails.class.getSimpleName();

    private NestedScrollView nested_scroll_view;
    private TabLayout tab_layout;
    ActionBar actionBar;
    SharedPreferences sharedpreferences;
    /**
     * Session values are loaded in onCreate. finalData is written by encryptLogutData and read by
     * addRequest, so its content depends on that call order.
     */
    public String LoginId,Phone,Pin,Pass,Fname,Lname,Email,Role,key,fcmkey,urlstring,finalData,deviceId;
    ConnectionDetector cd;
    public String deviceID;
    public String result,Urlstring,bname,bamount,bmedium,bstatus,requetime,refnum,branch,approvedtime;
    /**
     * These seven lists run in parallel: index i in each holds one field of the i-th record in the
     * server reply, and getListData reads them by that shared index.
     */
    public List<String> allbname = new ArrayList<String>();
    public List<String> allamount = new ArrayList<String>();
    public List<String> allmedium = new ArrayList<String>();
    public List<String> allstatus = new ArrayList<String>();
    public List<String> allrequestime = new ArrayList<String>();
    public List<String> allrefnum = new ArrayList<String>();
    public List<String> allapprovedtime = new ArrayList<String>();
    /**
     * Holds one "&"-joined string per parsed record; its size sets how many rows getListData
     * builds.
     */
    public  ArrayList<String> requestdetais= new ArrayList<String>();
    private ProgressDialog pd = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_request_details);

        cd = new ConnectionDetector(WalletRequestDetails.this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        setSupportActionBar(toolbar);

        actionBar = getSupportActionBar();
        actionBar.setTitle("Request Details");

        // A missing key yields null, and that null goes unchanged into the request model built by
        // encryptLogutData.
        sharedpreferences = getApplicationContext().getSharedPreferences("EggBox_Prefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        LoginId = sharedpreferences.getString("LoginId_Key", null);
        Pin = sharedpreferences.getString("pin", null);
        Pass = sharedpreferences.getString("psw", null);
        Email = sharedpreferences.getString("Email_Key", null);
        Phone = sharedpreferences.getString("Phone_Key", null);
        deviceId= sharedpreferences.getString("deviceIDVal",null);
        Fname = sharedpreferences.getString("Fstname_Key", null);
        Lname = sharedpreferences.getString("Lname_Key", null);
        Role = sharedpreferences.getString("Role_Key", null);
        editor.apply();
        //fcm registration id
        SharedPreferences firebasePrefs = getApplicationContext().getSharedPreferences("ah_firebase", MODE_PRIVATE);
        fcmkey = firebasePrefs.getString("regId", null);

        // encryptLogutData must run first because doInBackground appends finalData to the request
        // URL. When offline, no request is made and only the warning dialog appears.
        if (cd.isConnected()) {
            encryptLogutData();
            new addRequest().execute();
        } else {
            showfailDialog();
        }
    }

    /**
     * Warning dialog shown when there is no connection; its close button leaves the app screen
     * instead of retrying.
     */
    private void showfailDialog() {
        final Dialog dialog = new Dialog(WalletRequestDetails.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_warning);
        dialog.setCancelable(true);


        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        AppCompatButton bt_close =  dialog.findViewById(R.id.bt_close);
        bt_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // ACTION_MAIN with CATEGORY_HOME opens the device home screen; this activity is
                // not finished and stays in the back stack.
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                startActivity(intent);
            }
        });

        dialog.show();
        // The wrap-content size copied into lp is applied only after show().
        dialog.getWindow().setAttributes(lp);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toolbar's back arrow closes this screen; any other item just toasts its title. Both
        // paths still defer to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        } else {
            Toast.makeText(getApplicationContext(), item.getTitle(), Toast.LENGTH_SHORT).show();
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Fetches the request list off the UI thread. It fills the shared lists in doInBackground and
     * builds the list view in onPostExecute, which runs on the UI thread.
     */
    private class addRequest extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Showing progress dialog
            pd = new ProgressDialog(WalletRequestDetails.this);
            pd.setMessage("Proceeding Recharge...");
            // Not cancelable, so the user cannot dismiss it; only onPostExecute closes it.
            pd.setCancelable(false);
            pd.show();
        }
        @Override
        protected Void doInBackground(Void... arg0) {
            allbname.clear();
            allmedium.clear();
            allstatus.clear();
            allamount.clear();
            requestdetais.clear();

            try {
                Urlstring = "https://asianpay.example/HrAndroid/User/WalletRequestDetails.php?" + finalData;
                NetworkPath path = new NetworkPath();
                result = path.UniversalURL(Urlstring);
                // The reply must be a JSON array of objects. getString throws JSONException when a
                // key is missing, which ends the loop early; records added before that point stay
                // in the lists.
                JSONArray jsonArray = new JSONArray(result);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    bname = jsonObject.getString("bank");
                    bamount = jsonObject.getString("amount");
                    bmedium = jsonObject.getString("medium");
                    bstatus = jsonObject.getString("status");
                    requetime = jsonObject.getString("request_time");
                    refnum = jsonObject.getString("ref_num");
                    approvedtime = jsonObject.getString("approved_time");

                    allbname.add(bname);
                    allamount.add(bamount);
                    allmedium.add(bmedium);
                    allstatus.add(bstatus);
                    allrequestime.add(requetime);
                    allrefnum.add(refnum);
                    allapprovedtime.add(approvedtime);

                    // For a record with bank "B1", amount "500", medium "cash", status "S",
                    // request_time "T1", ref_num "R9" and approved_time "T2", this adds
                    // "B1&500&cash&S&T1&R9&T2".
                    requestdetais.add(allbname.get(i) + "&" + allamount.get(i) + "&" + allmedium.get(i) + "&" + allstatus.get(i)+ "&" + allrequestime.get(i)+ "&" + allrefnum.get(i)+ "&" + allapprovedtime.get(i));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {

            // Dismiss the progress dialog
            if (pd != null) {
                pd.dismiss();
            }
            // Runs on the UI thread, which is why the views are touched here and not in
            // doInBackground.
            getListData();
        }
    }

    /**
     * Builds one NewsItemRequest per entry of requestdetais, taking the fields at the same index
     * from the parallel lists. An empty reply gives an empty adapter and an empty list.
     */
    private void getListData() {

        ArrayList<NewsItemRequest> aNewsItem = new ArrayList<>();
        for (int i = 0; i < requestdetais.size(); i++) {
            String[] selsetedfromlist = {allbname.get(i), allamount.get(i), allmedium.get(i), allstatus.get(i), allrequestime.get(i), allrefnum.get(i), allapprovedtime.get(i)};

            NewsItemRequest item = new NewsItemRequest();
            item.setHeadline(selsetedfromlist[0]);  //i th (bank name)
            item.setReporterName(selsetedfromlist[1]); //i th (amount)
            item.setDate(selsetedfromlist[2]); //i th (medium)
            item.setBranchName(selsetedfromlist[3]); //i th (status)
            item.setRequestTime(selsetedfromlist[4]); //i th (request time)
            item.setRefNum(selsetedfromlist[5]); //i th (ref num)
            item.setApprovedtime(selsetedfromlist[6]);//i th (approve time)
            aNewsItem.add(item);
        }
        ListView simpleListView =  findViewById(R.id.request_list);
        // A new adapter replaces any previous one, so the list shows only this batch.
        AdapterRequestList adapter = new AdapterRequestList(WalletRequestDetails.this,aNewsItem);
        simpleListView.setAdapter(adapter);
    }


    /**
     * Builds finalData as "data=...&key=...". The session fields are serialised with Gson,
     * encrypted using a fresh random token, and the token itself is encrypted by rsaEcncrypt; both
     * parts are URL-encoded.
     */
    private void encryptLogutData() {

        TimeStamp timeStamp = new TimeStamp();
        String currentTime = timeStamp.timeStamp();
        LogOutDataModel model = new LogOutDataModel();
        model.setPhone(Phone);
        model.setPin(Pin);
        model.setPwd(Pass);
        model.setDeviceID(deviceId);
        model.setTimestamp(currentTime);

        String logOutData = new Gson().toJson(model);
        // A new UUID is generated on each call, so each request carries its own token.
        String token = UUID.randomUUID().toString();

        final RSAEncrypt rsaEncrypt = new RSAEncrypt(getApplicationContext());
        String aesEncryptLogOut = rsaEncrypt.encrypt(logOutData, token);
        String aesEncryptLogOutNew = URLEncoder.encode(aesEncryptLogOut);


        // If any listed exception is caught, key keeps its previous value (null on the first
        // call), and the string concatenation below writes it as "null".
        try {
            key = URLEncoder.encode(rsaEncrypt.rsaEcncrypt(token));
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

        // Both values are URL-encoded so characters such as '&', '+' or '=' in them cannot split
        // the query string.
        finalData = "data=" + aesEncryptLogOutNew + "&key=" + key;
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
