/*
 * Shows the product groups of one subcategory handed in by the launching screen, fetches them from
 * the server and lets the user switch between a two-column grid and a single-column list. onCreate
 * checks connectivity first. Only when online does init bind the views, fill the cart and
 * notification badges from shared preferences and the local database, and start the first fetch,
 * after which onClicked wires the toolbar buttons. Every fetch goes through process, whose
 * callback refills the shared productListingArrayList in place and attaches whichever adapter was
 * created last, so a layout switch creates its adapter first and then fetches again. Tapping a row
 * opens the detail screen with that Group.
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
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.elnedex.hardware.R;
import com.elnedex.hardware.adapter.ProductListingAdapter;
import com.elnedex.hardware.model.Categary;
import com.elnedex.hardware.model.Group;
import com.elnedex.hardware.model.ProCategoryModel;
import com.elnedex.hardware.model.SubCategory;
import com.elnedex.hardware.notification.DatabaseHandler;
import com.elnedex.hardware.utils.HardwareSharedPreferance;
import com.elnedex.hardware.utils.NetworkConn;
import com.elnedex.hardware.utils.HttpUrl;
import com.elnedex.hardware.utils.ServerRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProductListingActivity extends AppCompatActivity {
    public static final String TAG = ProductListingActivity.class.getName();
    RecyclerView product_listing_recycler;
    SubCategory subCategory;
    ImageView l_back_btn, listForm, gridForm, my_cart, my_notification, my_search;
    ProgressDialog progressDialog;
    ProductListingAdapter adapter;
    /**
     * One list instance shared by every adapter created here; process clears and refills it rather
     * than replacing it, so each adapter keeps pointing at the current rows.
     */
    ArrayList<Group> productListingArrayList = new ArrayList<>();
    SharedPreferences sp;
    SharedPreferences.Editor spedit;
    String u_id;
    /**
     * Badge counts; as int fields they start at 0 and stay 0 when no stored or database value
     * overrides them.
     */
    int ccount, ncount;
    Categary categary;
    ProCategoryModel model;
    DatabaseHandler databaseHandler;
    TextView txtCount,txtCountc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_product_listing);

        // permitAll lifts every StrictMode thread-policy check on the main thread, applied on all
        // releases newer than Gingerbread.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }


        // When offline, init and onClicked never run, so views and listeners stay unset; the user
        // is sent to OppsActivity with a toast and this activity is not finished.
        if (NetworkConn.isNetworkAvaliable(this)) {
            init();

            onClicked();
        } else {
            startActivity(new Intent(this, OppsActivity.class));
            Toast.makeText(this, "Please connect to Internet", Toast.LENGTH_LONG).show();

        }

    }

    private void onClicked() {

        my_cart.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent intent = new Intent(ProductListingActivity.this, CartActivity.class);
                        startActivity(intent);

                    }
                }
        );
        my_notification.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent intent = new Intent(ProductListingActivity.this, NotificationActivity.class);
                        startActivity(intent);

                    }
                }
        );
        l_back_btn.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        finish();

                    }
                }
        );
        my_search.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent intent = new Intent(ProductListingActivity.this, SearchActivity.class);
                        startActivity(intent);

                    }
                }
        );
        // The red icon marks the active mode. A LinearLayoutManager and a LIST-mode adapter
        // replace the current ones, then the groups are fetched again because the adapter is only
        // attached in process's success callback. Relies on subCategory having been read from the
        // intent in init.
        listForm.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listForm.setImageResource(R.drawable.list_item_red);
                        gridForm.setImageResource(R.drawable.grid_item);

                        LinearLayoutManager layoutManager = new LinearLayoutManager(ProductListingActivity.this);
                        product_listing_recycler.setLayoutManager(layoutManager);
                        adapter = new ProductListingAdapter(productListingArrayList, ProductListingActivity.this, "LIST");
                        process(subCategory.getS_id());
                    }
                }
        );
        // Same flow as the list toggle but with a two-column vertical grid and a GRID-mode
        // adapter, matching the layout init starts with.
        gridForm.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listForm.setImageResource(R.drawable.list_item);
                        gridForm.setImageResource(R.drawable.grid_item_red);

                        final GridLayoutManager gridLayoutManager = new GridLayoutManager(ProductListingActivity.this, 2, RecyclerView.VERTICAL, false);
                        product_listing_recycler.setLayoutManager(gridLayoutManager);
                        adapter = new ProductListingAdapter(productListingArrayList, ProductListingActivity.this, "GRID");
                        process(subCategory.getS_id());

                    }
                }
        );
    }

    private void init() {
        product_listing_recycler = findViewById(R.id.product_listing_recycler);

        l_back_btn = findViewById(R.id.l_back_btn);
        listForm = findViewById(R.id.listForm);
        gridForm = findViewById(R.id.gridForm);
        my_cart = findViewById(R.id.my_cart);
        my_search = findViewById(R.id.my_search);
        txtCount = findViewById(R.id.txtCount);
        txtCountc = findViewById(R.id.txtCountc);
        my_notification = findViewById(R.id.my_notification);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait...!");
        progressDialog.setCanceledOnTouchOutside(false);
        //sp shared preferance
        sp = getSharedPreferences(HardwareSharedPreferance.perferance_name, MODE_PRIVATE);
        spedit = sp.edit();
        u_id = sp.getString(HardwareSharedPreferance.user_id, "");
        Log.e(TAG, "product listing init: "+u_id);

        // The cart count is stored as text. An empty value leaves ccount at 0 and hides the badge;
        // a stored "3" shows the badge with 3.
        String getcount = sp.getString(HardwareSharedPreferance.cartcount, "");
        if (!getcount.isEmpty()){
            ccount = Integer.parseInt(getcount);
        }
        if (ccount == 0) {
            txtCountc.setVisibility(View.GONE);

        } else {
            txtCountc.setVisibility(View.VISIBLE);
            txtCountc.setText("" +ccount);
        }
        //-------------local database--------------------
        databaseHandler = new DatabaseHandler(this);
        // Only a nonzero count from the local notification database overwrites ncount, so zero
        // hides the badge.
        int count = databaseHandler.getNotificationsCount();
        if (count != 0){
            ncount = count;
        }

        if (ncount == 0) {
            txtCount.setVisibility(View.GONE);

        } else {
            txtCount.setVisibility(View.VISIBLE);
            txtCount.setText("" + ncount);
        }
        //-----------------------------------------------


        try {
            // The subcategory arrives serialized under "proListing"; any exception while reading
            // it is printed and swallowed, leaving subCategory null.
            if (getIntent().hasExtra("proListing")) {
                subCategory = (SubCategory) getIntent().getSerializableExtra("proListing");
                Log.e(TAG, "init: " + subCategory.getS_id());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The first fetch starts only when a subcategory id is present; without one the recycler
        // gets no layout manager or adapter here.
        if (subCategory != null && subCategory.getS_id() != null) {
            final GridLayoutManager gridLayoutManager = new GridLayoutManager(ProductListingActivity.this, 2, RecyclerView.VERTICAL, false);
            product_listing_recycler.setLayoutManager(gridLayoutManager);
            adapter = new ProductListingAdapter(productListingArrayList, this, "GRID");

            process(subCategory.getS_id());
        }
    }

    /**
     * Builds a ServerRequest whose listener handles the result, then issues a GET for the given
     * subcategory id; the response callback is the only place the list and adapter are updated.
     */
    private void process(String gid) {
        {
            Log.e(TAG, "process: s id " + gid);
            ServerRequest serverRequest = new ServerRequest(this, new ServerRequest.VolleyResponseListener() {
                @Override
                public void onError(String message) {

                    Log.e(TAG, "onError: " + message);
                    Toast.makeText(ProductListingActivity.this, "No Internet Connection.", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(JSONObject response) {
                    Log.e(TAG, "onResponse:product listing  " + response.toString());
                    // Success requires "Data" to equal exactly "Fetch Successfully"; any other
                    // value shows a toast and leaves the current list untouched.
                    if (response.optString("Data").equals("Fetch Successfully")) {
                        JSONArray jsonArray = response.optJSONArray("list");
                        // Cleared before refilling so repeated fetches, such as one per layout
                        // toggle, do not duplicate rows.
                        productListingArrayList.clear();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.optJSONObject(i);
                            Group group = new Group();
                            // Both c_id and ct_id take the "ct_id" value, while "id" becomes p_id;
                            // optString yields an empty string for any missing key.
                            group.setC_id(object.optString("ct_id"));
                            group.setCt_id(object.optString("ct_id"));
                            group.setP_id(object.optString("id"));
                            group.setProduct_group_name(object.optString("product_group_name"));
                            group.setC_name(object.optString("c_name"));
                            group.setStatus(object.optString("status"));
                            group.setImage(object.optString("image"));
                            group.setSubcat_cat_id(object.optString("subcat_cat_id"));
                            Log.e(TAG, "onResponse: sub cat id " + object.optString("subcat_cat_id"));
                            Log.e(TAG, "onResponse: cat id " + object.optString("ct_id"));

                            productListingArrayList.add(group);
                        }
                        // The adapter is attached and its click listener set only when at least
                        // one group came back; an empty result leaves the recycler with whatever
                        // adapter it already had.
                        if (productListingArrayList.size() > 0) {
                            product_listing_recycler.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                            adapter.setmClickListener(new ProductListingAdapter.ItemClickListener() {
                                @Override
                                public void onItemClick(View view, int position) {
                                    Intent intent = new Intent(ProductListingActivity.this, ProductDetailActivity.class);
                                    // The Group is passed under "proDetails", the same key
                                    // SearchActivity uses, so the detail screen receives a Group
                                    // from either entry point.
                                    intent.putExtra("proDetails", productListingArrayList.get(position));
                                    startActivity(intent);
                                }
                            });

                        }
                    } else {
                        Toast.makeText(ProductListingActivity.this, "There is no group available...", Toast.LENGTH_SHORT).show();
                    }
                }

                // ServerRequest calls showDialog and hideDialog around the network call.
                @Override
                public void showDialog() {
                    progressDialog.show();
                }

                @Override
                public void hideDialog() {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                }
            });
            // A GET sends an empty JSON body; the path carries the subcategory id and then the
            // user id, so gid "12" with u_id "7" requests CAT_GROUP/12/7.
            JSONObject obj = new JSONObject();
            Log.e(TAG, "product Listing : para " + obj.toString());
            Log.e(TAG, "process: grop link " + HttpUrl.CAT_GROUP + "/" + gid);
            serverRequest.makeNetworkCall(Request.Method.GET, HttpUrl.CAT_GROUP + "/" + gid + "/" + u_id, obj);
        }

    }
    /**
     * Dismissing the dialog here keeps it from outliving the activity window; setting it to null
     * is what the null check in hideDialog guards against.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }


}
