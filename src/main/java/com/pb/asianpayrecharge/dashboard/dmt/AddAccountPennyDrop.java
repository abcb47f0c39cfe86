/*
 * Runs a screen that verifies a bank account by a penny-drop check and then registers it as a
 * money-transfer beneficiary. On start it reads the stored login values, encrypts them into a
 * query string and loads the bank list, which fills the bank-name autocomplete. Picking a bank
 * writes that bank's IFSC into the form. After validation and a confirmation sheet, checkBene
 * sends the form to the penny-drop endpoint. On a SUCCESS reply a details dialog shows what the
 * bank returned, and confirming it makes addBene register the beneficiary and open the OTP screen
 * with the returned transaction id.
 */
package com.pb.asianpayrecharge.dashboard.dmt;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.Gson;
import com.pb.asianpayrecharge.R;
import com.pb.asianpayrecharge.adapter.BankIfscAdapter;
import com.pb.asianpayrecharge.login.LogOutDataModel;
import com.pb.asianpayrecharge.modal.AddAccModel;
import com.pb.asianpayrecharge.modal.StateBankIFSC;
import com.pb.asianpayrecharge.modal.StateIFSC;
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
import org.json.JSONObject;

/**
 * The three AsyncTasks share the state in these fields: the progress dialog, the reply status and
 * message, and the encrypted query strings.
 */
public class AddAccountPennyDrop extends AppCompatActivity {

    SharedPreferences sharedPreferences;
    String UID, PIN, PWD, deviceID;
    private String LoginId;
    /**
     * key and finalData first hold the session payload that LoadApi uses; encryptMoneyData later
     * overwrites both with the add-beneficiary payload for addBene. key1 and finalData1 belong
     * only to the penny-drop check.
     */
    private String key, key1;
    private String result,finalData,finalData1;
    private ActionBar actionBar;
    String SearchValue, status1, message, MobileNumber, user;
    private String tran_id;
    /**
     * One progress dialog slot is shared by LoadApi, checkBene and addBene; each task creates a
     * new dialog here and dismisses it in onPostExecute.
     */
    private ProgressDialog pd = null;
    AutoCompleteTextView bank_name;
    TextInputEditText BenName,BenAccount,BeneficiaryPhone,BenIfsc;
    /**
     * The lower-case bene* fields are filled from the penny-drop reply on a background thread and
     * read later on the main thread. Benename is copied from the form when Add is pressed.
     */
    String Benename,beneaccount,benebank,beneifsc,benename,benestatus,benemessage,selectedBank;
    /**
     * banksNames and banksNameList are appended in the same loop iteration, so index i in one
     * matches index i in the other; the item-click lookup depends on this.
     */
    ArrayList<StateBankIFSC> bankIfsc;
    ArrayList<StateIFSC> banksNames;
    ArrayList<String> banksNameList;
    String status;
    private String ifscCode;
    private static final String TAG = "AddAccountPennyDrop";
    private BottomSheetBehavior mBehavior;
    /**
     * Holds whichever bottom sheet is showing. Both sheet helpers assign it, and each sheet's
     * dismiss listener sets it back to null.
     */
    private BottomSheetDialog mBottomSheetDialog;
    Button BenAdd;

