/*
 * Shows the fixed product-added layout and nothing else, with no listeners, data loading or state.
 */
package com.elnedex.hardware.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.elnedex.hardware.R;

public class NewProductAdded extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_product_added);
    }
}
