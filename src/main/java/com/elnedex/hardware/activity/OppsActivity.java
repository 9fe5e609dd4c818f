/*
 * Shows the activity_opps layout, and its single cnt button finishes the activity, returning the
 * user to whichever screen launched it; nothing else happens here.
 */
package com.elnedex.hardware.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import com.elnedex.hardware.R;

public class OppsActivity extends AppCompatActivity {

    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_opps);
        Button cnt= (Button) findViewById (R.id.cnt);
        cnt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            finish();
            }
        });

    }
}
