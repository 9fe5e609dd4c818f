/*
 * Shows one product banner full screen in a zoomable PhotoView. The banner is picked by index from
 * the static productImages list of ProductDetailActivity.
 */
package com.elnedex.hardware.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

import com.github.chrisbanes.photoview.PhotoView;
import com.elnedex.hardware.R;
import com.squareup.picasso.Picasso;

public class FullScreenImageActivity extends AppCompatActivity {

    Intent intent;
    private ActionBar actionbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_screen_image);

        actionbar = getSupportActionBar();
        actionbar.hide();
        // FLAG_FULLSCREEN hides the status bar along with the action bar hidden above.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);


        intent = getIntent();
        String pos = intent.getStringExtra("number");
        // The index arrives as the string extra number, e.g. "2" selects productImages.get(2).
        // Text that is not a number makes parseInt throw.
        int i = Integer.parseInt(pos);

        PhotoView image = findViewById(R.id.fullImage);
        // The banner path is relative and is appended to the store admin address. The logo shows
        // until loading finishes.
        Picasso.with(this).load("https://store.example/admin/"+ProductDetailActivity.productImages.get(i).getBanner_images()).placeholder(R.drawable.logo).into(image);

    }

}
