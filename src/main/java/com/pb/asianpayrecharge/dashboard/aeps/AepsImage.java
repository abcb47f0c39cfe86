package com.pb.asianpayrecharge.dashboard.aeps;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.gson.Gson;
import com.pb.asianpayrecharge.R;
import com.pb.asianpayrecharge.dashboard.DashboardActivity;
import com.pb.asianpayrecharge.dashboard.profile.UploadAadhar;
import com.pb.asianpayrecharge.network.ApiClient;
import com.pb.asianpayrecharge.network.UploadApiInterface;
import com.pb.asianpayrecharge.test.RSAEncrypt;
import com.pb.asianpayrecharge.test.TimeStamp;

import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * After AEPS registration: the agent's photo, picked with the system picker, is uploaded to
 * Aeps/Upload.php with the user's credentials; the answer is read into MyResponse.
 */
public class AepsImage extends AppCompatActivity {
    private static final int PICK_IMAGE = 1;
    String UID, PIN, PWD, deviceID;
    private String data, key;
    private byte[] imageBytes;
    ImageView imageView;
    private ProgressDialog pd = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_image);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("AEPS Photo");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("EggBox_Prefs", MODE_PRIVATE);
        UID = sharedPreferences.getString("Phone_Key", null);
        PIN = sharedPreferences.getString("pin", null);
        PWD = sharedPreferences.getString("psw", null);
        deviceID = sharedPreferences.getString("deviceIDVal", null);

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
                    Toast.makeText(AepsImage.this, "Choose an image first.", Toast.LENGTH_SHORT).show();
                } else {
                    encryptData();
                    upload();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && intent != null && intent.getData() != null) {
            imageBytes = UploadAadhar.readImage(this, intent);
            if (imageBytes != null) {
                imageView.setImageBitmap(BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length));
            }
        }
    }

    private void encryptData() {
        AepsRegisterModel aepsRegisterModel = new AepsRegisterModel();
        aepsRegisterModel.setPhone(UID);
        aepsRegisterModel.setPin(PIN);
        aepsRegisterModel.setPwd(PWD);
        aepsRegisterModel.setDeviceID(deviceID);
        aepsRegisterModel.setTimestamp(new TimeStamp().timeStamp());
        String aesKey = UUID.randomUUID().toString();
        RSAEncrypt encrypt = new RSAEncrypt(getApplicationContext());
        data = encrypt.encrypt(new Gson().toJson(aepsRegisterModel), aesKey);
        try {
            key = encrypt.rsaEcncrypt(aesKey);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void upload() {
        pd = new ProgressDialog(this);
        pd.setMessage("Uploading...");
        pd.setCancelable(false);
        pd.show();
        MultipartBody.Part file = MultipartBody.Part.createFormData("file", "aeps.jpg",
                RequestBody.create(MediaType.parse("image/*"), imageBytes));
        UploadApiInterface apiService = ApiClient.getClient().create(UploadApiInterface.class);
        apiService.uploadAeps(data, key, file).enqueue(new Callback<MyResponse>() {
            @Override
            public void onResponse(Call<MyResponse> call, Response<MyResponse> response) {
                pd.dismiss();
                MyResponse myResponse = response.body();
                if (myResponse == null) {
                    Toast.makeText(AepsImage.this, "Upload failed.", Toast.LENGTH_SHORT).show();
                    return;
                }
                Toast.makeText(AepsImage.this, myResponse.message, Toast.LENGTH_SHORT).show();
                if (!myResponse.error) {
                    Intent intent = new Intent(getApplicationContext(), DashboardActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                }
            }

            @Override
            public void onFailure(Call<MyResponse> call, Throwable t) {
                pd.dismiss();
                Toast.makeText(AepsImage.this, "Unable to reach the server.", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
