/*
 * Shows a static account-expiry layout whose only wired control, the cnt button, finishes the
 * activity and returns the user to whatever screen lies beneath it.
 */
package com.elnedex.hardware.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import com.elnedex.hardware.R;

public class AccountExpeirActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_expeir);

        final Button cnt = (Button) findViewById(R.id.cnt);
        cnt.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view) {


               // Only this screen closes; no result is passed back to the caller.
               finish();
            }
        });
    }
}
