/*
 * Shows the activity_dispoffer layout and nothing more; each Tab fragment opens it when a list row
 * itself is tapped.
 */
package com.pb.asianpayrecharge.dashboard.Tab;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.pb.asianpayrecharge.R;

public class Dispoffer extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dispoffer);

    }


}
