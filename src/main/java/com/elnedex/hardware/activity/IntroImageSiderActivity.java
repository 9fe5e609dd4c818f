/*
 * On start it reads the first-launch flag from PrefManager; if the flag is already cleared, it
 * goes straight to login without inflating any layout. Otherwise it shows the pages of
 * ViewPagerAdapter with a circle indicator. Next moves one page forward, and on the last page it
 * leaves the same way Skip does. Every exit goes through launchLogin, which clears the flag before
 * starting NewLoginActivity, so the slider appears only until it is left once.
 */
package com.elnedex.hardware.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import com.elnedex.hardware.R;
import com.elnedex.hardware.adapter.ViewPagerAdapter;
import com.elnedex.hardware.utils.PrefManager;
import com.viewpagerindicator.CirclePageIndicator;

/**
 * Intro slider shown before the first login; once seen (last page or Skip) it goes straight to
 * NewLoginActivity on later starts.
 */
public class IntroImageSiderActivity extends AppCompatActivity {

    ViewPager viewPager;
    ViewPagerAdapter viewPagerAdapter;
    CirclePageIndicator indicator;
    Button btnSkip, btnNext;
    PrefManager prefManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        prefManager = new PrefManager(this);
        // The return skips setContentView and the view lookups, because launchLogin has already
        // asked for this activity to finish.
        if (!prefManager.isFirstTimeLaunch()) {
            launchLogin();
            return;
        }

        setContentView(R.layout.activity_intro_image_sider);
        viewPager = findViewById(R.id.intro_pager);
        indicator = findViewById(R.id.intro_indicator);
        btnSkip = findViewById(R.id.btn_skip);
        btnNext = findViewById(R.id.btn_next);

        viewPagerAdapter = new ViewPagerAdapter(this);
        viewPager.setAdapter(viewPagerAdapter);
        indicator.setViewPager(viewPager);

        btnSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchLogin();
            }
        });

        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: with 3 pages and index 2 showing, current becomes 3, which is not below
                // getCount 3, so login opens instead of paging.
                int current = viewPager.getCurrentItem() + 1;
                if (current < viewPagerAdapter.getCount()) {
                    viewPager.setCurrentItem(current);
                } else {
                    launchLogin();
                }
            }
        });
    }

    /**
     * The flag is cleared before leaving so the next start skips the slider. finish drops the
     * slider from the back stack, so Back from login does not return here.
     */
    private void launchLogin() {
        prefManager.setFirstTimeLaunch(false);
        startActivity(new Intent(IntroImageSiderActivity.this, NewLoginActivity.class));
        finish();
    }
}
