/*
 * Shows the image whose address sits in the static image field, full screen in a zoomable
 * PhotoView with the action bar hidden.
 */
package com.elnedex.hardware.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

import com.github.chrisbanes.photoview.PhotoView;
import com.elnedex.hardware.R;
import com.squareup.picasso.Picasso;

public class FullViewImageNotificationActivity extends AppCompatActivity {

    /**
     * Static, so the value lasts across launches until changed; an empty string loads nothing and
     * leaves the logo shown.
     */
    public static String image = "";

    private Context mContext;
    private ActionBar actionbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the same layout resource as FullViewImageActivity and looks up its fullImage view
        // as a PhotoView.
        setContentView(R.layout.activity_full_view_image);

        mContext = this;
        actionbar = getSupportActionBar();
        actionbar.hide();
        // FLAG_FULLSCREEN also hides the status bar.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        PhotoView photoView = findViewById(R.id.fullImage);
        // Whitespace-only text counts as blank too, so trim() is used only for the test. A
        // non-blank value is passed to Picasso untrimmed.
        Picasso.with(this).load(image.trim().isEmpty() ? null : image).placeholder(R.drawable.logo).into(photoView);

    }
}
