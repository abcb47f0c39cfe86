/*
 * Shows the logged-in user's balance request history as a list. onCreate reads the stored login
 * values from the "EggBox_Prefs" preferences. If a connection is available, it first builds the
 * encrypted query string in encryptLogutData and then starts addRequest. addRequest fetches a JSON
 * array in the background, splits each object into seven parallel lists plus one joined string per
 * row, and on the UI thread hands them to getListData, which binds NewsItemRequest rows to the
 * ListView. encryptLogutData must run before addRequest because the request URL is built from
 * finalData. Without a connection, a warning dialog is shown instead.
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

public class BalanceRequestDetails extends AppCompatActivity {
    // Log tag
    static final String TAG = BankDetails.class.getSimpleName();
    /**
     * Parallel per-row lists: index k of every list comes from the k-th JSON object of the
     * response.
     */
    public List<String> allbname = new ArrayList<>();
    public List<String> allamount = new ArrayList<>();
    public List<String> allmedium = new ArrayList<>();
    public List<String> allstatus = new ArrayList<>();
    public List<String> allrequestime = new ArrayList<>();
    public List<String> allrefnum = new ArrayList<>();
    public List<String> allapprovedtime = new ArrayList<>();
    /**
     * finalData holds the query string "data=<encoded ciphertext>&key=<encoded encrypted key>"
     * built by encryptLogutData and read by addRequest.
     */
    public String urlstring,deviceId,key,finalData,fcmkey;
    SharedPreferences sharedpreferences;
    public String LoginId,Pin,Pass,Email,Phone,Fname,Lname,Role;
    public String  bname, bamount, bmedium, bstatus, refnum, requetime, approvedtime;
    public String  baccount,bifsc,branch;
    public String deviceID;
    ActionBar actionBar;
    /*Connection detecter class object*/
    ConnectionDetector cd;
    /**
     * Holds one "&"-joined summary per fully parsed row; its size is the row count getListData
     * uses.
     */
    public ArrayList<String> requestdetais = new ArrayList<>();
    public String Urlstring;
    public String result;
