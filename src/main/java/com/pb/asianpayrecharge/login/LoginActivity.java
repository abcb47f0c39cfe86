/*
 * Logs in with phone, password and PIN. A tap checks that all three fields are filled and that the
 * device is connected, then encryptData builds the encrypted data and key strings that login()
 * sends through the Retrofit LoginApiInterface. The entered values live in fields set at tap time
 * and read again in saveLogin when the reply arrives. A "SUCCESS" reply writes the account to the
 * EggBox_Prefs file and opens DashboardActivity, while a failure or a network error shows a bottom
 * sheet. The register and help links open other screens.
 */
package com.pb.asianpayrecharge.login;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.pb.asianpayrecharge.R;
import com.pb.asianpayrecharge.dashboard.ConnectionDetector;
import com.pb.asianpayrecharge.dashboard.DashboardActivity;
import com.pb.asianpayrecharge.help.HelpActivity;
import com.pb.asianpayrecharge.modal.ResponseData;
import com.pb.asianpayrecharge.network.ApiClient;
import com.pb.asianpayrecharge.network.LoginApiInterface;
import com.pb.asianpayrecharge.test.RSAEncrypt;
import com.pb.asianpayrecharge.test.TimeStamp;

import java.util.UUID;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Launcher: logs the retailer in with phone, password and PIN, keeps the account in EggBox_Prefs
 * and opens the dashboard.
 */
