/*
 * Shows one image from the intent extras in an ImageView, loaded through Glide. The INT extra
 * decides whether the OBJECT string is a relative path or a full address.
 */
package com.elnedex.hardware.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.elnedex.hardware.R;
import com.elnedex.hardware.utility.GlideApp;

public class FullViewImageActivity extends AppCompatActivity {

    private ImageView imageView;
    String Image;
    private Context mContext;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_view_image);

        mContext = this;
        imageView = (ImageView) findViewById(R.id.imageView);
        Bundle bundle = getIntent().getExtras();

        // With no extras at all, nothing is loaded and the view stays blank.
        if (bundle != null) {

            // An INT of 0, which is also what getInt returns when the key is missing, prefixes the
            // store admin address. Any other value loads the string as is.
            if(bundle.getInt("INT") == 0) {
                Image = bundle.getString("com.carimov.app.utility.OBJECT");
                // thumbnail(0.5f) first shows a half-resolution copy, and AUTOMATIC lets Glide
                // pick the disk cache strategy. The placeholder shows until the image arrives.
                GlideApp.with(mContext).load("http://store.example/admin/" + Image).
                        thumbnail(0.5f).
                        diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).
                        placeholder(R.drawable.image_placeholder)
                        .into(imageView);
            } else {

                Image = bundle.getString("com.carimov.app.utility.OBJECT");
                GlideApp.with(mContext).load(Image).
                        thumbnail(0.5f).
                        diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).
                        placeholder(R.drawable.image_placeholder)
                        .into(imageView);
            }

        }

    }
}
