/*
 * Shows the user's profile menu: the stored first name and the value under "Lname_Key" fill two
 * text views, and three floating buttons each open a separate screen for changing the password,
 * PIN or mobile number. All values are read once from the "EggBox_Prefs" preferences in onCreate.
 * The home item returns to DashboardActivity, and every other menu item shows its title in a
 * toast.
 */
package com.pb.asianpayrecharge.dashboard.profile;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.pb.asianpayrecharge.R;
import com.pb.asianpayrecharge.dashboard.DashboardActivity;

public class ProfileMenu extends AppCompatActivity {
    CircularImageView imageView;
    /**
     * These are filled only in onCreate from "EggBox_Prefs"; a missing key leaves the field null.
     */
    public String Name, Lname, UPHONE, PPATH,url;
    SharedPreferences sharedpreferences;
    FloatingActionButton changepwd, changepin, changemno, uploadKYC, editdetails,editKYC;
    TextView editname, editshop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_menu);

        sharedpreferences = getApplicationContext().getSharedPreferences("EggBox_Prefs", MODE_PRIVATE);
        final SharedPreferences.Editor editor = sharedpreferences.edit();
        Name = sharedpreferences.getString("Fstname_Key", null);
        Lname = sharedpreferences.getString("Lname_Key", null);
        PPATH = sharedpreferences.getString("Profile_Key", null);
        UPHONE = sharedpreferences.getString("Phone_Key", null);
        editor.apply();



        imageView = (CircularImageView) findViewById(R.id.editimage);

        editname = (TextView) findViewById(R.id.editname);
        // TextView treats null text as empty, so a missing first name shows a blank label rather
        // than failing.
        editname.setText(Name);

        editshop = (TextView) findViewById(R.id.editshop);
        // This label shows the value stored under "Lname_Key".
        editshop.setText(Lname);

        //    Change Password Menu on click Event
        changepwd = (FloatingActionButton) findViewById(R.id.changepwd);
        // Each button starts its screen from ProfileMenu.this, so the new screen is stacked on top
        // of this one and back returns here.
        changepwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), ChangePassword.class);
                ProfileMenu.this.startActivity(intent);
            }
        });

        changepin = (FloatingActionButton) findViewById(R.id.changepin);
        changepin.setOnClickListener(new View.OnClickListener()  {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), ChangePin.class);
                ProfileMenu.this.startActivity(intent);

            }
        });

        changemno = (FloatingActionButton) findViewById(R.id.changemno);
        changemno.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), ChangeMobile.class);
                ProfileMenu.this.startActivity(intent);

            }
        });

    }
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem){

        switch(menuItem.getItemId()){
            case android.R.id.home:
                Intent homeIntent = new Intent(getApplicationContext(), DashboardActivity.class);
                // With FLAG_ACTIVITY_CLEAR_TOP, if DashboardActivity is already in the task, the
                // activities above it, this one included, are closed instead of a second dashboard
                // being stacked on top.
                homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(homeIntent);
                break;
            default:
                // Any other item only shows its title; the call to the superclass below still runs
                // for every item.
                Toast.makeText(getApplicationContext(), menuItem.getTitle(), Toast.LENGTH_SHORT).show();
        }

        return super.onOptionsItemSelected(menuItem);
    }
}
