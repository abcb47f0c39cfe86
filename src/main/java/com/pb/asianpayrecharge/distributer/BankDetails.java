/*
 * Fetches the user's bank accounts from the server, lists them, and lets the user share one
 * account's details as plain text. onCreate reads credentials from preferences and, when
 * connected, builds the encrypted request with encryptData before starting addBank. addBank fills
 * six index-aligned lists in the background, one entry per element of the JSON array.
 * onPostExecute then calls getListData, which turns those lists into NewsItemBank rows for the
 * ListView. Tapping a row opens a share chooser with that account's fields.
 */
package com.pb.asianpayrecharge.distributer;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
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

import com.google.gson.Gson;
import com.pb.asianpayrecharge.R;
import com.pb.asianpayrecharge.adapter.AdapterBankList;
import com.pb.asianpayrecharge.dashboard.ConnectionDetector;
import com.pb.asianpayrecharge.login.LoginDataModel;
import com.pb.asianpayrecharge.modal.NewsItemBank;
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

public class BankDetails extends AppCompatActivity {
    static final String TAG = BankDetails.class.getSimpleName();
    public String Urlstring;
    public String Name,Phone;
    public String balanceval;
    public String bname,baccount,bifsc,branch,BankName;
    ActionBar actionBar;
     /**
      * Row models in the same order as the lists below. The click handler indexes into this list
      * by row position.
      */
     ArrayList<NewsItemBank> results;
    AdapterBankList adapterBankList;

