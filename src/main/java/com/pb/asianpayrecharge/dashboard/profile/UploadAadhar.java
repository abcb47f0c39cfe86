/*
 * Lets the user pick an identity document image and upload it for KYC. The Choose button opens the
 * system picker, and onActivityResult reads the chosen content into imageBytes and previews it.
 * Upload does nothing but warn until imageBytes is set. It then runs encryptData to fill data and
 * key, and upload sends these with docType and the image as a multipart request, showing the
 * server's message in a dialog. Subclasses change only docType and title in their constructors,
 * which run before onCreate, so the toolbar title and the uploaded part's name follow the
 * subclass.
 */
package com.pb.asianpayrecharge.dashboard.profile;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.gson.Gson;
import com.pb.asianpayrecharge.R;
import com.pb.asianpayrecharge.network.ApiClient;
import com.pb.asianpayrecharge.network.UploadApiInterface;
import com.pb.asianpayrecharge.test.RSAEncrypt;
import com.pb.asianpayrecharge.test.TimeStamp;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * KYC upload of the Aadhar card: an image picked with the system picker is shown, and Upload posts
 * it with the user's credentials to Kyc/Upload.php. UploadGst and UploadPan are this screen for
 * their documents; AepsImage uploads its photo elsewhere.
 */
public class UploadAadhar extends AppCompatActivity {
    /**
     * Request code that ties the picker result in onActivityResult back to the Choose button.
     */
    static final int PICK_IMAGE = 1;
    /**
     * docType is sent as the document type and also names the uploaded part, e.g. PAN.jpg for
     * UploadPan; title is read once in onCreate.
     */
    protected String docType = "Aadhar", title = "Upload Aadhar";
    public String UID, PIN, PWD, deviceID;
    /**
     * Filled by encryptData and read by upload, so encryptData must run before every upload.
     */
    protected String data, key;
    /**
     * Raw bytes of the last picked image; null until a pick is read successfully, and the Upload
     * button refuses to send while it is null.
     */
    protected byte[] imageBytes;
    ImageView imageView;
    protected ProgressDialog pd = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_image);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        SharedPreferences sharedpreferences = getApplicationContext().getSharedPreferences("EggBox_Prefs", MODE_PRIVATE);
        // Credentials are read once on create from these preference keys; a missing key leaves its
        // field null.
        UID = sharedpreferences.getString("Uuid_Key", null);
        PIN = sharedpreferences.getString("Upin_Key", null);
        PWD = sharedpreferences.getString("Upwd_Key", null);
        deviceID = sharedpreferences.getString("deviceIDVal", null);

        imageView = findViewById(R.id.uploadImage);
        findViewById(R.id.btnChoose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, PICK_IMAGE);
            }
        });
        findViewById(R.id.btnUpload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (imageBytes == null) {
                    showAlertDialog("Message", "Choose an image first.");
                } else {
                    // Encrypting right before each upload gives every request a new timestamp and
                    // a new random key.
                    encryptData();
                    upload();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only a successful result from this picker that carries a content URI is used; a
        // cancelled pick leaves the current image as it is.
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && intent != null && intent.getData() != null) {
            imageBytes = readImage(this, intent);
            if (imageBytes != null) {
                // Previews the same bytes that will be uploaded, so the URI does not have to be
                // read a second time.
                imageView.setImageBitmap(BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length));
            }
        }
    }

    /** The bytes of the image the picker returned, or null when it cannot be read. */
    private static byte[] readImage(AppCompatActivity activity, Intent intent) {
        // Copies the content stream in 8 KB chunks until read returns -1. Any exception is logged
        // and yields null, which leaves imageBytes null so Upload asks for an image again.
        try {
            InputStream in = activity.getContentResolver().openInputStream(intent.getData());
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            in.close();
            return out.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private void encryptData() {
        EditProfileModel editProfileModel = new EditProfileModel();
        editProfileModel.setPhone(UID);
        editProfileModel.setPin(PIN);
        editProfileModel.setPwd(PWD);
        editProfileModel.setDeviceID(deviceID);
        editProfileModel.setTimestamp(new TimeStamp().timeStamp());
        // A new random UUID per upload encrypts the credentials JSON; the UUID is passed through
        // rsaEcncrypt and stored as key.
        String aesKey = UUID.randomUUID().toString();
        RSAEncrypt rsaEncrypt = new RSAEncrypt(getApplicationContext());
        data = rsaEncrypt.encrypt(new Gson().toJson(editProfileModel), aesKey);
        try {
            key = rsaEncrypt.rsaEcncrypt(aesKey);
        } catch (Exception e) {
            // The exception is only logged, so key keeps whatever it held before (null on first
            // use) and upload still runs.
            e.printStackTrace();
        }
    }

    protected void upload() {
        // Not cancelable, so it stays until one of the two callbacks dismisses it.
        pd = new ProgressDialog(this);
        pd.setMessage("Uploading...");
        pd.setCancelable(false);
        pd.show();
        MultipartBody.Part file = MultipartBody.Part.createFormData("file", docType + ".jpg",
                RequestBody.create(MediaType.parse("image/*"), imageBytes));
        UploadApiInterface apiService = ApiClient.getClient().create(UploadApiInterface.class);
        apiService.uploadKyc(data, key, docType, file).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                pd.dismiss();
                String message = "Upload failed.";
                try {
                    // Shows the message field of the JSON reply. A null body from a non-success
                    // status, a reply that is not JSON or a missing field all fall back to Upload
                    // failed.
                    message = new JSONObject(response.body().string()).getString("message");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                showAlertDialog("Message", message);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                pd.dismiss();
                // Reached only when no response arrives, as with a network error or a timeout.
                showAlertDialog("Message", "Unable to reach the server.");
            }
        });
    }

    /**
     * A simple dialog whose single OK button dismisses it; this screen uses it for every outcome.
     */
    public void showAlertDialog(String title, String message) {
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
