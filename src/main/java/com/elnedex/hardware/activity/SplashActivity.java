/*
 * Decides where the app goes at launch. onCreate reads the stored user id and the installed
 * versionName, then getAppVersion asks the server for the current version. An older install gets
 * the update dialog; otherwise the flow branches on whether a user id is stored. With no id,
 * getUserStatus routes by the saved login flag after a short delay. With an id, getStatus asks the
 * server for the account status first and falls through to getUserStatus only when the account is
 * neither deactivated nor expired.
 */
package com.elnedex.hardware.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.volley.Request;
import com.elnedex.hardware.R;
import com.elnedex.hardware.utils.HardwareSharedPreferance;
import com.elnedex.hardware.utils.HttpUrl;
import com.elnedex.hardware.utils.NetworkConn;
import com.elnedex.hardware.utils.ServerRequest;

import org.json.JSONArray;
import org.json.JSONObject;

public class SplashActivity extends AppCompatActivity {
    Context context;
    SharedPreferences sp;
    SharedPreferences.Editor spedit;

    String u_id,app_version,user_status;

    /**
     * Made visible by getUserStatus when no network is available.
     */
    RelativeLayout no_internet;
    public static final String TAG = SplashActivity.class.getCanonicalName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // permitAll lifts the StrictMode thread checks for this thread, so disk or network work
        // done here is not flagged.
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        setContentView(R.layout.activity_splash);
        sp=getSharedPreferences(HardwareSharedPreferance.perferance_name, Context.MODE_PRIVATE);
        // An empty string means no user id is stored. The value is read once here, and it decides
        // which branch the version response takes.
        u_id=sp.getString(HardwareSharedPreferance.user_id,"");

        no_internet=findViewById(R.id.no_internet);

