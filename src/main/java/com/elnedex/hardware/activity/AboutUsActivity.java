/*
 * Shows a portrait screen that fetches a title and description from the server and fills two text
 * views, or sends the user to an error screen when offline. onCreate checks connectivity first.
 * Only when online does it bind the views, wire the back button and send the GET request, in that
 * order, because the click listener and the response callbacks use fields that init sets.
 * ServerRequest is given callbacks that show and dismiss the progress dialog, and onDestroy
 * dismisses it so it does not outlive the window.
 */
package com.elnedex.hardware.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.elnedex.hardware.R;
import com.elnedex.hardware.utils.NetworkConn;
import com.elnedex.hardware.utils.HttpUrl;
import com.elnedex.hardware.utils.ServerRequest;

import org.json.JSONArray;
import org.json.JSONObject;

public class AboutUsActivity extends AppCompatActivity {
    public static final String TAG = "com.elnedex.hardware.activity.AboutUsActivity";
    ImageView aback_btn;
    LinearLayout nointernet;
    ProgressDialog progressDialog;
    TextView txtDescrip;
    TextView txtTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_about_us);
        // Allow network calls on the main thread
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
        }
        // When offline, init never runs, so every view field stays null except nointernet, which
        // the offline branch looks up on its own.
        if (NetworkConn.isNetworkAvaliable(this)) {
            init();
            clickListern();
            process();
            return;
        }
        // The error screen is started on top, but this activity stays alive underneath with its
        // offline banner and toast.
        startActivity(new Intent(this, OppsActivity.class));
        this.nointernet = (LinearLayout) findViewById(R.id.no_internet);
        // Shows the offline banner.
        this.nointernet.setVisibility(View.VISIBLE);
        Toast.makeText(this, "Please connect to Internet", Toast.LENGTH_LONG).show();
    }

    private void clickListern() {
        this.aback_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AboutUsActivity.this.finish();
            }
        });
    }

    private void process() {
        ServerRequest serverRequest = new ServerRequest(this, new ServerRequest.VolleyResponseListener() {
            @Override
            public void onError(String message) {
                Log.e(AboutUsActivity.TAG, "onError: " + message);
            }

            @Override
            public void onResponse(JSONObject response) {
                JSONArray jArray;
                Log.e(AboutUsActivity.TAG, "onResponse: " + response.toString());
                // Only this exact status text counts as success; any other value, or a missing
                // Data key, falls through to the toast.
                if (response.optString("Data").equals("Fetch Successfully")) {
                    // Each entry overwrites both views, so with three entries only the third one's
                    // text stays visible. An empty list returns without a toast and leaves the
                    // layout's own text in place.
                    for (int i = 0; i < (jArray = response.optJSONArray("list")).length(); i++) {
                        JSONObject jObject = jArray.optJSONObject(i);
                        AboutUsActivity.this.txtDescrip.setText(jObject.optString("description"));
                        AboutUsActivity.this.txtTitle.setText(jObject.optString("title"));
                    }
                    return;
                }
                Toast.makeText(AboutUsActivity.this, "No Data Found", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void showDialog() {
                AboutUsActivity.this.progressDialog.show();
            }

            @Override
            public void hideDialog() {
                AboutUsActivity.this.progressDialog.dismiss();
            }
        });
        // The GET request carries an empty JSON object as its parameters.
        JSONObject p = new JSONObject();
        Log.e(TAG, "processLogin: para " + p.toString());
        serverRequest.makeNetworkCall(Request.Method.GET, HttpUrl.ABOUTUS, p);
    }

    private void init() {
        this.aback_btn = (ImageView) findViewById(R.id.aback_btn);
        this.txtDescrip = (TextView) findViewById(R.id.txtDescrip);
        this.txtTitle = (TextView) findViewById(R.id.txtTitle);
        this.nointernet = (LinearLayout) findViewById(R.id.no_internet);
        this.progressDialog = new ProgressDialog(this);
        this.progressDialog.setMessage("Please wait...!");
        // The dialog is not cancelled by touches outside it, so it stays up until hideDialog
        // dismisses it.
        this.progressDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers the offline path, where init never created the dialog. Clearing
        // the field afterwards drops the reference once the activity is gone.
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
            this.progressDialog = null;
        }
    }
}
