/*
 * Shows one order's summary and its line items. The totals, status, date, time and product count
 * come straight from extras on the launching intent, while the items are fetched from the server
 * by order id and listed in a RecyclerView. onCreate calls init first, because init binds the
 * views, builds the progress dialog and reads id, all of which getProductList needs. The top bar
 * shows a cart badge from shared preferences and a notification badge from the DatabaseHandler
 * count, and its icons open the cart, notification and search screens.
 */
package com.elnedex.hardware.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.elnedex.hardware.R;
import com.elnedex.hardware.adapter.MyOrderDetailRecyclerAdapter;
import com.elnedex.hardware.model.MyOrderDetail;
import com.elnedex.hardware.notification.DatabaseHandler;
import com.elnedex.hardware.utils.HardwareSharedPreferance;
import com.elnedex.hardware.utils.HttpUrl;
import com.elnedex.hardware.utils.ServerRequest;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyOrderDetailsActivity extends AppCompatActivity {

    public static final String TAG = MyOrderDetailsActivity.class.getName();
    ImageView m_back_btn, my_cart, my_notification, my_search;
    RecyclerView p_order_recycler;
    TextView no_of_product, order_status, subtotal_id, tax_id, total_id, date_id, time_id, order_id;
    TextView txtCount, txtCountc;
    SharedPreferences sp;
    ProgressDialog progressDialog;
    MyOrderDetailRecyclerAdapter adapter;
    /**
     * Read from the intent in init. id also forms the request path, so a missing extra produces a
     * URL ending in "/null".
     */
    String id, date, time;
    /**
     * Filled by getProductList and handed to the adapter as is. Nothing here clears it, so each
     * successful response appends to it.
     */
    ArrayList<MyOrderDetail> myOrderDetailArrayList = new ArrayList<>();
    HashMap<String, ArrayList<MyOrderDetail>> hashMap = new HashMap<>();
    ArrayList<String> stringArrayList = new ArrayList<>();
    DatabaseHandler databaseHandler;
    String subtotal;
    String total;
    String tax;
    String status;
    String noprod;
    /**
     * Badge counts; both default to 0, which hides their badge.
     */
    int ncount, ccount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_my_order_details);

        // Lifts the ban on network calls from this thread. The SDK check passes on every version
        // the support library runs on, so the policy is applied on each launch.
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        // Must come before the listeners and the fetch below, since both use the views and fields
        // it sets.
        init();

        m_back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // A vertical list. The adapter is attached only when the response arrives, so the list
        // stays empty until then.
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        p_order_recycler.setLayoutManager(layoutManager);

        getProductList();

        my_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MyOrderDetailsActivity.this, CartActivity.class);
                startActivity(intent);
            }
        });

        my_notification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MyOrderDetailsActivity.this, NotificationActivity.class);
                startActivity(intent);
            }
        });

        my_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MyOrderDetailsActivity.this, SearchActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Issues a GET with an empty JSON body to FETCH_MYORDERPROD + "/" + id. The listener's
     * showDialog and hideDialog callbacks map onto progressDialog, and results arrive in
     * onResponse or onError.
     */
    private void getProductList() {

        ServerRequest request = new ServerRequest(this, new ServerRequest.VolleyResponseListener() {
            @Override
            public void onError(String message) {
                // Every error is reported to the user as a missing connection, whatever the
                // message says.
                Log.e(TAG, "onError: " + message);
                Toast.makeText(MyOrderDetailsActivity.this, "No Internet Connection.", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(JSONObject response) {
                Log.e(TAG, "onResponse: " + response.toString());
                // Items are read only when the "Data" field equals "Successfully Fetch" exactly.
                // Any other value, including a missing field (optString gives ""), shows "No Data
                // Found".
                if (response.optString("Data").equals("Successfully Fetch")) {
                    JSONArray jsonArray = response.optJSONArray("list");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.optJSONObject(i);
                        MyOrderDetail orderDetail = new MyOrderDetail();
                        // optString returns "" for a missing key, so absent fields become empty
                        // strings, not nulls.
                        orderDetail.setId(jsonObject.optString("id"));
                        orderDetail.setUser_id(jsonObject.optString("user_id"));
                        orderDetail.setOrder_id(jsonObject.optString("orderId"));
                        orderDetail.setProduct_id(jsonObject.optString("productId"));
                        orderDetail.setProduct_name(jsonObject.optString("productName"));
                        orderDetail.setProduct_price(jsonObject.optString("productPrice"));
                        orderDetail.setQnty(jsonObject.optString("qnty"));
                        orderDetail.setTotalprice(jsonObject.optString("totalPrice"));
                        myOrderDetailArrayList.add(orderDetail);
                    }
                    // The adapter is built after the loop with the full list. For example, three
                    // items lead to notifyItemInserted(2).
                    adapter = new MyOrderDetailRecyclerAdapter(myOrderDetailArrayList, MyOrderDetailsActivity.this);
                    p_order_recycler.setAdapter(adapter);
                    adapter.notifyItemInserted(myOrderDetailArrayList.size() - 1);
                } else {
                    Toast.makeText(MyOrderDetailsActivity.this, "No Data Found", Toast.LENGTH_SHORT).show();
                }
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

        // Sent as the request body and left empty, so the order is chosen by the id in the path
        // alone.
        JSONObject para = new JSONObject();
        Log.e(TAG, "processLogin: para " + para.toString());
        Log.e(TAG, "getMyOrder: fetch order url " + HttpUrl.FETCH_MYORDERPROD + "/" + id);
        request.makeNetworkCall(Request.Method.GET, HttpUrl.FETCH_MYORDERPROD + "/" + id, para);
    }

    /**
     * Binds the views, sets up the dialog and both badges, then copies the order-summary extras
     * into the text fields.
     */
    private void init() {
        m_back_btn = findViewById(R.id.m_back_btn);
        my_cart = findViewById(R.id.my_cart);
        my_notification = findViewById(R.id.my_notification);
        my_search = findViewById(R.id.my_search);
        p_order_recycler = findViewById(R.id.p_order_recycler);
        no_of_product = findViewById(R.id.no_of_product);
        order_status = findViewById(R.id.order_status);
        subtotal_id = findViewById(R.id.subtotal_id);
        tax_id = findViewById(R.id.tax_id);
        total_id = findViewById(R.id.total_id);
        date_id = findViewById(R.id.date_id);
        time_id = findViewById(R.id.time_id);
        order_id = findViewById(R.id.order_id);
        txtCount = findViewById(R.id.txtCount);
        txtCountc = findViewById(R.id.txtCountc);
        sp = getSharedPreferences(HardwareSharedPreferance.perferance_name, MODE_PRIVATE);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait...!");
        progressDialog.setCanceledOnTouchOutside(false);

        // An empty stored value leaves ccount at 0 and hides the badge, while "3" shows "3". A
        // non-numeric value makes Integer.parseInt throw NumberFormatException.
        String cartcount = sp.getString(HardwareSharedPreferance.cartcount, "");
        if (!cartcount.isEmpty()) {
            ccount = Integer.parseInt(cartcount);
        }

        if (ccount == 0) {
            txtCountc.setVisibility(View.GONE);
        } else {
            txtCountc.setVisibility(View.VISIBLE);
            txtCountc.setText("" + ccount);
        }

        databaseHandler = new DatabaseHandler(this);
        // Assigning only when n is nonzero still leaves ncount equal to n, because ncount starts
        // at 0.
        int n = databaseHandler.getNotificationsCount();
        if (n != 0) {
            ncount = n;
        }

        if (ncount == 0) {
            txtCount.setVisibility(View.GONE);
        } else {
            txtCount.setVisibility(View.VISIBLE);
            txtCount.setText("" + ncount);
        }

        // Each getStringExtra returns null for a missing extra.
        subtotal = getIntent().getStringExtra("subTotal");
        total = getIntent().getStringExtra("total");
        tax = getIntent().getStringExtra("tax");
        status = getIntent().getStringExtra("status");
        noprod = getIntent().getStringExtra("noprod");
        id = getIntent().getStringExtra("id");
        date = getIntent().getStringExtra("date");
        time = getIntent().getStringExtra("time");

        Log.e(TAG, "init: order id " + id);
        Log.e(TAG, "init: tax " + tax);
        Log.e(TAG, "init: total " + total);
        Log.e(TAG, "init: sub total " + subtotal);
        Log.e(TAG, "init: date " + date);
        Log.e(TAG, "init: time " + time);

        // Concatenation prints a null extra as "null": for example, "4" gives "4 Products", but a
        // missing total shows "₹null".
        no_of_product.setText(noprod + " Products");
        order_status.setText(status);
        subtotal_id.setText("₹" + subtotal);
        tax_id.setText("₹" +tax);
        total_id.setText("₹" + total);
        date_id.setText(date);
        time_id.setText(time);
        order_id.setText(id);
    }
}
