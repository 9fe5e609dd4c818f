/*
 * Hosts one ExploreFragment in the container view. The fragment gets the boolean extra EXP from
 * the launching intent, which defaults to false when that key is absent.
 */
package com.elnedex.hardware.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.elnedex.hardware.R;
import com.elnedex.hardware.fragments.ExploreFragment;

public class ExploreActivity extends AppCompatActivity {




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_explore);

        // Without any intent extras, getExtras() returns null and the call throws. The catch only
        // prints it, so no fragment is added.
        try {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, new ExploreFragment(getIntent().getExtras().getBoolean("EXP")), "ExploreFragment").commit();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
