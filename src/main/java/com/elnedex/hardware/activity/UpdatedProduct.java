/*
 * Shows the activity_updated_product layout and nothing else; there are no listeners, fields or
 * requests.
 */
package com.elnedex.hardware.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.elnedex.hardware.R;

public class UpdatedProduct extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_updated_product);

    }
}
