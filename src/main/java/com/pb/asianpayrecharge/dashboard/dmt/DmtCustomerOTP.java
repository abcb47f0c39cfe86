/*
 * Collects a one-time code for a customer and passes it to Dmt_registersingle, together with the
 * phone number and state code this screen received as intent extras. The verify button forwards
 * the code only after checkValidations accepts the input; otherwise an alert appears and the user
 * stays on this screen.
 */
package com.pb.asianpayrecharge.dashboard.dmt;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;

import com.pb.asianpayrecharge.R;
import com.pb.asianpayrecharge.dashboard.ConnectionDetector;

public class DmtCustomerOTP extends AppCompatActivity  {
    String MobileNumber, state_code;
    EditText OtpValue;
    String limit,Response_status ;
    ConnectionDetector cd;
    private ActionBar actionBar;
    String dmt_name,msg;
    String status1 ;

    private ProgressDialog pd = null;
    boolean flag = true;
    SharedPreferences sharedPreferences;
    String Message = "Not Verified";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dmt_customer_otp);
        cd = new ConnectionDetector(this);
        // The offline warning is shown, but setup continues, so the screen is still built behind
        // the dialog.
        if(!cd.isConnected()){
            showfailDialog();
        }
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        actionBar.setTitle("OTP");
        actionBar.setDisplayHomeAsUpEnabled(true);
        toolbar.setTitleTextColor(Color.parseColor("#FFFFFF"));

        // The phone and state extras are kept in fields because they are re-sent unchanged with
        // the OTP on submit; a missing extra becomes null.
        Intent i = getIntent();
        MobileNumber = i.getStringExtra("phone");
        state_code= i.getStringExtra("state");

        OtpValue = findViewById(R.id.mobilenumber);

        Button submitButton = findViewById(R.id.dmt_verify_btn);

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                        // The code is not checked or sent here; it is only handed to the next
                        // screen under the "otp" key, already trimmed.
                        if (checkValidations()) {
                            Intent inext = new Intent(getApplicationContext(), Dmt_registersingle.class);
                            inext.putExtra("otp", OtpValue.getText().toString().trim());
                            inext.putExtra("state", state_code);
                            inext.putExtra("phone", MobileNumber);
                            startActivity(inext);

                        }


                }

        });
    }

    /**
     * Builds the no-network warning, with layout params copied from the dialog window, set to wrap
     * content and applied after show(). Its close button dismisses the dialog and opens the home
     * screen instead of finishing this activity.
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
     * Accepts any non-blank text. Input of only spaces trims to "" and is rejected, while "12a"
     * passes because no length or digit rule applies.
     */
    public boolean checkValidations() {
        boolean flag = false;
        if (OtpValue.getText().toString().trim().equals("")) {

            showAlertDialog("Message", "Enter valid OTP", false);

        } else
            flag = true;
        return flag;
    }

    /**
     * Builds a plain alert with only a title and message; no buttons are added.
     */
    public void showAlertDialog(String Title, String Msg, Boolean FinishFlag) {
        AlertDialog alertDialog = new AlertDialog.Builder(DmtCustomerOTP.this).create();
        alertDialog.setTitle(Title);
        alertDialog.setMessage(Msg);
        alertDialog.show();
    }
    /**
     * Finishes on any menu item, not only the home arrow, and then lets the superclass handle it.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        finish();
        return super.onOptionsItemSelected(item);
    }

    /**
     * super is not called, so finish() is the whole back behaviour.
     */
    @Override
    public void onBackPressed() {

        finish();
    }

}