        // If the app's own package info cannot be found, only a stack trace is printed and no
        // version request is made.
        try {
            String version = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
            Log.e(TAG, "onCreate: app version "+version );
            getAppVersion(version);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

    }
    private void getAppVersion(String version) {
        Log.e(TAG, "user id in spalsh screen app version "+version);
        // The versionName must parse as a decimal number, e.g. "1.4" becomes 1.4. Double.valueOf
        // throws NumberFormatException for text it cannot parse.
        final Double versionCode=Double.valueOf(version);
        ServerRequest request = new ServerRequest(SplashActivity.this, new ServerRequest.VolleyResponseListener() {
            @Override
            public void onError(String message) {
                Log.e(TAG, "onError: "+message );
                // Any request failure opens OppsActivity and appends the error message to the
                // toast. finish() is not called, so this activity stays in the back stack.
                Intent intent = new Intent(SplashActivity.this, OppsActivity.class);
                startActivity(intent);
                Toast.makeText(SplashActivity.this, "No Internet Connection."+message, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(JSONObject response) {
                Log.e(TAG, "onResponse: "+response.toString() );
                if (response.optString("Data").equals("Fetch Successfully")) {
                    JSONArray list = response.optJSONArray("list");
                    // Each entry in list is checked on its own, so every entry runs its own
                    // branch.
                    for (int i = 0; i < list.length(); i++) {
                        JSONObject res = list.optJSONObject(i);
                        Double appVersionServer=Double.valueOf(res.optString("appversioncode"));
                        Log.e(TAG, "onResponse: app version "+appVersionServer);
                        Log.e(TAG, "onResponse: app version "+res.optString("appversioncode"));
                        // Example: installed 1.4 against server 1.5 gives 1.4 < 1.5, so the update
                        // dialog opens and nothing navigates further. 1.5 against 1.5 falls
                        // through to the user checks.
                        if (versionCode < appVersionServer){
                            Log.e(TAG, "onResponse:  successfull version greater than app version");
                            dialog();
                        }else {
                            Log.e(TAG, "onResponse:  successfull version small than app version");

                            // With no stored user id, the server status check is skipped and
                            // routing uses only the local login flag.
                            if (u_id.equals("")){
                                Log.e(TAG, "onCreate: user id null " +u_id);
                                getUserStatus();
                            }
                            else
                            {

                                Log.e(TAG, "onCreate: user id not null " +u_id);
                                getStatus();
                            }
                        }
                    }

                } else {
                    // Any other Data value is shown as a toast, and no navigation happens.
                    Toast.makeText(SplashActivity.this, "" + response.optString("Data"), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void showDialog() {

            }

            @Override
            public void hideDialog() {

            }
        });


        //add params <key,value>
        JSONObject json = new JSONObject();

        Log.e(TAG, "processLogin: para app version" +json. toString());
        //request the latest app version
        request.makeNetworkCall(Request.Method.GET, HttpUrl.APP_VERSION, json);


    }

    /**
     * The dialog is cancelable, so Cancel, back or a touch outside only dismiss it and leave the
     * splash on screen.
     */
    @SuppressLint("SetTextI18n")
    private void dialog() {
        final Dialog versionDialog = new Dialog(SplashActivity.this);
        versionDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        versionDialog.setContentView(R.layout.dialog_version);
        versionDialog.setCancelable(true);
        versionDialog.show();

        LinearLayout btnUpdate = versionDialog.findViewById(R.id.btnUpdate);

        LinearLayout btnCancel = versionDialog.findViewById(R.id.btnCancel);

        btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final String appPackageName = getPackageName(); // getPackageName() from Context or Activity object
                // The market: scheme opens the store app. If no app handles it,
                // ActivityNotFoundException switches to the same page over https in a browser.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (android.content.ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                }
                versionDialog.dismiss();

            }
        });


        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                versionDialog.dismiss();

            }
        });
    }


    /**
     * Network is checked first; without it, only the no_internet layout is shown. With it, after a
     * 700 ms delay, isLogin must be the exact string "true" to open MainActivity. Any other value,
     * including the empty default, opens IntroImageSiderActivity.
     */
    private void getUserStatus() {
        if (NetworkConn.isNetworkAvaliable(SplashActivity.this)) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    Log.e(TAG, "run: login "+sp.getString(HardwareSharedPreferance.isLogin,""));
                    if (sp.getString(HardwareSharedPreferance.isLogin,"").equals("true")) {
                        // finish() after each start removes the splash, so back does not return
                        // here.
                        Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                        startActivity(intent);
                        finish();

                    } else {
                        Intent intent = new Intent(SplashActivity.this, IntroImageSiderActivity.class);
                        startActivity(intent);
                        finish();


                    }
                }
            }, 700);
        }else {
            no_internet.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Asks the server for the stored user's account status and reacts to each status value.
     */
    private void getStatus() {
        Log.e(TAG, "user id in spalsh screen "+u_id);
        ServerRequest request = new ServerRequest(SplashActivity.this, new ServerRequest.VolleyResponseListener() {
            @Override
            public void onError(String message) {
                Log.e(TAG, "onError: "+message );
                // A failure only shows a toast; unlike getAppVersion, no screen is opened.
                Toast.makeText(SplashActivity.this, "No Internet Connection.", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(JSONObject response) {
                Log.e(TAG, "onResponse: "+response.toString() );
                if (response.optString("Data").equals("Fetch Successfully")) {
                    JSONArray list = response.optJSONArray("list");
                    for (int i = 0; i < list.length(); i++) {
                        JSONObject res = list.optJSONObject(i);
                        // user_status keeps the value of the last entry processed.
                        user_status=res.optString("user_status");
                        Log.e(TAG, "onResponse: user status "+user_status);
                        Log.e(TAG, "onResponse: user status "+res.optString("user_status"));
                        // Status "1" (deactivated) and "2" (expired) each end the app through a
                        // dialog. Any other value, including an empty one, continues to login
                        // routing.
                        if (user_status.equals("1")) {
                            alert();
                        }
                        else if (user_status.equals("2"))
                        {
                            alert1();
                        }
                        else
                            getUserStatus();
                    }

                } else {
                    // A non-success Data text is shown as-is, and the user stays on the splash.
                    Toast.makeText(SplashActivity.this, "" + response.optString("Data"), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void showDialog() {

            }

            @Override
            public void hideDialog() {

            }
        });


        //add params <key,value>
        JSONObject json = new JSONObject();

        // The id is read again from preferences for the path, e.g. user id 17 gives USER_STATUS +
        // "/17". The empty JSON object is the only body sent with the GET.
        Log.e(TAG, "processLogin: para " +json. toString());
        //request the user's account status
        request.makeNetworkCall(Request.Method.GET, HttpUrl.USER_STATUS+"/"+sp.getString(HardwareSharedPreferance.user_id,""), json);


    }

    /**
     * The dialog is non-cancelable, so Ok is the only way out. Ok finishes the activity and ends
     * the whole process with System.exit(0).
     */
    private void alert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(SplashActivity.this);
        builder.setTitle("Alert");
        builder.setMessage("Your account has been deactivated by admin. ")
                .setCancelable(false)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        finish();
                        System
                                .exit(0);
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();

        // Dialog buttons exist only once the dialog is shown, so the color is set after show().
        Button buttonPositive = alert.getButton(DialogInterface.BUTTON_POSITIVE);
        buttonPositive.setTextColor(Color.GREEN);
    }
    /**
     * Works like alert() but shows the expired-account message.
     */
    private void alert1() {
        AlertDialog.Builder builder = new AlertDialog.Builder(SplashActivity.this);
        builder.setTitle("Alert");
        builder.setMessage("Your account has been Expired. ")
                .setCancelable(false)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        finish();
                        System
                                .exit(0);
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();

        Button buttonPositive = alert.getButton(DialogInterface.BUTTON_POSITIVE);
        buttonPositive.setTextColor(Color.GREEN);
    }
}