    private BankIfscAdapter mAdapter;
    Boolean flag = true;
    private String verify = "";
    String Message = "Not Verified";
    private List<StateIFSC> messages = new ArrayList<>();
    private List<StateIFSC> filtmessages;
    String urlstring, URL_Params = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_account_penny_drop);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        actionBar.setTitle("Add Beneficiary");
        actionBar.setDisplayHomeAsUpEnabled(true);

        // Every credential may be null if the key is absent; the null values are serialised into
        // the request payloads unchanged.
        sharedPreferences = getApplicationContext().getSharedPreferences("EggBox_Prefs", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        UID = sharedPreferences.getString("Phone_Key", null);

        PIN = sharedPreferences.getString("pin", null);

        PWD = sharedPreferences.getString("psw", null);
        MobileNumber = sharedPreferences.getString("remitter_num", null);

        deviceID = sharedPreferences.getString("deviceIDVal", null);

        LoginId = sharedPreferences.getString("LoginId_Key", null);

        editor.apply();

        BenName=findViewById(R.id.BeneficiaryName);
        BeneficiaryPhone=findViewById(R.id.BeneficiaryPhone);
        BenAccount=findViewById(R.id.AccNumEt);
        BenIfsc=findViewById(R.id.BeneIFSC);
        bank_name=findViewById(R.id.banks_spinner);
        BenAdd=findViewById(R.id.Beneadd);

        banksNames = new ArrayList<>();
        bankIfsc = new ArrayList<>();
        banksNameList=new ArrayList<>();

        // This must run before LoadApi is started, because LoadApi's doInBackground appends
        // finalData to the bank-list URL.
        encryptLogutData();
        // The task fills banksNameList in the background, so the lists are still empty when the
        // adapter below is created from them.
        new LoadApi().execute();

        // The adapter is handed the same list object that LoadApi appends bank names to.
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, banksNameList);
        // A threshold of 1 shows suggestions after the first typed character.
        bank_name.setThreshold(1);
        bank_name.setAdapter(adapter);


        bank_name.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String selectedBank = (String) parent.getItemAtPosition(position);

                // Finds the first bank whose name equals the chosen suggestion. Its position gives
                // the matching StateIFSC in banksNames, whose IFSC is copied into the form. If two
                // banks share a name, the earlier entry wins.
                for (int i = 0; i < banksNameList.size(); i++) {if (banksNameList.get(i).equals(selectedBank))

                {
                    ifscCode = banksNames.get(i).getIfsc();
                    Log.d(TAG, "onItemClick " + ifscCode);

                    BenIfsc.setText(ifscCode);
                    // The local variable selectedBank hides the field, so the qualified name is
                    // needed; the field receives the IFSC text that was just set.
                    AddAccountPennyDrop.this.selectedBank=BenIfsc.getText().toString();
                    break;
                }

            }

        }

        });

        // Nothing is sent here. A valid form only opens the confirmation sheet, and the network
        // check starts from that sheet's confirm button.
        BenAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkValidations()) {

                    Benename = BenName.getText().toString();

                    // The confirmation shows the trimmed account number and IFSC. The payload
                    // built later reads the fields untrimmed.
                    showBottomTwoDialog("Confirm.?", "Account Number:" + BenAccount.getText().toString().trim() +
                                    "\nIFSC Code: " + BenIfsc.getText().toString().trim(),
                            false);



                }

            }
        });
    }



        /**
         * Builds finalData1 for the penny-drop check from the remitter number, the login values
         * and the current form contents. It uses the same encrypt-then-wrap-the-key scheme as
         * encryptLogutData.
         */
        private void encryptcheckBeneData() {
            TimeStamp ts = new TimeStamp();
            AddAccModel beneData = new AddAccModel();
            beneData.setCustPhone(MobileNumber);
            beneData.setPhone(UID);
            beneData.setPin(PIN);
            beneData.setPwd(PWD);
            beneData.setDeviceID(deviceID);
            beneData.setDmtAccountNo(BenAccount.getText().toString());
            beneData.setBeneName(BenName.getText().toString());
            beneData.setbeneBankName(bank_name.getText().toString());
            beneData.setbeneMobile(BeneficiaryPhone.getText().toString());
            beneData.setDmtIfsc(BenIfsc.getText().toString());
            beneData.setTimestamp(ts.timeStamp());


            /*Encrypting the Objects*/

            String data = new Gson().toJson(beneData);
            // A fresh random UUID string serves as the per-request encryption key, so each call
            // gives a different ciphertext even for identical form data.
            String AESKey = UUID.randomUUID().toString();
            RSAEncrypt rsaEncrypt = new RSAEncrypt(getApplicationContext());
            String encryptData1 = rsaEncrypt.encrypt(data, AESKey);
            String encryptedData1 = URLEncoder.encode(encryptData1);
            // If encrypting the key throws, the exception is only printed and key1 keeps its
            // previous value, which is null on the first call. The query string below is built
            // either way.
            try {
                key1 = URLEncoder.encode(rsaEncrypt.rsaEcncrypt(AESKey));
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
            // For example, ciphertext "abc" and wrapped key "xyz" give "data=abc&key=xyz"; this
            // string is appended after the "?" of the endpoint URL.
            finalData1 = "data=" + encryptedData1 + "&key=" + key1;


        }

    /**
     * Serialises the login values with a timestamp to JSON and encrypts them with a new random
     * key. That key is then encrypted through rsaEcncrypt, and both parts are URL-encoded into
     * finalData for the bank-list request.
     */
    private void encryptLogutData() {
        TimeStamp ts = new TimeStamp();
        LogOutDataModel logOutDataModel = new LogOutDataModel();
        logOutDataModel.setPhone(UID);
        logOutDataModel.setPin(PIN);
        logOutDataModel.setPwd(PWD);
        logOutDataModel.setDeviceID(deviceID);
        logOutDataModel.setTimestamp(ts.timeStamp());


        /*Encrypting the Objects*/

        String data = new Gson().toJson(logOutDataModel);
        String AESKey = UUID.randomUUID().toString();
        RSAEncrypt rsaEncrypt = new RSAEncrypt(getApplicationContext());
        String encryptData = rsaEncrypt.encrypt(data, AESKey);
        String encryptedData = URLEncoder.encode(encryptData);
        Log.d(TAG, "encryptData: "+encryptedData);
        try {
            // As in the other builders, a failure here leaves key unchanged and finalData is still
            // assembled.
            key = URLEncoder.encode(rsaEncrypt.rsaEcncrypt(AESKey));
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
        finalData = "data=" + encryptedData + "&key=" + key;


    }


    /**
     * Fetches all banks and fills both parallel bank lists. On any network or parse failure it
     * leaves a message for onPostExecute.
     */
    public class LoadApi extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(AddAccountPennyDrop.this);
            pd.setMessage("Processing");
            pd.setCancelable(false);
            pd.show();

        }

        @Override
        protected Void doInBackground(Void... arg0) {
            // This local shadows the urlstring field, so the field is never set by this task.
            String urlstring = "https://recharge.example/HrAndroid/MoneyTransfer/AllBankList.php?" + finalData;
            NetworkPath networkPath = new NetworkPath();

            result = networkPath.UniversalURL(urlstring);
            Log.d(TAG, "doInBackground: "+urlstring);

            try {
                // The reply must be a JSON array of objects with Name, Ifsc and status. A missing
                // key throws part-way through, and the entries added before it stay in the lists.
                JSONArray jsonArray = new JSONArray(result);

                for (int i = 0; i < jsonArray.length(); i++) {

                    StateIFSC stateIFSC = new StateIFSC();
                    JSONObject object = jsonArray.getJSONObject(i);

                    stateIFSC.setName(object.getString("Name"));
                    stateIFSC.setIfsc(object.getString("Ifsc"));
                    stateIFSC.setStatus(object.getString("status"));
                    banksNames.add(stateIFSC);

                    // The bare name list is what the autocomplete shows; the full StateIFSC object
                    // at the same index supplies the IFSC.
                    banksNameList.add(object.getString("Name"));
                }
                Log.d(TAG, "doInBackground: "+jsonArray);
            } catch (Exception e) {
                e.printStackTrace();
                message = "Unable to reach the server.";
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            // Dismiss the progress dialog
            if (pd != null) {
                pd.dismiss();
            }

            // The error sheet appears only when no bank was loaded and a message was set. A
            // partial load that then failed shows nothing.
            if (!banksNames.isEmpty()) {
                Log.d(TAG, "doInBackground: "+banksNames.get(0).getName());
                Log.d(TAG, "onPostExecute: "+banksNameList.get(0));
            } else if (message != null) {
                showBottomSheetDialog("Message", message, false);
            }




        }
    }

    /**
     * Checks the fields in order: name not empty, account number not empty, IFSC at least 5
     * characters. It shows a sheet for the first failure only and returns true only when all three
     * pass. For example, an IFSC of "ABCD" has length 4, so a valid name and account still yield
     * the IFSC message and false.
     */
    public boolean checkValidations() {
        boolean valid = false;
        if (BenName.getText().length() < 1) {
            showBottomSheetDialog("Message","Please Enter the Beneficiary Name", valid);
            valid = false;
        } else if (BenAccount.getText().toString().isEmpty()) {
            showBottomSheetDialog("Message","Please enter the Account Number", valid);
            valid = false;
        } else if (BenIfsc.getText().length() < 5) {
            showBottomSheetDialog("Message","Please enter Valid IFSC code", valid);
            valid = false;
        } else {
            valid = true;
        }
        return valid;
    }

    /**
     * Uses the explicit positive button. Pressing OK opens DmtMainActivity and leaves this screen
     * on the back stack.
     */
    public void showAlertDialog(String title, String mess, Boolean flag) {
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setTitle(title);
        alertDialog.setMessage(mess);
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE,"OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent mainIntent = new Intent(getApplicationContext(), DmtMainActivity.class);
                startActivity(mainIntent);
            }
        });
        alertDialog.show();
    }

    /**
     * Same as showAlertDialog, except it cannot be dismissed with back or an outside tap, so OK is
     * the only way out.
     */
    public void showAlertDialog1(String title, String mess, Boolean flag) {
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setTitle(title);
        alertDialog.setMessage(mess);
        alertDialog.setCancelable(false);
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent mainIntent = new Intent(getApplicationContext(), DmtMainActivity.class);
                startActivity(mainIntent);
            }
        });
        alertDialog.show();
    }


    /**
     * Two-button confirmation sheet: the close button only dismisses it, and the details button
     * starts the penny-drop check.
     */
    private void showBottomTwoDialog(String name, String Details, Boolean flag) {
        View view = getLayoutInflater().inflate(R.layout.sheet_basictwo, null);
        TextView txt = view.findViewById(R.id.name);
        txt.setText(name);
        TextView txt2 = view.findViewById(R.id.address);
        txt2.setText(Details);
        view.findViewById(R.id.bt_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomSheetDialog.dismiss();
            }
        });

        view.findViewById(R.id.bt_details).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The payload has to be rebuilt before the task starts, because checkBene reads
                // finalData1 when it runs.
                encryptcheckBeneData();
                new checkBene().execute();
                Log.e("beneficiary",""+urlstring);
                mBottomSheetDialog.dismiss();
            }
        });
        mBottomSheetDialog = new BottomSheetDialog(this);
        mBottomSheetDialog.setContentView(view);
        mBottomSheetDialog.show();
        // The listener is attached after show(). It clears the shared field so a later sheet
        // starts fresh.
        mBottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mBottomSheetDialog = null;
            }
        });
    }


    /**
     * Shows what the penny-drop check returned. Its confirm button registers the beneficiary only
     * when the last check status was SUCCESS; otherwise it just closes.
     */
    private void showCustomDialog(String status, String Message,String AccNo,String Bank,String ifsc,String Name) {
        final Dialog dialog = new Dialog(AddAccountPennyDrop.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_pennydrop_details);
        dialog.setCancelable(true);
        // The window attributes are copied and widened to full width here, but applied only after
        // show().
        WindowManager.LayoutParams lWindowParams = new WindowManager.LayoutParams();
        lWindowParams.copyFrom(dialog.getWindow().getAttributes());
        lWindowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        lWindowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        TextView Status=dialog.findViewById(R.id.status);
        TextView messageText=dialog.findViewById(R.id.message);
        TextView account=dialog.findViewById(R.id.account);
        TextView ifsn=dialog.findViewById(R.id.ifsc);
        TextView banks=dialog.findViewById(R.id.bank);
        TextView Ben=dialog.findViewById(R.id.benename);


        Status.setText(status);
        messageText.setText(Message);
        account.setText(AccNo);
        ifsn.setText(ifsc);
        banks.setText(Bank);
        Ben.setText(Name);

        dialog.show();
        dialog.getWindow().setAttributes(lWindowParams);
        Button close = (Button) dialog.findViewById(R.id.UpdateProfilePic);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
           // The button reads the field benestatus, not the status argument; both come from the
           // same checkBene reply.
           if (benestatus.equals("SUCCESS"))
           {
               // encryptMoneyData overwrites finalData before addBene reads it in doInBackground,
               // so these two calls must keep this order.
               encryptMoneyData();

               new addBene().execute();
               dialog.dismiss();
           }
           else {
               dialog.dismiss();
           }
            }
        });

        // Cancel closes the dialog without registering, and the form keeps its contents.
        Button Cancel = (Button) dialog.findViewById(R.id.cancel);
        Cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    /**
     * Builds the add-beneficiary payload with purpose ADDBENEFICIARY into finalData and key,
     * replacing the session payload LoadApi used.
     */
    private void encryptMoneyData() {
        TimeStamp ts = new TimeStamp();
        AddAccModel beneData = new AddAccModel();
        beneData.setPhone(UID);
        beneData.setCustPhone(MobileNumber);
        beneData.setPin(PIN);
        beneData.setPwd(PWD);
        beneData.setDeviceID(deviceID);
        // Account and IFSC come from the penny-drop reply, while name, bank name and mobile are
        // still read from the form.
        beneData.setBeneAccount(beneaccount);
        beneData.setPurpose("ADDBENEFICIARY");
        beneData.setBeneName(BenName.getText().toString());
        beneData.setbeneBankName(bank_name.getText().toString());
        beneData.setbeneMobile(BeneficiaryPhone.getText().toString());
        beneData.setBeneIFSC(beneifsc);
        beneData.setTimestamp(ts.timeStamp());

        String data = new Gson().toJson(beneData);
        String AESKey = UUID.randomUUID().toString();
        RSAEncrypt rsaEncrypt = new RSAEncrypt(getApplicationContext());
        String encryptData1 = rsaEncrypt.encrypt(data, AESKey);
        String encryptedData1 = URLEncoder.encode(encryptData1);
        try {
            key = URLEncoder.encode(rsaEncrypt.rsaEcncrypt(AESKey));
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
        // This reuses finalData, so anything that still needs the earlier session query string
        // must run before this method.
        finalData = "data=" + encryptedData1 + "&key=" + key;


        }


    /**
     * Single-button information sheet used for validation errors and the bank-list error; its only
     * button dismisses it.
     */
    private void showBottomSheetDialog(String name, String Details, Boolean flag) {
        View view = getLayoutInflater().inflate(R.layout.sheet_basic, null);
        TextView txt = view.findViewById(R.id.name);
        txt.setText(name);
        TextView txt2 = view.findViewById(R.id.address);
        txt2.setText(Details);
        view.findViewById(R.id.bt_details).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomSheetDialog.dismiss();
            }
        });
        // Assigning this field replaces any sheet reference already held there.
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

    /**
     * Sends finalData1 to the penny-drop endpoint and stores status, message and, on SUCCESS, the
     * account, bank, IFSC and name the bank reports.
     */
    public class checkBene extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(AddAccountPennyDrop.this);
            pd.setMessage("Checking Beneficiary.");
            pd.setCancelable(false);
            pd.show();

        }

        @Override
        protected Void doInBackground(Void... arg0) {
            String urlstring = "https://recharge.example/HrAndroid/MoneyTransfer/DmtPennyDrop.php?" + finalData1;
            NetworkPath networkPath = new NetworkPath();

            result = networkPath.UniversalURL(urlstring);
            try {
                JSONObject jsonObject = new JSONObject(result);
                benestatus = jsonObject.getString("status");
                benemessage = jsonObject.getString("message");
                // The form name from the Add click is used only while benename is still null.
                // After one SUCCESS reply, the reported name stays for later checks unless a new
                // SUCCESS overwrites it.
                if (benename==null)
                {
                    benename=Benename;
                }
                // The extra fields are read only on SUCCESS; other statuses leave the values from
                // any earlier check in place.
                if (benestatus.equals("SUCCESS")) {
                    beneaccount=jsonObject.getString("beneficiary_account_no");
                    benebank=jsonObject.getString("beneficiary_bank_name");
                    beneifsc=jsonObject.getString("beneficiary_ifsc_code");
                    benename=jsonObject.getString("beneficiary_name");


                }

            } catch (Exception e) {
                e.printStackTrace();
                // Any network, JSON or missing-key failure becomes FAILED, so onPostExecute shows
                // a message instead of doing nothing.
                benestatus = "FAILED";
                benemessage = "Unable to reach the server.";
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            // Dismiss the progress dialog
            if (pd != null) {
                pd.dismiss();
            }
            // Only SUCCESS and FAILED lead to a dialog; any other status the server returns just
            // closes the progress dialog.
            if ("SUCCESS".equals(benestatus)) {
                showCustomDialog(benestatus, benemessage,beneaccount,benebank,beneifsc,benename);
            }
            // The FAILED alert's OK button leads back to DmtMainActivity rather than back to the
            // form.
            if ("FAILED".equals(benestatus)) {
                showAlertDialog("Message", benemessage, false);
            }


        }
    }



    /**
     * Posts finalData to the add-beneficiary endpoint. On SUCCESS it opens DmtAddBenOTP with the
     * remitter number and returned transaction id.
     */
    public class addBene extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(AddAccountPennyDrop.this);
            pd.setMessage("Adding Beneficiary.");
            pd.setCancelable(false);
            pd.show();

        }

        @Override
        protected Void doInBackground(Void... arg0) {
            // finalData must hold the add-beneficiary payload at this point, which
            // showCustomDialog ensures by calling encryptMoneyData first.
            String urlstring = "https://recharge.example/HrAndroid/MoneyTransfer/DmtIndex.php?" + finalData;
            NetworkPath networkPath = new NetworkPath();

            result = networkPath.UniversalURL(urlstring);
            try {
                JSONObject jsonObject = new JSONObject(result);
                status = jsonObject.getString("status");
                message = jsonObject.getString("message");
                // trans_id is read before status is tested, so a reply without trans_id goes to
                // the catch block and no OTP screen opens, even on SUCCESS.
                tran_id=jsonObject.getString("trans_id");

                // The status check is case-sensitive; the screen opens only for exactly "SUCCESS".
                if (status.equals("SUCCESS")) {
                    Intent intent = new Intent(getApplicationContext(), DmtAddBenOTP.class);
                    intent.putExtra("mobilenumber", MobileNumber);
                    intent.putExtra("trans_id", tran_id);
                    startActivity(intent);
                }
                else {
                    Toast.makeText(AddAccountPennyDrop.this, message, Toast.LENGTH_SHORT).show();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            // Dismiss the progress dialog
            if (pd != null) {
                pd.dismiss();
            }
            // message is shared with LoadApi, so if this reply could not be parsed the toast shows
            // whatever message an earlier task left.
            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();


        }
    }




    /**
     * Every menu item, including the up arrow, reopens DmtMainActivity with CLEAR_TOP, removing
     * activities above an existing instance.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        Intent i = new Intent(getApplicationContext(), DmtMainActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);

        return super.onOptionsItemSelected(item);

    }

    /**
     * Back only finishes this activity and skips the navigation done by the toolbar arrow.
     */
    @Override
    public void onBackPressed() {
        finish();
    }


}
