/*
 * Shows the signed-in user's product rows for a chosen day range, and can export that list as a
 * PDF and open it in a viewer. Every onResume posts the stored user id and the "days" intent extra
 * to the server, and the response rows replace myProducts before a fresh adapter is attached. The
 * floating button goes through checkPermission on Android M and later, or straight to callPdf on
 * older versions. Permission results come back through onRequestPermissionsResult, which also ends
 * in callPdf. myProducts is the shared state: the PDF holds whatever the last response loaded, or
 * nothing before the first one.
 */
package com.elnedex.hardware.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.Request;
import com.elnedex.hardware.R;
import com.elnedex.hardware.adapter.MyProductAdapter;
import com.elnedex.hardware.model.MyProduct;
import com.elnedex.hardware.utils.HardwareSharedPreferance;
import com.elnedex.hardware.utils.MyPdf;
import com.elnedex.hardware.utils.HttpUrl;
import com.elnedex.hardware.utils.ServerRequest;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

public class MyProductActivity extends AppCompatActivity {


    /**
     * Log tag built from the fully qualified class name.
     */
    public static final String TAG = MyProductActivity.class.getName();
    FloatingActionButton floatingActionButton;
    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult; results
     * with any other code are ignored there.
     */
    private static final int MY_PERMISSIONS_REQUEST_CODE = 100;
    RecyclerView mRecyclerView;
    /**
     * Filled by hitServer and read by callPdf and the adapter; the same instance is kept and only
     * cleared and refilled.
     */
    ArrayList<MyProduct> myProducts = new ArrayList<>();
    ProgressDialog progressDialog;
    SharedPreferences sp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_product);
        ImageView back_btn = findViewById(R.id.c_back_btn);
        floatingActionButton = findViewById(R.id.createPdfFloatingButton);
        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runtime storage permission only applies from API 23 (M); older versions grant it
                // at install, so the PDF is written directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    checkPermission();
                } else {
                    callPdf();
                }
            }
        });

        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mRecyclerView = findViewById(R.id.mRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(MyProductActivity.this));

        // Created once here and shown or dismissed through each request's showDialog and
        // hideDialog callbacks, so one dialog serves every reload.
        progressDialog = new ProgressDialog(MyProductActivity.this);
        progressDialog.setMessage("Please wait...!");
        progressDialog.setCanceledOnTouchOutside(false);
        // Read in hitServer to get the logged-in user's id for the request body.
        sp = getSharedPreferences(HardwareSharedPreferance.perferance_name, MODE_PRIVATE);

    }

    /**
     * Writes myProducts to a PDF named from the current time, then asks another app to display it.
     * The name is the milliseconds value plus "rab.pdf", e.g. 1234rab.pdf, so repeated exports get
     * different names. The viewer is pointed at /sdcard/Download/ with that same name, so this
     * path has to match where MyPdf.write places the file.
     */
    private void callPdf() {
        String file_name = System.currentTimeMillis() + "rab" + ".pdf";
        MyPdf myPdf = new MyPdf();
        myPdf.write(MyProductActivity.this, file_name, myProducts);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        try {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                try {
                    File mediaFile = new File("/sdcard/Download/" + file_name);
                    Uri contentUri = FileProvider.getUriForFile(MyProductActivity.this, "com.elnedex.hardware", mediaFile);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.setDataAndType(contentUri, "application/pdf");
                } catch (Exception e) {
                    // If building the URI fails, the stack trace is printed and the intent is
                    // started without data.
                    e.printStackTrace();
                }

            } else {
                intent.setDataAndType(Uri.parse("file:///sdcard/Download/" + file_name), "application/pdf");
            }
            startActivity(intent);

        } catch (ActivityNotFoundException e) {
            // Reached when no installed app handles application/pdf; the user sees a toast instead
            // of a crash.
            Toast.makeText(MyProductActivity.this, "No app found to open the PDF", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the list after returning from another screen, at the
        // cost of one request each time.
        hitServer();
    }

    private void hitServer() {

        ServerRequest request = new ServerRequest(this, new ServerRequest.VolleyResponseListener() {
            @Override
            public void onError(String message) {
                Log.e(TAG, "onError: " + message);
            }

            @Override
            public void onResponse(JSONObject response) {
                Log.e(TAG, "onResponse: " + response.toString());
                // "Data" is read as an array of arrays; optJSONArray gives null when it is missing
                // or not an array, and the loop condition then skips all rows, so an empty adapter
                // is shown.
                JSONArray jsonArray = response.optJSONArray("Data");
                // Each resume reloads the whole list
                myProducts.clear();
                for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
                    try {
                        // Rows are read by position: index 0 is the day and index 1 the product
                        // text, e.g. ["Mon","Bolt"] gives day "Mon" and product "Bolt". A row that
                        // is not an array or has fewer than two items throws JSONException and is
                        // skipped, and the rows already added stay.
                        String rowText = jsonArray.getJSONArray(i).toString();
                        MyProduct myProduct = new MyProduct();
                        myProduct.setDay(jsonArray.getJSONArray(i).getString(0));
                        myProduct.setMyProduct(jsonArray.getJSONArray(i).getString(1));
                        myProducts.add(myProduct);
                        Log.i(TAG, "Response node " + i + rowText);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // A new adapter is attached on each response instead of notifying the old one.
                mRecyclerView.setAdapter(new MyProductAdapter(myProducts, MyProductActivity.this));
            }

            @Override
            public void showDialog() {
                progressDialog.show();
            }

            @Override
            public void hideDialog() {
                progressDialog.dismiss();
            }
        });

        JSONObject jsonObject = new JSONObject();
        try {
            // "days" comes from the launching intent and is sent as "time"; the user id falls back
            // to an empty string when none is stored.
            String days = getIntent().getStringExtra("days");
            jsonObject.put("uid", sp.getString(HardwareSharedPreferance.user_id, ""));
            jsonObject.put("time", days);
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e(TAG, "processLogin:exception  " + e);
        }

        Log.e(TAG, "processLogin: para " + jsonObject.toString());
        // Only starts the request; the list changes later in onResponse.
        request.makeNetworkCall(Request.Method.POST, HttpUrl.TIME, jsonObject);
    }

    /**
     * The two results are summed because PERMISSION_GRANTED is 0 and PERMISSION_DENIED is -1, so
     * only 0 + 0 equals GRANTED, while one or two denials give -1 or -2. After an earlier refusal,
     * a dialog explains and its OK button repeats the request. Either request path makes the PDF
     * later in onRequestPermissionsResult; callPdf runs here only when both are already granted.
     */
    protected void checkPermission() {
        if (ContextCompat.checkSelfPermission(this, READ_EXTERNAL_STORAGE)
                + ContextCompat.checkSelfPermission(
                this, WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) { // Permission is not granted
            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(
                    this, READ_EXTERNAL_STORAGE)
                    || ActivityCompat.shouldShowRequestPermissionRationale(
                    this, WRITE_EXTERNAL_STORAGE)) { // Show an explanation to the user *asynchronously* -- don't block
                // this thread waiting for the user's response! After the user
                // sees the explanation, try again to request the permission.
                AlertDialog.Builder builder = new AlertDialog.Builder(
                        this);
                builder.setMessage(
                        " permissions are required to do the task.");
                builder.setTitle("Please grant those permissions");
                builder.setPositiveButton(
                        "OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                ActivityCompat.requestPermissions(
                                        MyProductActivity.this,
                                        new String[]{
                                                READ_EXTERNAL_STORAGE,
                                                WRITE_EXTERNAL_STORAGE},
                                        MY_PERMISSIONS_REQUEST_CODE);
                            }
                        });
                // Cancel has no listener, so the dialog just closes and no PDF is made.
                builder.setNeutralButton("Cancel", null);
                AlertDialog dialog = builder.create();
                dialog.show();
            } else { // No explanation needed, we can request the permission.
                ActivityCompat.requestPermissions(
                        MyProductActivity.this,
                        new String[]{
                                READ_EXTERNAL_STORAGE,
                                WRITE_EXTERNAL_STORAGE},
                        MY_PERMISSIONS_REQUEST_CODE);
                // The callback method gets the result of the request.
            }
        } else { // Permission already granted
            callPdf();
        }
    }

    /**
     * Uses the same summing rule as checkPermission: grantResults[0] + grantResults[1] is 0 only
     * when both storage permissions were granted, and any other sum shows the denial toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_CODE: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] + grantResults[1]
                        == PackageManager.PERMISSION_GRANTED) {
                    callPdf();
                } else
                    Toast.makeText(MyProductActivity.this,
                            "Permissions denied.",
                            Toast.LENGTH_SHORT).show();

            }
        }
    }


}
