/*
 * When the view is created, it reads the user's stored values from the shared preferences file
 * named by HardwareSharedPreferance and writes them into text views, with fixed labels for GST
 * number, unique code and expiry date. The values are read only in onCreateView, so changes made
 * while the view exists appear only after it is recreated. Missing keys show as empty strings. The
 * three my-products entries share one listener class that differs only in its day string, which
 * MyProductActivity receives as the "days" extra.
 */
package com.elnedex.hardware.fragments;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elnedex.hardware.R;
import com.elnedex.hardware.activity.AboutUsActivity;
import com.elnedex.hardware.activity.ChangeOldPasswordActivity;
import com.elnedex.hardware.activity.MyProductActivity;
import com.elnedex.hardware.utils.HardwareSharedPreferance;

/**
 * Profile tab: the user details stored at login, and the ways into change password, about us and
 * my products (for 7, 30 or 90 days).
 */
public class ProfileFragment extends Fragment {
    public static final String TAG = ProfileFragment.class.getName();
    /**
     * Fetched again on each view creation, in MODE_PRIVATE.
     */
    SharedPreferences sp;
    TextView name, email, mobile, gstno, unique_code, expiry_date;
    TextView change_password, about_us, my_product_7, my_product_30, my_product_90;

    /**
     * The empty public constructor is required because the framework recreates fragments by
     * reflection when restoring state.
     */
    public ProfileFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile, container, false);
        // getActivity is non-null here because onCreateView runs only while the fragment is
        // attached.
        sp = getActivity().getSharedPreferences(HardwareSharedPreferance.perferance_name, Activity.MODE_PRIVATE);

        name = (TextView) view.findViewById(R.id.profile_name);
        email = (TextView) view.findViewById(R.id.profile_email);
        mobile = (TextView) view.findViewById(R.id.profile_mobile);
        gstno = (TextView) view.findViewById(R.id.profile_gstno);
        unique_code = (TextView) view.findViewById(R.id.profile_unique_code);
        expiry_date = (TextView) view.findViewById(R.id.profile_expiry_date);
        change_password = (TextView) view.findViewById(R.id.profile_change_password);
        about_us = (TextView) view.findViewById(R.id.profile_about_us);
        my_product_7 = (TextView) view.findViewById(R.id.profile_my_product_7);
        my_product_30 = (TextView) view.findViewById(R.id.profile_my_product_30);
        my_product_90 = (TextView) view.findViewById(R.id.profile_my_product_90);

        name.setText(sp.getString(HardwareSharedPreferance.user_name, ""));
        email.setText(sp.getString(HardwareSharedPreferance.useremail, ""));
        mobile.setText(sp.getString(HardwareSharedPreferance.user_mobile, ""));
        // The label is written even when the value is empty, giving for example just "GST No : ".
        gstno.setText("GST No : " + sp.getString(HardwareSharedPreferance.gstno, ""));
        unique_code.setText("Unique Code : " + sp.getString(HardwareSharedPreferance.unique_code, ""));
        expiry_date.setText("Expiry Date : " + sp.getString(HardwareSharedPreferance.acc_expiry_date, ""));

        change_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), ChangeOldPasswordActivity.class));
            }
        });
        about_us.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), AboutUsActivity.class));
            }
        });
        // Example: tapping the 30-day entry starts MyProductActivity with days = "30", a String
        // rather than an int.
        my_product_7.setOnClickListener(new MyProductClick("7"));
        my_product_30.setOnClickListener(new MyProductClick("30"));
        my_product_90.setOnClickListener(new MyProductClick("90"));
        return view;
    }

    /**
     * A non-static inner class, so onClick can call the fragment's getActivity and startActivity.
     */
    private class MyProductClick implements View.OnClickListener {
        String days;

        MyProductClick(String days) {
            this.days = days;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(getActivity(), MyProductActivity.class);
            intent.putExtra("days", days);
            startActivity(intent);
        }
    }
}