public class LoginActivity extends AppCompatActivity {
    /**
     * The constant is public so other screens can open the same preferences file by name.
     */
    public static final String MyPREFERENCES = "EggBox_Prefs";
    EditText phone, password, pin;
    ProgressDialog pd = null;
    private BottomSheetDialog mBottomSheetDialog;
    /**
     * Filled when login is tapped. The Retrofit callback later reads them through saveLogin, so a
     * second tap before the reply changes what gets saved.
     */
    String phoneVal, pwdVal, pinVal, deviceID, data, key;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        phone = findViewById(R.id.phone);
        password = findViewById(R.id.password);
        pin = findViewById(R.id.pin);
        Button login = findViewById(R.id.btn_login);
        TextView register = findViewById(R.id.tv_register);
        TextView help = findViewById(R.id.tv_help);

        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phoneVal = phone.getText().toString().trim();
                pwdVal = password.getText().toString().trim();
                pinVal = pin.getText().toString().trim();
                // The values are already trimmed, so whitespace-only input counts as empty.
                if (TextUtils.isEmpty(phoneVal) || TextUtils.isEmpty(pwdVal) || TextUtils.isEmpty(pinVal)) {
                    showBottomSheetDialog("Message", "Enter mobile number, password and PIN.");
                } else if (!new ConnectionDetector(LoginActivity.this).isConnected()) {
                    showBottomSheetDialog("Message", "No internet connection.");
                } else {
                    // encryptData must run first, because login() sends the data and key fields it
                    // sets.
                    encryptData();
                    login();
                }
            }
        });
        register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), RegisterUser.class));
            }
        });
        help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), HelpActivity.class));
            }
        });
    }

    private void encryptData() {
        // ANDROID_ID identifies the device to the server, and on success it is also saved as
        // deviceIDVal.
        deviceID = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        LoginDataModel loginDataModel = new LoginDataModel();
        loginDataModel.setPhone(phoneVal);
        loginDataModel.setPwd(pwdVal);
        loginDataModel.setPin(pinVal);
        loginDataModel.setDeviceID(deviceID);
        loginDataModel.setTimestamp(new TimeStamp().timeStamp());
        String json = new Gson().toJson(loginDataModel);
        String aesKey = UUID.randomUUID().toString();
        RSAEncrypt rsaEncrypt = new RSAEncrypt(getApplicationContext());
        // encrypt is outside the try block. If rsaEcncrypt throws, key keeps its previous value,
        // which is null on the first attempt, and login still runs.
        data = rsaEncrypt.encrypt(json, aesKey);
        try {
            key = rsaEncrypt.rsaEcncrypt(aesKey);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void login() {
        // A new non-cancelable dialog for each attempt blocks further taps until a callback
        // dismisses it.
        pd = new ProgressDialog(LoginActivity.this);
        pd.setMessage("Logging in...");
        pd.setCancelable(false);
        pd.show();
        LoginApiInterface apiService = ApiClient.getClient().create(LoginApiInterface.class);
        // enqueue runs the call in the background, and Retrofit on Android delivers onResponse and
        // onFailure on the main thread, so UI work there is allowed.
        apiService.getQuery(data, key).enqueue(new Callback<ResponseData>() {
            @Override
            public void onResponse(Call<ResponseData> call, Response<ResponseData> response) {
                pd.dismiss();
                // Retrofit returns a null body for non-2xx responses, which the null checks below
                // handle.
                ResponseData responseData = response.body();
                // Exact upper-case "SUCCESS". Any other status, null included, is treated as a
                // failure.
                if (responseData != null && "SUCCESS".equals(responseData.getStatus())) {
                    saveLogin(responseData);
                    Intent intent = new Intent(getApplicationContext(), DashboardActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                } else {
                    // With a null body the local text is shown, otherwise the server's own
                    // message.
                    showBottomSheetDialog("Message", responseData == null ? "Login failed." : responseData.getMessage());
                }
            }

            @Override
            public void onFailure(Call<ResponseData> call, Throwable t) {
                pd.dismiss();
                showBottomSheetDialog("Message", "Unable to reach the server.");
            }
        });
    }

    private void saveLogin(ResponseData r) {
        // KYC counts as done only when all three document paths are non-empty. For example, Aadhar
        // and PAN paths with an empty GST path store "0".
        boolean kyc = !TextUtils.isEmpty(r.getAadharpath()) && !TextUtils.isEmpty(r.getPanpath())
                && !TextUtils.isEmpty(r.getGSTpath());
        SharedPreferences.Editor editor = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE).edit();
        // Phone, password and PIN are each saved under two keys (Phone_Key and Uuid_Key, psw and
        // Upwd_Key, pin and Upin_Key), so changing one means changing its pair as well.
        editor.putString("Phone_Key", phoneVal);
        editor.putString("psw", pwdVal);
        editor.putString("pin", pinVal);
        editor.putString("Upwd_Key", pwdVal);
        editor.putString("Upin_Key", pinVal);
        editor.putString("Uuid_Key", phoneVal);
        editor.putString("deviceIDVal", deviceID);
        editor.putString("LoginId_Key", r.getLoginId());
        editor.putString("Fstname_Key", r.getFname());
        editor.putString("Lname_Key", r.getLname());
        editor.putString("Email_Key", r.getEmail());
        editor.putString("Role_Key", r.getRoleType());
        editor.putString("balance_key", r.getBalance());
        editor.putString("wallet_key", r.getWallet());
        editor.putString("Profile_Key", r.getImagePath());
        editor.putString("State_Code", r.getStateCode());
        // Stored as the string "1" or "0", not as a boolean.
        editor.putString("Kyc_Key", kyc ? "1" : "0");
        // apply updates the in-memory preferences at once and writes to disk later, so the
        // dashboard started next already sees these values.
        editor.apply();
    }

    private void showBottomSheetDialog(String heading, String message) {
        View view = getLayoutInflater().inflate(R.layout.sheet_basic, null);
        ((TextView) view.findViewById(R.id.name)).setText(heading);
        ((TextView) view.findViewById(R.id.address)).setText(message);
        view.findViewById(R.id.bt_details).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomSheetDialog.dismiss();
            }
        });
        // Each call builds a new sheet. The field keeps the newest one for its close button and is
        // cleared on dismiss.
        mBottomSheetDialog = new BottomSheetDialog(this);
        mBottomSheetDialog.setContentView(view);
        mBottomSheetDialog.show();
        mBottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mBottomSheetDialog = null;
            }
        });
    }
}
