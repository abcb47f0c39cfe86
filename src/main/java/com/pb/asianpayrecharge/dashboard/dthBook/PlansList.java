/*
 * An activity that only inflates the plans_item_view layout when created; it reads no extras and
 * binds no data.
 */
package com.pb.asianpayrecharge.dashboard.dthBook;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.pb.asianpayrecharge.R;

public class PlansList extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.plans_item_view);
    }
}
