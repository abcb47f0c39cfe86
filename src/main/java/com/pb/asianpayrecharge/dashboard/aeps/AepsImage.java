/*
 * Uploads the chosen photo bytes as a multipart request and reacts to the server's answer, reusing
 * the parent screen and its fields. upload() wraps imageBytes as a part named file and sends it
 * with the parent's data and key. It shows a non-cancelable progress dialog until Retrofit calls
 * back on the main thread. On success it returns to the dashboard; on an error reply or a failure
 * it stays, so the user can try again.
 */
package com.pb.asianpayrecharge.dashboard.aeps;

import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.Toast;

import com.pb.asianpayrecharge.dashboard.DashboardActivity;
import com.pb.asianpayrecharge.dashboard.profile.UploadAadhar;
import com.pb.asianpayrecharge.network.ApiClient;
import com.pb.asianpayrecharge.network.UploadApiInterface;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * After AEPS registration: UploadAadhar's picker screen for the agent's photo, uploaded to
 * Aeps/Upload.php with the user's credentials; the answer is read into MyResponse.
 */
public class AepsImage extends UploadAadhar {

    public AepsImage() {
        // title is a parent field. Setting it in the constructor means it is in place before
        // onCreate runs.
        title = "AEPS Photo";
    }

    @Override
    protected void upload() {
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
                // body() is null for a non-2xx reply, so that case gets a generic message instead
                // of the server's.
                if (myResponse == null) {
                    Toast.makeText(AepsImage.this, "Upload failed.", Toast.LENGTH_SHORT).show();
                    return;
                }
                Toast.makeText(AepsImage.this, myResponse.message, Toast.LENGTH_SHORT).show();
                if (!myResponse.error) {
                    Intent intent = new Intent(getApplicationContext(), DashboardActivity.class);
                    // CLEAR_TOP removes the screens stacked above an existing dashboard, so Back
                    // does not lead back into the AEPS flow.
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
}
