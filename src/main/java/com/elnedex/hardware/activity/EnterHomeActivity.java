package com.elnedex.hardware.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.Toast;

import com.elnedex.hardware.R;
import com.elnedex.hardware.utils.NetworkConn;

//this is activity with only a button in it to go to the main activity.
public class EnterHomeActivity extends AppCompatActivity {

    AppCompatButton continue_home;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_enter_home); // Set content layout
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) { // checking for the build version
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        // Offline, the Oops screen is opened and this screen, with its button, stays open behind it.
        continue_home = findViewById(R.id.continue_home_btn);
        continue_home.setOnClickListener(new View.OnClickListener() { //button handling for continue to home button
            @Override
            public void onClick(View view) {
                Intent intent  = new Intent(EnterHomeActivity.this, MainActivity.class); // the button opens the main activity
                startActivity(intent);
                finish();
            }
        });
        if (!NetworkConn.isNetworkAvaliable(this)){ // checking internet connectivity
            startActivity(new Intent(this, OppsActivity.class)); // if no internet connectivity then Oops activity will open
            Toast.makeText(this,"Please connect to Internet",Toast.LENGTH_LONG).show(); // toast for NO internet

        }

    }
}
