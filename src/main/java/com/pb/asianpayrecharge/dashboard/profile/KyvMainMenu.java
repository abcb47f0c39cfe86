/*
 * Shows the KYC menu with three image tiles for Aadhar, GST and PAN uploads. onCreate reads the
 * stored login values and the KYC flag from the "EggBox_Prefs" preferences once. Each tile's click
 * handler checks that flag: while it is the string "0" the tile opens its upload screen, and
 * otherwise a toast says KYC is already verified. The toolbar's up arrow finishes this screen.
 */
package com.pb.asianpayrecharge.dashboard.profile;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.pb.asianpayrecharge.R;

public class KyvMainMenu extends AppCompatActivity {
    private static final String TAG = "KyvMainMenu";
    /**
     * These fields are filled only once, in onCreate, and are not refreshed, so a KYC flag that
     * changes while this screen stays open is seen only after the screen is recreated.
     */
    public String UID, PIN, PWD, loginId, deviceID, fcmkey,kycCheck ;
    SharedPreferences sharedpreferences;
    ImageView verimage;
    TextView veritext;
    public String urlString ;

    private ProgressDialog pd = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kyv_main_menu);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("KYC Details");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        sharedpreferences = getApplicationContext().getSharedPreferences("EggBox_Prefs", MODE_PRIVATE);
        final SharedPreferences.Editor editor = sharedpreferences.edit();
        UID = sharedpreferences.getString("Uuid_Key", null);
        PIN = sharedpreferences.getString("Upin_Key", null);
        PWD = sharedpreferences.getString("Upwd_Key", null);
        loginId = sharedpreferences.getString("LoginId_Key", null);
        deviceID = sharedpreferences.getString("deviceIDVal", null);
        kycCheck = sharedpreferences.getString("Kyc_Key", null);
        editor.commit();
        // The messaging registration token is kept in its own "ah_firebase" preferences file under
        // "regId", apart from the login values read above.
        SharedPreferences shredpreff = getApplicationContext().getSharedPreferences("ah_firebase", MODE_PRIVATE);
        fcmkey = shredpreff.getString("regId", null);
        editor.commit();


        verimage = (ImageView) findViewById(R.id.verimage);
        veritext =(TextView) findViewById(R.id.veritext);

// The string is built from loginId rather than UID, and the values are appended without URL
// encoding in the order uid, deviceID, pwd, pin. For loginId "A1" and deviceID "D9" it starts
// "uid=A1&deviceID=D9&pwd=". A missing preference is appended as the text "null".
urlString="uid="+loginId+"&deviceID="+deviceID+"&pwd="+PWD+"&pin="+PIN;
        /*Upload the aadhar kyc image*/
        ImageView AddKycAdhar = (ImageView) findViewById(R.id.Aadhar);
        AddKycAdhar.setOnClickListener  (new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // The comparison is exact and case-sensitive, so only the stored string "0" opens
               // UploadAadhar. "1", "00" or any other value shows the toast instead.
               if (kycCheck.equals("0")){
                   Intent intent = new Intent(getApplicationContext(), UploadAadhar.class);
                   startActivity(intent);
               }
               else {
                   Toast.makeText(getApplicationContext(), "KYC HAS BEEN ALREADY VERIFIED", Toast.LENGTH_SHORT).show();
               }
            }
        });
        /*Upload the Gst kyc image*/
        ImageView AddKycGst = (ImageView) findViewById(R.id.Gst);
        AddKycGst.setOnClickListener  (new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // This is the same gate as the Aadhar tile; only the toast text differs, in the
               // case of "kyc".
               if (kycCheck.equals("0")){

                   Intent intent = new Intent(getApplicationContext(), UploadGst.class);
                   startActivity(intent);
               }
               else {
                   Toast.makeText(getApplicationContext(), "kyc HAS BEEN ALREADY VERIFIED", Toast.LENGTH_SHORT).show();
               }
            }
        });
        /*Upload the Pan kyc image*/
        ImageView AddKycPan = (ImageView) findViewById(R.id.Pan);
        AddKycPan.setOnClickListener  (new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               if (kycCheck.equals("0")){
                   Intent intent = new Intent(getApplicationContext(), UploadPan.class);
                   startActivity(intent);
               }
               else {
                   Toast.makeText(getApplicationContext(), "KYC HAS BEEN ALREADY VERIFIED", Toast.LENGTH_SHORT).show();
               }
            }
        });
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Home is the toolbar up arrow enabled in onCreate. Finishing returns to whichever
            // screen started this one, and the item still goes on to the superclass.
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

}