//Progress dialog box
    private ProgressDialog pd=null;




    private TabLayout tab_layout;
    private NestedScrollView nested_scroll_view;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_balance_request_details);
        //connection detection
        cd = new ConnectionDetector(this);
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        /*Initilize shared preerence*/
        actionBar.setTitle("Request Details");
        // Keys missing from the preferences come back as null, and they are then serialized as
        // such into the request payload.
        sharedpreferences = getApplicationContext().getSharedPreferences("EggBox_Prefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedpreferences.edit();
        LoginId = sharedpreferences.getString("LoginId_Key",null);
        Pin = sharedpreferences.getString("pin", null);
        Pass = sharedpreferences.getString("psw", null);
        Email = sharedpreferences.getString("Email_Key",null);
        Phone = sharedpreferences.getString("Phone_Key",null);
        deviceId = sharedpreferences.getString("deviceIDVal", null);
        Fname = sharedpreferences.getString("Fstname_Key", null);
        Lname = sharedpreferences.getString("Lname_Key", null);
        Role = sharedpreferences.getString("Role_Key", null);
        edit.apply();
        SharedPreferences sharedPref = getApplicationContext().getSharedPreferences("ah_firebase", Context.MODE_PRIVATE);
        fcmkey = sharedPref.getString("regId", null);
        //checking network connentcion is availble or not
        if (cd.isConnected()) {
            encryptLogutData();
            new addRequest().execute();

        } else {
            /*show connection failed dialog box*/
            showfailDialog();
        }

    }
    /**
     * Builds an untitled, cancelable warning dialog sized to wrap its content. Its close button
     * dismisses the dialog and launches the home screen, which puts the app in the background but
     * does not finish this activity.
     */
    private void showfailDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_warning);
        dialog.setCancelable(true);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        final AppCompatButton bt_close = (AppCompatButton) dialog.findViewById(R.id.bt_close);
        //if decline button is clicked, close the custom dialog
        bt_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Close dialog
                dialog.dismiss();

                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                startActivity(intent);
            }
        });
        dialog.show();
        dialog.getWindow().setAttributes(lp);

    }

    // back activity

        @Override
        public boolean onOptionsItemSelected (MenuItem item){
            // The toolbar's back arrow arrives as android.R.id.home and closes the screen; any
            // other item just toasts its title. Both cases still fall through to super.
            if (item.getItemId() == android.R.id.home) {
              finish();
            }
            else {
                Toast.makeText(getApplicationContext(), item.getTitle(), Toast.LENGTH_SHORT).show();
            }
            return super.onOptionsItemSelected(item);
        }
    /**
     * Runs on the UI thread after the fetch. It reads index k of each parallel list for k below
     * requestdetais.size(). Bank goes to headline, amount to reporter name, medium to date, status
     * to branch name, then request time, ref number and approved time. For example, two parsed
     * objects give two rows, and an empty array gives an empty adapter.
     */
    private void getListData() {
        /*Filed the list data*/
        ArrayList<NewsItemRequest> listData = new ArrayList<>();
        for (int k = 0; k < requestdetais.size(); k++) {
            // the row's own fields, so an "&" in one of them shifts no column
            String[] fields = {allbname.get(k), allamount.get(k), allmedium.get(k), allstatus.get(k), allrequestime.get(k), allrefnum.get(k), allapprovedtime.get(k)};
            NewsItemRequest requestdet = new NewsItemRequest();
            requestdet.setHeadline(fields[0]);
            requestdet.setReporterName(fields[1]);
            requestdet.setDate(fields[2]);
            requestdet.setBranchName(fields[3]);
            requestdet.setRequestTime(fields[4]);
            requestdet.setRefNum(fields[5]);
            requestdet.setApprovedtime(fields[6]);
            listData.add(requestdet);
        }
        // items in the list display using the code below
        ListView listView = (ListView) findViewById(R.id.request_list);
        AdapterRequestList newadapter = new AdapterRequestList(BalanceRequestDetails.this, listData);
        listView.setAdapter(newadapter);
    }
    /**
     * onPreExecute and onPostExecute run on the UI thread, and doInBackground runs on a worker
     * thread, so the network call stays off the UI thread.
     */
    private class addRequest extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(BalanceRequestDetails.this);
            pd.setMessage("Proceeding Recharge...");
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
                //Getting datas to the newfield
                Urlstring = "https://recharge-api.example/HrAndroid/User/BalanceRequestDetails.php?" + finalData;
                NetworkPath networkPath = new NetworkPath();
                result = networkPath.UniversalURL(Urlstring);
                /*json parseing*/
                JSONArray details = new JSONArray(result);
                ///extracting data
                for (int a = 0; a < details.length(); a++) {
                    JSONObject acc = details.getJSONObject(a);
                    bname = acc.getString("bank");
                    bamount = acc.getString("amount");
                    bmedium = acc.getString("medium");
                    bstatus = acc.getString("status");
                    requetime = acc.getString("request_time");
                    refnum = acc.getString("ref_num");
                    approvedtime = acc.getString("approved_time");
                    allbname.add(bname);
                    allamount.add(bamount);
                    allmedium.add(bmedium);
                    allstatus.add(bstatus);
                    allrequestime.add(requetime);
                    allrefnum.add(refnum);
                    allapprovedtime.add(approvedtime);
                    // Appended after all seven fields of the object were read, so a missing key
                    // (getString throws) never counts a half-read row. For example, amount "500"
                    // and status "Pending" appear as the second and fourth "&"-separated parts.
                    requestdetais.add(allbname.get(a) + "&" + allamount.get(a) + "&" + allmedium.get(a) + "&" + allstatus.get(a) + "&" + allrequestime.get(a) + "&" + allrefnum.get(a) + "&" + allapprovedtime.get(a));
                }

            } catch (JSONException e) {

                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Guarded because pd is only assigned in onPreExecute.
            if (pd != null) {
                pd.dismiss();
            }
            getListData();
        }
    }

    //Encrypting the data for sending to server
    private void encryptLogutData(){
        // Serializes phone, pin, password, device id and a timestamp to JSON with Gson. It
        // encrypts that JSON using a fresh random UUID as the key, then encrypts the UUID itself
        // with rsaEcncrypt. Both results are URL-encoded so characters such as '+', '/' and '='
        // survive in the query string. Each call uses a new UUID, so the payload differs on every
        // request.
        TimeStamp stamp = new TimeStamp();

        LogOutDataModel dataModel = new LogOutDataModel();
        dataModel.setPhone(Phone);
        dataModel.setPin(Pin);
        dataModel.setPwd(Pass);
        dataModel.setDeviceID(deviceId);
        dataModel.setTimestamp(stamp.timeStamp());

        Gson gson = new Gson();
        String jsonFormatString = gson.toJson(dataModel);
        String keyUUID = UUID.randomUUID().toString();

        RSAEncrypt rsa =  new RSAEncrypt(getApplicationContext());
        String encrypted = rsa.encrypt(jsonFormatString, keyUUID);
        String result = URLEncoder.encode(encrypted);

        // encrypted key
        try {
            // If this throws, key keeps its previous value (null on the first call), and finalData
            // then carries "key=null".
            key = URLEncoder.encode(rsa.rsaEcncrypt(keyUUID));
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
        finalData = "data=" + result + "&key=" + key;
    }
    /**
     * Closes the screen directly without calling super.
     */
    @Override
    public void onBackPressed() {
        finish();
    }
}