    public String finalData,result,key,BankImage,urlstring;
    public String PIN,PWD,UID;
    /**
     * These six lists are parallel: index i in each one belongs to the same account.
     */
    public List<String> allbname = new ArrayList<String>();
    public List<String> allbankimage = new ArrayList<String>();
    public List<String> allbaccount = new ArrayList<String>();
    public List<String> allbifsc = new ArrayList<String>();
    public List<String> allbranch = new ArrayList<String>();
    public List<String> allBankName = new ArrayList<String>();
    /**
     * Holds one joined string per account. Its size sets how many rows getListData builds.
     */
    public ArrayList<String> bankdetais = new ArrayList<>();
    public String fcmkey,loginId,deviceID;
    SharedPreferences sharedPreferences;
    ConnectionDetector cd;
    private ProgressDialog pd = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_details);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        actionBar.setTitle("Bank Details");


        // Phone, PIN, PWD and deviceID feed encryptData. A missing key gives null.
        sharedPreferences = getApplicationContext().getSharedPreferences("EggBox_Prefs", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        PIN = sharedPreferences.getString("pin", null);
        Phone = sharedPreferences.getString("Phone_Key", null);
        balanceval = sharedPreferences.getString("balance_key", null);
        Name = sharedPreferences.getString("Fstname_Key", null);
        PWD = sharedPreferences.getString("psw", null);
        deviceID = sharedPreferences.getString("deviceIDVal", null);
        editor.commit();
        fcmkey = getApplicationContext().getSharedPreferences("ah_firebase", MODE_PRIVATE).getString("regId", null);


       cd = new ConnectionDetector(this);

        // encryptData must finish before execute because doInBackground reads finalData.
        if (cd.isConnected()) {
            encryptData();
            new addBank().execute();
        } else {
            showfailDialog();
        }

    }

    /**
     * Warning dialog for no connectivity. Closing it sends the user to the home screen without
     * finishing this activity.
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

        AppCompatButton dialogButton = (AppCompatButton) dialog.findViewById(R.id.bt_close);

        dialogButton.setOnClickListener(new View.OnClickListener() {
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

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // Up finishes this screen and returns to whatever started it.
            finish();
        } else {
            Toast.makeText(getApplicationContext(), item.getTitle(), Toast.LENGTH_SHORT).show();
        }
        return super.onOptionsItemSelected(item);
    }




    private class addBank extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pd = new ProgressDialog(BankDetails.this);
            pd.setMessage("Bank Details...");
            pd.setCancelable(false);
            pd.show();
        }


        @Override
        protected Void doInBackground(Void... params) {
            Log.i("AddClientActivity", "Background thread starting");
            // The lists are cleared first so that a repeated run does not append duplicate
            // accounts.
            allbankimage.clear();
            allbname.clear();
            allbranch.clear();
            allBankName.clear();
            allbaccount.clear();
            allbifsc.clear();
            bankdetais.clear();
            try
            {
                // The encrypted payload is appended as the query string.
                Urlstring = "http://recharge-api.example/HrAndroid/User/GetBankDetails.php?" + finalData;
                NetworkPath np = new NetworkPath();
                result = np.UniversalURL(Urlstring);
                // A top-level JSON array is expected, with each object holding name, account,
                // ifsc, branch, ben_name and path. A JSONException stops the loop, keeping the
                // accounts already added.
                JSONArray jsonArray = new JSONArray(result);
                for(int count=0;count<jsonArray.length();count++)
                {
                JSONObject c = jsonArray.getJSONObject(count);
                    // All six values are read before any list grows. A missing key therefore
                    // aborts before this element is added, and the lists keep equal lengths.
                    bname = c.getString("name");
                    baccount = c.getString("account");
                    bifsc = c.getString("ifsc");
                    branch = c.getString("branch");
                    BankName = c.getString("ben_name");
                    BankImage= c.getString("path");
                    allbankimage.add(BankImage);
                    allbname.add(bname);
                    allbaccount.add(baccount);
                    allbifsc.add(bifsc);
                    allbranch.add(branch);
                    allBankName.add(BankName);
                // Each list has just received its element at index count, so these reads all refer
                // to the current account. The fields are joined with "-".
                bankdetais.add(allbname.get(count)+"-"+ allbaccount.get(count)+"-"+
                        allbifsc.get(count)+"-"+ allbranch.get(count)+"-"+allBankName.get(count)+"-"+ allbankimage.get(count));
                }
            }
            catch (JSONException e) {
                e.printStackTrace();
            }


            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            if(pd!=null) {
                pd.dismiss();
            }
            // Builds the list on the UI thread once the background fill is done.
            getListData();
        }
    }
    private void getListData() {
        results = new ArrayList<NewsItemBank>();
        Log.e(TAG,"hfhfhfhhfhfhhfhf"+urlstring);
        // Each entry is name, account, ifsc, branch, ben_name, path
        for (int i = 0; i < bankdetais.size(); i++) {
            String[] fields = {allbname.get(i), allbaccount.get(i), allbifsc.get(i), allbranch.get(i), allBankName.get(i), allbankimage.get(i)};
            NewsItemBank ni = new NewsItemBank();
            // Fields are stored in these setters: name as headline, account as reporter name, ifsc
            // as date, branch as branch name, ben_name as bank name, and path as bank image. The
            // click handler reads them back through the matching getters.
            ni.setHeadline(fields[0]);
            ni.setReporterName(fields[1]);
            ni.setDate(fields[2]);
            ni.setBranchName(fields[3]);
            ni.setbankname(fields[4]);
            ni.setBankimg(fields[5]);
            results.add(ni);
        }

        // A new adapter is created on each call, replacing any earlier one on the ListView.
        adapterBankList = new AdapterBankList(this, results,getApplicationContext());
        ListView listViewDownload = (ListView) findViewById(R.id.bank_list);
        listViewDownload.setAdapter(adapterBankList);
        adapterBankList.setOnItemClickListener(new AdapterBankList.OnItemClickListener() {
            @Override
            public void onItemClick(View view, NewsItemBank item, int position) {
                // The position matches the index in results because the rows were added in that
                // order.
                NewsItemBank newsItem = results.get(position);
                adapterBankList.notifyDataSetChanged();
                String bankname = newsItem.getbankname();
                String bname = newsItem.getHeadline();
                String baccount = newsItem.getReporterName();
                String bic = newsItem.getDate();
                String branch = newsItem.getBranchName();

                Intent i = new Intent(Intent.ACTION_SEND);
                i.setType("text/plain");
                // "Bank Name" shows ben_name and "Name" shows the name field. Each label is
                // followed by " : " and a newline.
                String shareBody = "Bank Name" + " : " + bankname + "\n"+
                        "Name" + " : " + bname + "\n" +
                        "Acc No" + " : " + baccount + "\n" +
                        "IFSC" + " : " + bic + "\n" +
                        "Branch" + " : " + branch + "\n";
                i.putExtra(Intent.EXTRA_SUBJECT, "Your subject");
                i.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(i, "Share Using"));
            }

        });
    }
    /**
     * Same encryption scheme as in BalnceTransferNew, but the payload is a LoginDataModel. It uses
     * the stored PIN and carries no amount.
     */
    public void encryptData() {
        TimeStamp t = new TimeStamp();
        LoginDataModel customer = new LoginDataModel();
        customer.setPhone(Phone);
        customer.setPin(PIN);
        customer.setPwd(PWD);
        customer.setDeviceID(deviceID);
        customer.setTimestamp(t.timeStamp());

        Gson gson = new Gson();
        String json = gson.toJson(customer);
        String secretKey = UUID.randomUUID().toString();
        RSAEncrypt rsaEncrypt = new RSAEncrypt(getApplicationContext());
        String Encrypt = rsaEncrypt.encrypt(json, secretKey);
        String EncryptedData = URLEncoder.encode(Encrypt);
        try {
            key = URLEncoder.encode(rsaEncrypt.rsaEcncrypt(secretKey));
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
        finalData = "data=" + EncryptedData + "&key=" + key;
    }
    /**
     * Back simply finishes this screen.
     */
    @Override
    public void onBackPressed() {
        finish();
    }


}
