/*
 * Shows one product group: an auto-advancing image slider, a list of product variants, and a cart
 * badge. When a network is available, init reads the user id and cart count from shared
 * preferences, then starts two POST requests built from the Group passed as "proDetails".
 * productImage fills the static productImages list and builds the slider. process builds the
 * Product rows and their adapter, whose add-to-cart callback leads to submitCart. A successful
 * cart submission bumps the stored count, locks that row's controls, and opens CartActivity
 * through the cart icon's click listener. onDestroy dismisses the dialog and cancels the slider
 * timer.
 */
package com.elnedex.hardware.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.daimajia.slider.library.SliderLayout;
import com.elnedex.hardware.R;
import com.elnedex.hardware.adapter.ProdcutDetailSlider;
import com.elnedex.hardware.adapter.ProductListAdapter;
import com.elnedex.hardware.adapter.ViewPagerAdapter;
import com.elnedex.hardware.model.Banner;
import com.elnedex.hardware.model.Group;
import com.elnedex.hardware.model.Product;
import com.elnedex.hardware.model.ProductListing;
import com.elnedex.hardware.utils.HardwareSharedPreferance;
import com.elnedex.hardware.utils.HttpUrl;
import com.elnedex.hardware.utils.NetworkConn;
import com.elnedex.hardware.utils.ServerRequest;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductDetailActivity extends AppCompatActivity {

    public static final String TAG = ProductDetailActivity.class.getName();
    ImageView d_back_btn, add_cart;
    RecyclerView product_recycler;
    ArrayList<Product> productArrayList = new ArrayList<>();
    ProductListAdapter productListAdapter;
    ProgressDialog progressDialog;
    LinearLayout add_to_cart_btn;
    SliderLayout viewPager;
    //set-up slider
    private static ViewPager mPager;
    Timer swipeTimer;
    private ImageView[] dots;
    private int dotscount;
    LinearLayout sliderDotspanel;
    public static ArrayList<Banner> productImages = new ArrayList<>();
    ViewPagerAdapter adapter;
    /**
     * Cart badge count. It starts at the field default of 0 and mirrors the cartcount string in
     * shared preferences.
     */
    int count;
    Group group;
    ProductListing productListing;
    Button c_minus_btn, c_plus_btn;
    EditText c_quantity_edt;
    TextView txtCount, txtSize, txtMake, txtUnit, txtStock, txtPrice;
    SharedPreferences sp;
    SharedPreferences.Editor spedit;
    String u_id, qnty;

    /**
     * Index the next slider tick moves to. The timer and the page-change listener both write it.
     */
    private static int currentPage = 0;
    private static int NUM_PAGES = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_product_detail);

        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new
                    StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        // Without a connection, neither init nor onClicked runs: no views are bound, no listeners
        // are set, and nothing is fetched.
        if (NetworkConn.isNetworkAvaliable(this)) {
            init();
            onClicked();
        } else {
            Toast.makeText(this, "Please connect to Internet", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Posts the group name as "productname" to PRODUCT_IMAGE and turns each "image" entry of the
     * reply's "list" into a Banner for the slider.
     */
    private void productImage(String proId) {
        ServerRequest request = new ServerRequest(this, new ServerRequest.VolleyResponseListener() {
            @Override
            public void onError(String message) {
                Log.e(TAG, "onError: " + message);
            }

            @Override
            public void onResponse(JSONObject response) {
                Log.e(TAG, "onResponse: " + response.toString());
                // Cleared before the status check, so an unsuccessful reply also empties the
                // shared image list.
                productImages.clear();
                if (response.optString("Data").equals("Fetch Successfully")) {
                    JSONArray jsonArray = response.optJSONArray("list");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.optJSONObject(i);
                        Banner banner = new Banner();
                        banner.setBanner_images(jsonObject.optString("image"));
                        productImages.add(banner);
                    }
                    // The slider is set up only when at least one image arrived, so swipeTimer
                    // stays null otherwise.
                    if (productImages.size() > 0) {
                        setUpSlider(productImages);
                    }
                } else {
                    Toast.makeText(ProductDetailActivity.this, "Sorry, No Image Found...", Toast.LENGTH_SHORT).show();
                }
            }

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
        JSONObject params = new JSONObject();
        try {
            params.put("productname", proId);
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e(TAG, "processLogin:exception  " + e);
        }
        Log.e(TAG, "processLogin: para " + params.toString());
        request.makeNetworkCall(Request.Method.POST, HttpUrl.PRODUCT_IMAGE, params);
    }

    /**
     * Binds the banners to the pager and indicator and starts a timer that advances one page every
     * 6 seconds.
     */
    private void setUpSlider(ArrayList<Banner> bannerArrayList) {
        mPager = (ViewPager) findViewById(R.id.pager);
        mPager.setAdapter(new ProdcutDetailSlider(ProductDetailActivity.this, bannerArrayList));
        CirclePageIndicator indicator = (CirclePageIndicator) findViewById(R.id.indicator);
        indicator.setViewPager(mPager);
        final float density = getResources().getDisplayMetrics().density;
        //Set circle indicator radius
        indicator.setRadius(5 * density);
        NUM_PAGES = bannerArrayList.size();
        // Auto start of viewpager
        final Handler handler = new Handler();
        final Runnable Update = new Runnable() {
            public void run() {
                // Wraps back to the first page. With NUM_PAGES 3, ticks show pages 0, 1 and 2;
                // after page 2 currentPage becomes 3, equals NUM_PAGES, and resets to 0.
                if (currentPage == NUM_PAGES) {
                    currentPage = 0;
                }
                mPager.setCurrentItem(currentPage++, true);
            }
        };
        swipeTimer = new Timer();
        swipeTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(Update);
            }
        }, 6000, 6000);
        // Pager listener over indicator
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Syncs the shared index with manual swipes, so the next tick targets the page the
                // user chose.
                currentPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }


    /**
     * Must run after init, because both buttons are bound there.
     */
    private void onClicked() {
        add_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // submitCart also relies on this listener: after a successful add it calls
                // performClick on add_cart to open the cart.
                Intent intent = new Intent(ProductDetailActivity.this, CartActivity.class);
                startActivity(intent);
            }
        });
        d_back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void init() {
        d_back_btn = findViewById(R.id.d_back_btn);
        add_cart = findViewById(R.id.add_cart);
        product_recycler = findViewById(R.id.product_recycler);
        product_recycler.setNestedScrollingEnabled(true);
        progressDialog = new ProgressDialog(ProductDetailActivity.this);
        sp = getSharedPreferences(HardwareSharedPreferance.perferance_name, MODE_PRIVATE);
        spedit = sp.edit();
        u_id = sp.getString(HardwareSharedPreferance.user_id, "");
        Log.e(TAG, "product details init: " + u_id);
        progressDialog.setMessage("Please wait...!");
        progressDialog.setCanceledOnTouchOutside(false);
        txtCount = findViewById(R.id.txtCount);
        // An empty stored value leaves count at 0. Otherwise the stored digits are parsed, and a
        // zero count hides the badge.
        String cartCount = sp.getString(HardwareSharedPreferance.cartcount, "");
        Log.e(TAG, "init: kout " + cartCount);
        if (!cartCount.isEmpty()) {
            count = Integer.parseInt(cartCount);
        }
        if (count == 0) {
            txtCount.setVisibility(View.GONE);
        } else {
            txtCount.setVisibility(View.VISIBLE);
            txtCount.setText("" + count);
        }
        // The group name drives both requests, which are started one after the other without
        // waiting for each other.
        if (getIntent().hasExtra("proDetails")) {
            group = (Group) getIntent().getSerializableExtra("proDetails");
            if (group.getProduct_group_name().equals(null)) {
            } else {
                process(group.getProduct_group_name(), group.getSubcat_cat_id(), group.getCt_id());
                productImage(group.getProduct_group_name());
            }
        }
    }

    /**
     * Posts the group name, user id, subcategory id and category id to PROCAT_DET. It appends one
     * Product per entry of the reply's "list" to productArrayList.
     */
    private void process(String proID, String subcatid, String catid) {
        Log.e(TAG, "process: product_group_name " + proID);
        Log.e(TAG, "process: sub cat id " + subcatid);
        Log.e(TAG, "process: cat id  " + catid);
        ServerRequest request = new ServerRequest(this, new ServerRequest.VolleyResponseListener() {
            @Override
            public void onError(String message) {
                Log.e(TAG, "onError: " + message);
            }

            @Override
            public void onResponse(JSONObject response) {
                Log.e(TAG, "onResponse: " + response.toString());
                if (response.optString("Data").equals("Fetch Successfully")) {
                    // show_mrp and show_stock are top-level flags in the reply and are copied onto
                    // every product.
                    String show_mrp = response.optString("show_mrp");
                    String show_stock = response.optString("show_stock");
                    JSONArray jsonArray = response.optJSONArray("list");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.optJSONObject(i);
                        Product product = new Product();
                        product.setId(jsonObject.optString("id"));
                        product.setPid_c(jsonObject.optString("PID_C"));
                        product.setMake(jsonObject.optString("Make"));
                        product.setP_name(jsonObject.optString("product_name"));
                        product.setSize(jsonObject.optString("size"));
                        product.setMrp(jsonObject.optString("mrp"));
                        // A second price copy with thousands separators removed, for example
                        // "1,250" becomes "1250". getMrp keeps the original text, and that is what
                        // submitCart sends.
                        product.setP_mrp(jsonObject.optString("mrp").replace(",", ""));
                        product.setUnit(jsonObject.optString("unit"));
                        product.setVendor_name(jsonObject.optString("vendor_name"));
                        product.setClstock(jsonObject.optString("clstock"));
                        product.setMinlevel1(jsonObject.optString("minlevel1"));
                        product.setStatus(jsonObject.optString("status"));
                        product.setProduct_group_name(proID);
                        product.setCat_id(jsonObject.optString("cat_id"));
                        product.setshowMrp(show_mrp);
                        product.setshowstock(show_stock);
                        productArrayList.add(product);
                    }
                    // The layout manager, adapter and listeners are attached only when the reply
                    // held at least one product.
                    if (productArrayList.size() > 0) {
                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(ProductDetailActivity.this);
                        product_recycler.setLayoutManager(linearLayoutManager);
                        productListAdapter = new ProductListAdapter(productArrayList, ProductDetailActivity.this);
                        product_recycler.setAdapter(productListAdapter);
                        product_recycler.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
                            @Override
                            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                                int action = e.getAction();
                                switch (action) {
                                    case MotionEvent.ACTION_DOWN:
                                        // A touch-down during a fling stops the scroll. Returning
                                        // false keeps the event flowing to the rows, so the tap is
                                        // not swallowed by the fling.
                                        if (rv.getScrollState() == RecyclerView.SCROLL_STATE_SETTLING) {
                                            rv.stopScroll();
                                        }
                                }
                                return false;
                            }
                        });
                        productListAdapter.setmClickListener(new ProductListAdapter.ItemClickListener() {
                            @Override
                            public void addCartClick(ProductListAdapter.ProductListViewHolder productListViewHolder, Product product, String unit, String price, int position) {
                                Log.e(TAG, "addCartClick: product name " + product.getP_name() + "\n" +
                                        "qunty" + unit + "\n" + " price" + price);
                                Log.e(TAG, "addCartClick: position " + position);
                                submitCart(productListViewHolder, product, unit, price, position);
                            }

                            @Override
                            public void onItemClick(View view, int position) {
                            }

                            @Override
                            public void onItemClick(int position) {
                            }
                        });
                    }
                } else {
                    Toast.makeText(ProductDetailActivity.this, "No Data Found", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void showDialog() {
                progressDialog.show();
            }

            @Override
            public void hideDialog() {
                // Dismiss failures are caught and only printed, so a dismiss error does not
                // propagate out of the callback.
                try {
                    progressDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        JSONObject params = new JSONObject();
        try {
            params.put("productname", proID);
            params.put("userid", u_id);
            params.put("subcategoryid", subcatid);
            params.put("categoryid", catid);
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e(TAG, "processLogin:exception  " + e);
        }
        Log.e(TAG, "product Listing : para " + params.toString());
        Log.e(TAG, "process: grop link " + HttpUrl.CAT_GROUP + "/" + proID);
        request.makeNetworkCall(Request.Method.POST, HttpUrl.PROCAT_DET, params);
    }

    /**
     * Posts the user id, product identifiers, mrp, group name and chosen unit to ADDTOCART. The
     * price argument appears only in the log and is not sent.
     */
    private void submitCart(ProductListAdapter.ProductListViewHolder productListViewHolder, Product product, String unit, String price, int position) {
        Log.e(TAG, "submitToCart: user_id " + sp.getString(HardwareSharedPreferance.user_id, ""));
        ServerRequest request = new ServerRequest(this, new ServerRequest.VolleyResponseListener() {
            @Override
            public void onError(String message) {
                Log.e(TAG, "onError: " + message);
            }

            @Override
            public void onResponse(JSONObject response) {
                Log.e(TAG, "onResponse: " + response.toString());
                // The insert reply and the quantity-increase reply both count as success and both
                // bump the badge.
                if (response.optString("Data").equals("Successfully Insert")
                        || response.optString("Data").equals("Increase Product Quantity")) {
                    Toast.makeText(ProductDetailActivity.this, "Added To Cart", Toast.LENGTH_SHORT).show();
                    count++;
                    Log.e(TAG, "onResponse: count cart " + count);
                    // commit writes synchronously, so the value read back on the next line is the
                    // one just stored. For example, count 2 becomes 3, is saved as "3", and parses
                    // back to 3.
                    spedit.putString(HardwareSharedPreferance.cartcount, String.valueOf(count));
                    spedit.commit();
                    String cartCount = sp.getString(HardwareSharedPreferance.cartcount, "");
                    Log.e(TAG, "init: kout " + cartCount);
                    count = Integer.parseInt(cartCount);
                    if (count == 0) {
                        txtCount.setVisibility(View.GONE);
                    } else {
                        txtCount.setVisibility(View.VISIBLE);
                        txtCount.setText("" + count);
                    }
                    // Locks the row after the add: the first button is swapped for the second, the
                    // note is shown, and the quantity field and plus/minus buttons stop
                    // responding.
                    productListViewHolder.add_to_cart_btn.setVisibility(View.GONE);
                    productListViewHolder.add_to_cart_btn1.setVisibility(View.VISIBLE);
                    productListViewHolder.note.setVisibility(View.VISIBLE);
                    productListViewHolder.c_quantity_edt.setFocusable(false);
                    productListViewHolder.c_quantity_edt.setClickable(false);
                    productListViewHolder.c_minus_btn.setClickable(false);
                    productListViewHolder.c_plus_btn.setClickable(false);
                    add_cart.performClick();
                } else {
                    Toast.makeText(ProductDetailActivity.this, "" + response.optString("Data"), Toast.LENGTH_SHORT).show();
                }
                // Runs on both the success and the failure path and brings the affected row into
                // view.
                product_recycler.smoothScrollToPosition(position);
            }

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
        JSONObject params = new JSONObject();
        try {
            // The user id is read again from preferences rather than taken from the u_id field.
            params.put("user_id", sp.getString(HardwareSharedPreferance.user_id, ""));
            params.put("PID_C", product.getPid_c());
            params.put("mrp", product.getMrp());
            params.put("product_name", product.getP_name());
            params.put("product_id", product.getId());
            params.put("product_group_name", product.getProduct_group_name());
            params.put("unit", unit);
            Log.e(TAG, "submitCart: product price " + product.getMrp());
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e(TAG, "processLogin:exception  " + e);
        }
        Log.e(TAG, "processLogin: para " + params.toString());
        request.makeNetworkCall(Request.Method.POST, HttpUrl.ADDTOCART, params);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing avoids leaving the dialog attached to a destroyed window. Setting the field
        // to null makes the null checks in hideDialog skip any later call.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        if (swipeTimer != null) {
            // Stops future ticks so the timer thread no longer posts page changes after the screen
            // is gone.
            swipeTimer.cancel();
        }
    }
}
