/*
 * Hosts a four-tab bottom bar (home, explore, my orders, profile) over one fragment container.
 * Each tab tap swaps the fragment in the container and recolours the tab labels and icons so the
 * chosen tab shows red. onCreate checks the network first, and only when it is up does
 * intialization bind the views, load home, apply any "myorder" or "profile" intent extra and
 * attach the four tab listeners. Every swap is a replace on R.id.frame_container with
 * addToBackStack, so fm must be set before any tab or back handling runs. Back presses go through
 * the home-tagged fragment into a two-press exit guarded by a two-second timer.
 */
package com.elnedex.hardware.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elnedex.hardware.R;
import com.elnedex.hardware.fragments.ExploreFragment;
import com.elnedex.hardware.fragments.HomeFragment;
import com.elnedex.hardware.fragments.MyOrderFragment;
import com.elnedex.hardware.fragments.ProfileFragment;
import com.elnedex.hardware.utils.NetworkConn;

public class MainActivity extends AppCompatActivity{

    public static final String TAG = MainActivity.class.getName();
    /**
     * Set only in intialization, so it stays null when onCreate took the offline branch;
     * onBackPressed checks for that.
     */
    FragmentManager fm;
    /**
     * Each tab is a layout (the click target), a text and an image. The highlight blocks colour
     * the chosen tab's text #FF0000 and the rest #000000, and swap each image between a plain
     * drawable and its _2 form.
     */
    LinearLayout home_layout, explore_layout, myorder_layout, profile_layout;
    TextView home_txt, explore_txt, myorder_txt, profile_txt;
    ImageView home_img, explore_img, myorder_img, profile_img;
    String isLogin;
    String securityAmount;
    SharedPreferences sp;
    SharedPreferences.Editor spedit;
    private ActionBar toolbar;
    /**
     * Milliseconds that the first back press stays armed; see ShowApplicationExitDialog.
     */
    private static final int TIME_DELAY = 2000;
    private static long back_pressed;
    /**
     * Starts true and nothing in this class assigns it, so every highlight block takes its first
     * branch; the else branches would only reset the tapped tab to black.
     */
    private boolean isIconChange = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locking to portrait means rotation never recreates the activity and rebuilds the
        // fragment back stack.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_main);
        // Always true on the API levels the support library runs on, so this relaxed
        // thread policy is applied on every launch and network calls on the main thread will not
        // throw.
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        // Without a connection no views are bound and no listeners are set while this activity
        // stays in the stack behind OppsActivity; back from there then just closes it.
        if (NetworkConn.isNetworkAvaliable(this)) {
            intialization();
        } else {
            Intent intent = new Intent(this, OppsActivity.class);
            startActivity(intent);
            Toast.makeText(this, "Please connect to Internet", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Binds the twelve tab views, shows home, applies a deep link from the launching intent, then
     * wires the tab clicks. The views must be bound before loadFragment runs, because it recolours
     * them straight away.
     */
    private void intialization() {
        fm = getSupportFragmentManager();
        toolbar = getSupportActionBar();
        home_layout = (LinearLayout) findViewById(R.id.home_icon_layout_id);
        explore_layout = (LinearLayout) findViewById(R.id.explore_icon_layout_id);
        myorder_layout = (LinearLayout) findViewById(R.id.myorder_icon_layout_id);
        profile_layout = (LinearLayout) findViewById(R.id.profile_icon_layout_id);
        home_txt = (TextView) findViewById(R.id.home_txt_id);
        explore_txt = (TextView) findViewById(R.id.explore_txt_id);
        myorder_txt = (TextView) findViewById(R.id.myorder_txt_id);
        profile_txt = (TextView) findViewById(R.id.profile_txt_id);
        home_img = (ImageView) findViewById(R.id.home_img_id);
        explore_img = (ImageView) findViewById(R.id.explore_img_id);
        myorder_img = (ImageView) findViewById(R.id.myorder_img_id);
        profile_img = (ImageView) findViewById(R.id.profile_img_id);

        // Home is always committed first, so a "myorder" or "profile" extra stacks its fragment
        // above home in the back stack.
        HomeFragment homeFragment = new HomeFragment();
        loadFragment(homeFragment);

        Log.e(TAG, "onCreate: My plan fragment 2 " + getIntent().hasExtra("myorder"));
        // The two extras are checked independently. If both are present, the profile transaction
        // commits last, so its fragment ends up in the container and its highlight wins. Both use
        // the tag "MyPlan_fragment", not the tags the tab clicks use.
        if (getIntent().hasExtra("myorder")) {
            MyOrderFragment fragment = new MyOrderFragment();
            FragmentTransaction fragmentTransaction = fm.beginTransaction();
            fragmentTransaction.replace(R.id.frame_container, fragment, "MyPlan_fragment");
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();

            if (isIconChange) {
                home_img.setImageResource(R.drawable.home_2);
                home_txt.setTextColor(Color.parseColor("#000000"));
                explore_txt.setTextColor(Color.parseColor("#000000"));
                explore_img.setImageResource(R.drawable.explore);

                myorder_txt.setTextColor(Color.parseColor("#FF0000"));
                myorder_img.setImageResource(R.drawable.my_order_2);
                profile_txt.setTextColor(Color.parseColor("#000000"));
                profile_img.setImageResource(R.drawable.profile);
            }else {
                myorder_txt.setTextColor(Color.parseColor("#000000"));
                myorder_img.setImageResource(R.drawable.my_order);
            }
        }

        Log.e(TAG, "onCreate: My plan fragment 2 " + getIntent().hasExtra("profile"));
        if (getIntent().hasExtra("profile")) {
            ProfileFragment fragment = new ProfileFragment();
            FragmentTransaction fragmentTransaction = fm.beginTransaction();
            fragmentTransaction.replace(R.id.frame_container, fragment, "MyPlan_fragment");
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();

            if (isIconChange) {
                home_img.setImageResource(R.drawable.home_2);
                home_txt.setTextColor(Color.parseColor("#000000"));
                explore_txt.setTextColor(Color.parseColor("#000000"));
                explore_img.setImageResource(R.drawable.explore);

                myorder_txt.setTextColor(Color.parseColor("#000000"));
                myorder_img.setImageResource(R.drawable.my_order);
                profile_txt.setTextColor(Color.parseColor("#FF0000"));
                profile_img.setImageResource(R.drawable.profile_2);
            }else {
                profile_txt.setTextColor(Color.parseColor("#000000"));
                profile_img.setImageResource(R.drawable.profile);
            }
        }

        // Listeners are attached last, after any deep-linked fragment is already in place.
        callHomeFragment();
        callExploreFragment();
        callMyOrderFragment();
        callProfileFragment();
    }

    /**
     * Builds the explore fragment with false passed to its constructor and highlights explore: its
     * text turns #FF0000 and explore_2 shows, while home shows home_2 and the other two their
     * plain drawables.
     */
    private void callExploreFragment() {
        explore_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ExploreFragment exploreFragment = new ExploreFragment(false);
                FragmentTransaction fragmentTransaction = fm.beginTransaction();
                fragmentTransaction.replace(R.id.frame_container, exploreFragment, "Explore_fragment");
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
                if (isIconChange) {
                    home_img.setImageResource(R.drawable.home_2);
                    home_txt.setTextColor(Color.parseColor("#000000"));
                    explore_txt.setTextColor(Color.parseColor("#FF0000"));
                    explore_img.setImageResource(R.drawable.explore_2);

                    myorder_txt.setTextColor(Color.parseColor("#000000"));
                    myorder_img.setImageResource(R.drawable.my_order);
                    profile_txt.setTextColor(Color.parseColor("#000000"));
                    profile_img.setImageResource(R.drawable.profile);
                }
                else {
                    explore_txt.setTextColor(Color.parseColor("#000000"));
                    explore_img.setImageResource(R.drawable.explore);
                }
            }
        });
    }

    /**
     * Same pattern as the explore tab, tagged "MyOrder_fragment". Each tap pushes a new back stack
     * entry, even when that tab is already showing.
     */
    private void callMyOrderFragment() {
        myorder_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyOrderFragment myOrderFragment = new MyOrderFragment();
                FragmentTransaction fragmentTransaction = fm.beginTransaction();
                fragmentTransaction.replace(R.id.frame_container, myOrderFragment, "MyOrder_fragment");
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
                if (isIconChange) {
                    home_img.setImageResource(R.drawable.home_2);
                    home_txt.setTextColor(Color.parseColor("#000000"));
                    explore_txt.setTextColor(Color.parseColor("#000000"));
                    explore_img.setImageResource(R.drawable.explore);

                    myorder_txt.setTextColor(Color.parseColor("#FF0000"));
                    myorder_img.setImageResource(R.drawable.my_order_2);
                    profile_txt.setTextColor(Color.parseColor("#000000"));
                    profile_img.setImageResource(R.drawable.profile);
                }
                else {
                    myorder_txt.setTextColor(Color.parseColor("#000000"));
                    myorder_img.setImageResource(R.drawable.my_order);
                }
            }
        });
    }

    /**
     * Same pattern for the profile tab, tagged "Profile_fragment" and lighting profile_2.
     */
    private void callProfileFragment() {
        profile_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ProfileFragment profileFragment = new ProfileFragment();
                FragmentTransaction fragmentTransaction = fm.beginTransaction();
                fragmentTransaction.replace(R.id.frame_container, profileFragment, "Profile_fragment");
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
                if (isIconChange) {
                    home_img.setImageResource(R.drawable.home_2);
                    home_txt.setTextColor(Color.parseColor("#000000"));
                    explore_txt.setTextColor(Color.parseColor("#000000"));
                    explore_img.setImageResource(R.drawable.explore);

                    myorder_txt.setTextColor(Color.parseColor("#000000"));
                    myorder_img.setImageResource(R.drawable.my_order);
                    profile_txt.setTextColor(Color.parseColor("#FF0000"));
                    profile_img.setImageResource(R.drawable.profile_2);
                }
                else {
                    profile_txt.setTextColor(Color.parseColor("#000000"));
                    profile_img.setImageResource(R.drawable.profile);
                }
            }
        });
    }

    /**
     * Unlike the other tabs, home goes through loadFragment, so its instance carries the
     * "Home_fragment" tag that onBackPressed looks for. The selected home icon is the plain home
     * drawable and home_2 is its unselected form, the reverse of the other three tabs.
     */
    private void callHomeFragment() {
        home_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HomeFragment homeFragment = new HomeFragment();
                loadFragment(homeFragment);

                if (isIconChange) {
                    home_img.setImageResource(R.drawable.home);
                    home_txt.setTextColor(Color.parseColor("#FF0000"));
                    explore_txt.setTextColor(Color.parseColor("#000000"));
                    explore_img.setImageResource(R.drawable.explore);

                    myorder_txt.setTextColor(Color.parseColor("#000000"));
                    myorder_img.setImageResource(R.drawable.my_order);
                    profile_txt.setTextColor(Color.parseColor("#000000"));
                    profile_img.setImageResource(R.drawable.profile);
                }
                else {
                    home_txt.setTextColor(Color.parseColor("#000000"));
                    home_img.setImageResource(R.drawable.home_2);
                }
            }
        });
    }

    /**
     * Any fragment may be passed; it is always tagged "Home_fragment"
     * and the tab bar is always set to the home highlight.
     */
    private void loadFragment(Fragment fragment) {
        // commit only schedules the transaction, so the swap happens after this method returns
        // while the recolouring below takes effect at once.
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        fragmentTransaction.replace(R.id.frame_container, fragment, "Home_fragment");
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
        if (isIconChange) {
            home_img.setImageResource(R.drawable.home);
            home_txt.setTextColor(Color.parseColor("#FF0000"));
            explore_txt.setTextColor(Color.parseColor("#000000"));
            explore_img.setImageResource(R.drawable.explore);

            myorder_txt.setTextColor(Color.parseColor("#000000"));
            myorder_img.setImageResource(R.drawable.my_order);
            profile_txt.setTextColor(Color.parseColor("#000000"));
            profile_img.setImageResource(R.drawable.profile);
        }
        else {
            home_txt.setTextColor(Color.parseColor("#000000"));
            home_img.setImageResource(R.drawable.home_2);
        }
    }

    /**
     * Replaces the default pop of the back stack. It reloads whatever fragment holds the
     * "Home_fragment" tag and, when that fragment is attached, starts the two-press exit.
     */
    @Override
    public void onBackPressed() {
        Log.e(TAG, "onBackPressed: ");
        // On the offline path fm was never set, so the framework's own back handling closes the
        // activity.
        if (fm == null) {
            super.onBackPressed();
            return;
        }
        // Every loadFragment call uses this tag, so the lookup finds a home fragment once one has
        // been loaded.
        Fragment fragment = fm.findFragmentByTag("Home_fragment");
        loadFragment(fragment);
        if (fragment != null) {
            Log.e(TAG, "onBackPressed: Home fragment ");
            // isAdded is read before the replace just committed has executed, so it reflects the
            // fragment's state at the moment back was pressed.
            if (fragment.isAdded()) {
                ShowApplicationExitDialog();
            }
        }
    }

    /**
     * Armed by the first back press and cleared by a delayed Runnable after TIME_DELAY.
     */
    boolean doubleBackToExitPressedOnce = false;

    /**
     * A press at 0 ms arms the flag and shows the toast. A press at 1500 ms finds the flag set and
     * finishes the activity. A press at 2500 ms comes after the Runnable has cleared the flag, so
     * it arms it again.
     */
    private void ShowApplicationExitDialog() {
        // press double to exit
        if (doubleBackToExitPressedOnce) {
            // The second press within two seconds finishes the activity (the framework's back
            // handling would only pop one of the back stack entries every tab click adds).
            finish();
            return;
        }
        this.doubleBackToExitPressedOnce = true;
        Toast.makeText(this,"Please click back again to exit.", Toast.LENGTH_SHORT).show();

        // new Handler() binds to the calling thread's looper, here the main thread, so the reset
        // runs on the UI thread. It is not cancelled if the activity finishes first.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                doubleBackToExitPressedOnce = false;
            }
        }, TIME_DELAY);
    }

    /**
     * Builds a non-cancelable login prompt: Yes closes it and opens NewLoginActivity, No only
     * closes it.
     */
    private void alert() {

        final AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
        builder.setTitle("Alert....!!!");
        builder.setMessage("Please login first")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        Intent intent = new Intent(MainActivity.this, NewLoginActivity.class);
                        startActivity(intent);
                    }
                })

                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });

        final AlertDialog alert = builder.create();
        alert.show();
        // AlertDialog creates its buttons only during show(), so they are fetched and coloured
        // after the dialog is displayed.
        final Button negative = alert.getButton(Dialog.BUTTON_NEGATIVE);
        negative.setTextColor(Color.RED);
        final Button positive = alert.getButton(Dialog.BUTTON_POSITIVE);
        positive.setTextColor(Color.GREEN);
    }
}
