/*
 * Shows the signed-in user's cart grouped by product group and places an order from it. On start,
 * when a network is available, init wires the views, preferences and a local broadcast receiver;
 * getDateTime stamps the order date and time; finalProcess fetches the cart by stored user id and
 * feeds NewCartRecyclerAdapter. The adapter's "custom-message" broadcasts reach mMessageReceiver,
 * which keeps passCartList and the running total finalPay in step with the quantities on screen.
 * The continue button posts those lines through buyNow, and a delete from the adapter runs
 * deleteProcess. The shared preference "cartcount" is lowered on delete and reset to zero after a
 * successful order.
 */
package com.elnedex.hardware.activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.elnedex.hardware.R;
import com.elnedex.hardware.adapter.NewCartRecyclerAdapter;
import com.elnedex.hardware.model.Cart;
import com.elnedex.hardware.model.PassCart;
import com.elnedex.hardware.model.ProductListing;
import com.elnedex.hardware.utils.HardwareSharedPreferance;
import com.elnedex.hardware.utils.HttpUrl;
import com.elnedex.hardware.utils.NetworkConn;
import com.elnedex.hardware.utils.ServerRequest;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CartActivity extends AppCompatActivity {
    ImageView c_back_btn;
    RecyclerView c_recycler;
    ArrayList<Cart> cartArrayList = new ArrayList<>();
    /**
     * Order lines built only from receiver broadcasts, at most one added per product id by the
     * "first" branch, and read by buyNow to build "productList".
     */
    ArrayList<PassCart> passCartList = new ArrayList<>();
    NewCartRecyclerAdapter adapter;
    AppCompatButton cart_continue_btn_id;
    public final static String TAG = CartActivity.class.getCanonicalName();
    LinearLayout nointernet;
    ProgressDialog progressDialog;
    /**
     * Running cart total, changed only by the receiver and sent by buyNow as both "subTotal" and
     * "orderTotalPrice".
     */
    float finalPay = 0;
    SharedPreferences sp;
    SharedPreferences.Editor spedit;
    String p_total;
    String p_qty;
    String p_id;
    String p_mrp;
    TextView txtFinalTotal;
    /**
     * Every product parsed from the fetch response, in response order.
     */
    ArrayList<ProductListing> list=new ArrayList<>();
    /**
     * Group names in the order they first appear in the response, used by the adapter as its
     * section keys into hashMapCart.
     */
    ArrayList<String> keys=new ArrayList<>();
    HashMap<String, ArrayList<ProductListing>> hashMapCart=new HashMap<>();
    TextView txtTotal;
    String p_prc;
    float pro_total=0;
    String p_name;
    String pid_c;
    /**
     * Counts parsed response items after a fetch, then holds the decremented or reset stored cart
     * count after a delete or an order.
     */
    int count=0;
    CardView linTable;
    /**
     * String form of count after a successful fetch; stays null if the fetch reported anything
     * else, and is sent as "noOfProduct".
     */
    String noProd;
    TextView txtNoProduct;
    String date,time;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locks the screen to portrait, so a rotation does not recreate the activity and lose the
        // totals held in fields.
        setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_cart);
        // Allows network and disk work on the main thread for every device newer than Gingerbread.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        // Setup runs only when a connection exists; otherwise only the no-internet view and a
        // toast are shown, and the progress dialog and preferences are left null. init must run
        // before finalProcess, because the fetch reads sp and c_recycler.
        if (NetworkConn.isNetworkAvaliable(this)) {
            init();
            getDateTime();
            finalProcess();
            onClicked();
        } else {
            nointernet = findViewById(R.id.no_internet);
            nointernet.setVisibility(View.VISIBLE);
            Toast.makeText(this, "Please connect to Internet", Toast.LENGTH_LONG).show();
        }
    }

    private void getDateTime()
    {
        Calendar c = Calendar.getInstance();
        // Day and month are zero-padded to two digits, followed by the four-digit year.
        SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
        date = df.format(c.getTime());

         // Uses a 12-hour clock with an AM/PM marker in the default locale. Both values are taken
         // once, at activity start, and sent with the order.
         time = new SimpleDateFormat("hh:mm a").format(c.getTime());

        Log.e(TAG, "getCurrentDate: date  "+date );
        Log.e(TAG, "getCurrentDate:  time "+time );
    }

    /**
     * Loads the cart with a GET request and, on success, builds the group map and list before
     * attaching the adapter. The listener's showDialog and hideDialog drive the shared progress
     * dialog.
     */
    private void finalProcess()
    {
        Log.e(TAG, "finalProcess: size "+list.size());


        ServerRequest serverRequest=new ServerRequest(CartActivity.this, new ServerRequest.VolleyResponseListener() {
            @Override
            public void onError(String message) {
                Log.e(TAG, "onError: "+message );
            }

            @Override
            public void onResponse(JSONObject response) {
                Log.e(TAG, "onResponse: data fetch "+response.toString() );
                // Only the exact text "Fetch Successfully" counts as success; any other "Data"
                // value, including an empty or missing one, hides the table and the continue
                // button and shows the text in a toast.
                if(response.optString("Data").equals("Fetch Successfully"))
                {
                    JSONArray jsonArray=response.optJSONArray("list");
                    // Grouping trace: items with groups A, B, A give keys [A, B] and map A to the
                    // first and third products and B to the second.
                    for (int i = 0; i <jsonArray.length() ; i++) {
                        JSONObject jsonObject=jsonArray.optJSONObject(i);
                        ProductListing product=new ProductListing();
                        // getString throws JSONException if "product_id" or "product_group_name"
                        // is missing. That product is then left out of list and the map, while the
                        // optString fields fall back to empty text.
                        try {
                            product.setId(jsonObject.optString("id"));
                            product.setPID_C(jsonObject.optString("PID_C"));
                            product.setMrp(jsonObject.optString("mrp"));
                            product.setUnit(jsonObject.optString("unit"));
                            product.setProduct_name(jsonObject.optString("product_name"));
                            product.setP_id(jsonObject.getString("product_id"));
                            product.setProduct_group_name(jsonObject.getString("product_group_name"));


                            list.add(product);

                            if (hashMapCart.containsKey(product.getProduct_group_name())) {
                                ArrayList<ProductListing> groupList = hashMapCart.get(product.getProduct_group_name());
                                groupList.add(product);
                            } else {
                                keys.add(product.getProduct_group_name());
                                ArrayList<ProductListing> groupList = new ArrayList<>();
                                groupList.add(product);
                                hashMapCart.put(product.getProduct_group_name(), groupList);
                            }


                        }catch (JSONException e)
                        {
                            e.printStackTrace();
                        }
                        // Incremented outside the try block, so every array element is counted,
                        // including ones skipped by a JSONException.
                        count++;
                    }
                    Log.e(TAG, "onResponse: count no of product "+count);
                    noProd=String.valueOf(count);
                    Log.e(TAG, "onResponse: no of product "+noProd);
                    // The adapter receives the same keys list and map instances, not copies made
                    // here.
                    adapter=new NewCartRecyclerAdapter(keys,hashMapCart,CartActivity.this);
                    c_recycler.setAdapter(adapter);
                    adapter.setmClickListener(new NewCartRecyclerAdapter.ItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                        }

                        // A delete request from a cart row arrives with that row's PID_C value.
                        @Override
                        public void onDelete(String pid_c) {
                            deleteProcess(pid_c);
                        }
                    });
                }else
                {
                    txtNoProduct.setVisibility(View.VISIBLE);
                    linTable.setVisibility(View.GONE);
                    cart_continue_btn_id.setVisibility(View.GONE);
                    Toast.makeText(CartActivity.this, ""+response.optString("Data"), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void showDialog() {
                progressDialog.show();
            }

            @Override
            public void hideDialog() {
                if (progressDialog != null) progressDialog.dismiss();
            }
        });
        // An empty body; the user id travels in the URL path.
        JSONObject jsonObject = new JSONObject();

        Log.e(TAG, "processLogin: para " + jsonObject.toString());
        // The path is FETCHCART followed by "/" and the stored user id, or by nothing after the
        // slash when no id is stored.
        serverRequest.makeNetworkCall(Request.Method.GET, HttpUrl.FETCHCART+"/"+sp.getString(HardwareSharedPreferance.user_id,""), jsonObject);
    }
    /**
     * Sends a DELETE for one cart line. The path ends with the user id and the given id; on
     * success it restarts this screen so the cart is fetched again.
     */
    private void deleteProcess(String pd)
    {

        ServerRequest serverRequest=new ServerRequest(CartActivity.this, new ServerRequest.VolleyResponseListener() {
            @Override
            public void onError(String message) {
                Log.e(TAG, "onError: "+message );
            }

            @Override
            public void onResponse(JSONObject response) {
                Log.e(TAG, "onResponse: delete "+response.toString() );
                if (response.optString("Data").equals("Delete Successfully"))
                {
                    Toast.makeText(CartActivity.this, ""+response.optString("Data"), Toast.LENGTH_SHORT).show();
                    // Finishing and starting the same intent gives a fresh instance, so
                    // passCartList, finalPay and the group map start empty and are rebuilt from
                    // the server.
                    Intent intent = getIntent();
                    finish();
                    startActivity(intent);

                    // The stored count is a string and is lowered by one only when present, so "3"
                    // becomes "2" and an empty value is left as it is.
                    String cart=sp.getString(HardwareSharedPreferance.cartcount,"");
                    if (!cart.isEmpty())
                    {
                        count=Integer.parseInt(cart);
                        count--;
                        spedit.putString(HardwareSharedPreferance.cartcount, String.valueOf(count));
                        spedit.commit();
                    }
                }else
                {
                    Toast.makeText(CartActivity.this, ""+response.optString("Data"), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void showDialog() {
                progressDialog.show();
            }

            @Override
            public void hideDialog() {
                if (progressDialog != null) progressDialog.dismiss();
            }
        });
        JSONObject jsonObject = new JSONObject();

        serverRequest.makeNetworkCall(Request.Method.DELETE, HttpUrl.PROCAT_DEL+"/"+sp.getString(HardwareSharedPreferance.user_id,"")+"/"+pd, jsonObject);
    }


    /**
     * Looks up views, prepares the dialog shared by all three requests, and registers the
     * receiver. It also sets the button listeners and opens the preferences.
     */
    private void init() {

        c_recycler = findViewById(R.id.c_recycler);
        c_back_btn = findViewById(R.id.c_back_btn);
        cart_continue_btn_id = findViewById(R.id.cart_continue_btn_id);
        nointernet = findViewById(R.id.no_internet);
        linTable=findViewById(R.id.linTable);


        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait...!");
        // The dialog stays up on outside touches until a listener's hideDialog dismisses it.
        progressDialog.setCanceledOnTouchOutside(false);
        txtTotal=findViewById(R.id.txtTotal);
        txtNoProduct=findViewById(R.id.txtNoProduct);
        txtFinalTotal=findViewById(R.id.txtFinalTotal);

        //Receives quantity changes from the cart items
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, new IntentFilter("custom-message"));


        c_back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        c_recycler.setLayoutManager(linearLayoutManager);
        // sp and spedit are created here and are used by finalProcess, deleteProcess and buyNow,
        // so they must be set before any request is sent.
        sp=getSharedPreferences(HardwareSharedPreferance.perferance_name,Context.MODE_PRIVATE);
        spedit=sp.edit();
        cart_continue_btn_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               buyNow();
            }
        });
    }

    /**
     * Posts the order built from passCartList and finalPay to CREATE_ORDER. On success it opens
     * MainActivity and resets the stored cart count.
     */
    private void buyNow(){
        ServerRequest serverRequest = new ServerRequest(CartActivity.this, new ServerRequest.VolleyResponseListener() {
            @Override
            public void onError(String message) {
                Log.e(TAG, "onError: " + message);
            }

            @Override
            public void onResponse(JSONObject response) {
                Log.e(TAG, "onResponse: buy "+response.toString() );
                // Only the exact text "Successfully Insert" counts as success; any other reply
                // shows "No Data Found" and stays on the cart.
                if (response.optString("Data").equals("Successfully Insert")){
                    JSONArray jsonArray=response.optJSONArray("list");
                    JSONObject jsonObject=new JSONObject();
                    Toast.makeText(CartActivity.this, "Order Completed", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(CartActivity.this, MainActivity.class);
                    // These flags clear the existing back stack, so Back from MainActivity does
                    // not return to this cart. The "myorder" extra tells MainActivity that the
                    // order is complete.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.putExtra("myorder", "complete");
                    startActivity(intent);

                    count=0;

                    Log.e(TAG, "onResponse: count cart "+count);
                    spedit.putString(HardwareSharedPreferance.cartcount, String.valueOf(count));
                    spedit.commit();

                }
                else {
                    Toast.makeText(CartActivity.this, "No Data Found", Toast.LENGTH_SHORT).show();

                }

            }

            @Override
            public void showDialog() {
                progressDialog.show();
            }

            @Override
            public void hideDialog() {
                if (progressDialog != null) progressDialog.dismiss();
            }


        });
        JSONObject jsonObject = new JSONObject();
        JSONArray productArray=new JSONArray();


        Log.e(TAG, "buyNow: product aaray size ********************8"+passCartList.size()  );

        // Each line becomes one product object. A product whose quantity was never broadcast has
        // no line here, so it is not sent.
        for (int i=0;i<passCartList.size();i++) {

            JSONObject productObject = new JSONObject();
            Log.e(TAG, "buyNow: passcartArray "+ passCartList.get(i).getId() );
            Log.e(TAG, "buyNow: passcartArray "+ passCartList.get(i).getQuantity() );
            try {
                // A failing put for one line skips that line only; the others are still added.
                productObject.put("productId", passCartList.get(i).getId());
                productObject.put("PID_C",passCartList.get(i).getP_IDC());
                productObject.put("productName",""+passCartList.get(i).getP_name());
                productObject.put("productPrice", ""+passCartList.get(i).getP_mrp());
                productObject.put("qnty", passCartList.get(i).getQuantity());
                productObject.put("totalPrice", passCartList.get(i).getTotal());

                Log.e(TAG, "buyNow: total price my side "+passCartList.get(i).getTotal());

                Log.e(TAG, "buyNow: jsonarray size "+ productArray.length());
                productArray.put(productObject);
            } catch (JSONException e)
            {
                e.printStackTrace();
            }
        }

        // "tax" is sent as empty text. A null noProd removes the "noOfProduct" key, because
        // JSONObject.put with a null value removes the mapping.
        try {
            jsonObject.put("user_id",sp.getString(HardwareSharedPreferance.user_id,""));
            jsonObject.put("noOfProduct",noProd);
            jsonObject.put("date", date);
            jsonObject.put("time", time);
            jsonObject.put("subTotal", finalPay);
            jsonObject.put("tax", "");
            jsonObject.put("orderTotalPrice", finalPay);
            jsonObject.put("productList", productArray);


            Log.e(TAG, "buyNow: product jsonArry &&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&& "+productArray );

        } catch (JSONException e) {
            e.printStackTrace();
            Log.e(TAG, "processLogin:exception  "+e );
        }

        Log.e(TAG, "processLogin: para " + jsonObject.toString());
        serverRequest.makeNetworkCall(Request.Method.POST, HttpUrl.CREATE_ORDER, jsonObject);
    }



    /**
     * Handles quantity messages from the cart rows, using the "addFrom" values "first", "add" and
     * "subtract". After each message it refreshes both total labels from finalPay.
     */
    public BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {


            String price = intent.getStringExtra("pricee");
            p_total = price;
            p_qty = intent.getStringExtra("number");
            p_id=intent.getStringExtra("p_id");
            p_name=intent.getStringExtra("p_name");
            p_mrp=intent.getStringExtra("p_mrp");
            p_prc=intent.getStringExtra("p_mrp");
            pid_c=intent.getStringExtra("PID_C");
            // p_total ends up holding "totalPrice", while the local price keeps "pricee", which is
            // the value the "first" branch adds to finalPay.
            p_total = intent.getStringExtra("totalPrice");

            Log.e(TAG, "onReceive: price product "+price );
            Log.e(TAG, "onReceive: product qty "+p_qty );
            Log.e(TAG, "onReceive: product id "+p_id );
            Log.e(TAG, "onReceive: product mrp "+p_mrp );
            Log.e(TAG, "onReceive: product mrp my side "+p_prc );


            String addFrom = intent.getStringExtra("addFrom");
            String product_id=intent.getStringExtra("product_id");
            // Reads "number" again as an int extra, which yields 0 when it was sent as a string;
            // the result is only logged.
            String idString = String.valueOf(intent.getIntExtra("number", 0));
            float productPrice=intent.getFloatExtra("proPrice",0);



            Log.e(TAG, "onReceive: add form qty "+addFrom );
            Log.e(TAG, "onReceive: product_id "+product_id);
            Log.e(TAG, "onReceive: p_total "+p_total);

            Log.e(TAG, "onReceive: id "+product_id+" "+idString +" pr"+productPrice);

            boolean listed = false;
            // listed becomes true if any existing line has the same product id; TextUtils.equals
            // also treats two nulls as equal.
            for (PassCart line : passCartList) listed |= TextUtils.equals(line.getId(), p_id);
            // A "first" message adds a line only once per product id. For example, finalPay 0 and
            // "pricee" "120" give 120, and a repeat for the same id changes nothing.
            if(addFrom.equals("first") && !listed) {
                finalPay = finalPay + Float.parseFloat(price);
                Log.e(TAG, "onReceive: final pay first "+finalPay );
                PassCart passCart=new PassCart();
                passCart.setQuantity(p_qty);
                passCart.setId(p_id);
                passCart.setP_name(p_name);
                passCart.setP_IDC(pid_c);
                passCart.setP_mrp(productPrice+"");
                passCart.setP_prc(p_prc);

                Log.e(TAG, "onReceive: productpr first"+productPrice );
                Log.e(TAG, "onReceive: productpr prc"+p_prc );

                passCart.setTotal(p_total);
                passCartList.add(passCart);

            }
            Log.e(TAG, "onReceive: size "+passCartList.size() );

            // A "subtract" message takes one unit price off the total. For example, finalPay 300
            // and proPrice 50 give 250.
            if(addFrom.equals("subtract")) {
                finalPay = finalPay-productPrice;
                Log.e(TAG, "onReceive: final pay subtract "+finalPay  );

                for (int i=0; i<passCartList.size(); i++) {

                    if (TextUtils.equals(passCartList.get(i).getId(), p_id)) {
                        // The matching line is replaced by a new entry appended at the end. Its
                        // total is quantity times proPrice, so "2" times 50 is stored as "100.0".
                        passCartList.remove(i);

                        Log.e(TAG, "onReceive: sub" + idString);

                        PassCart passCart = new PassCart();
                        passCart.setId(p_id);
                        passCart.setQuantity(p_qty);
                        passCart.setP_prc(p_prc);
                        Log.e(TAG, "onReceive: qty in substract "+p_qty );

                        passCart.setP_mrp(productPrice+"");
                        Log.e(TAG, "onReceive: productpr sub "+productPrice );
                        Log.e(TAG, "onReceive: productpr prc"+p_prc );

                        passCart.setP_IDC(pid_c);
                        passCart.setP_name(p_name);
                        pro_total=Float.parseFloat(p_qty)*productPrice;
                        Log.e(TAG, "onReceive: product total by sub "+pro_total);
                        passCart.setTotal(pro_total+"");
                        passCartList.add(passCart);
                    }
                }
            }
                // An "add" message adds one unit price to the total, then rebuilds the matching
                // line the same way as "subtract". For example, "3" times 50 stores a total of
                // "150.0".
                if (addFrom.equals("add")) {
                    finalPay = finalPay + productPrice;
                    Log.e(TAG, "onReceive: final pay add " + finalPay);
                    for (int i = 0; i < passCartList.size(); i++) {
                        Log.e(TAG, "onReceive: inside for ");
                        if (passCartList.get(i).getId().equals(p_id)) {
                            passCartList.remove(i);
                            PassCart passCart = new PassCart();
                            passCart.setId(p_id);
                            Log.e(TAG, "onReceive: qty in add "+p_qty );
                            Log.e(TAG, "onReceive: product id add  "+p_id );


                            passCart.setQuantity(p_qty);
                            passCart.setP_mrp(productPrice + "");
                            passCart.setP_prc(p_prc);
                            Log.e(TAG, "onReceive: product_id add "+productPrice );
                            Log.e(TAG, "onReceive: productpr prc"+p_prc );
                            passCart.setP_IDC(pid_c);
                            passCart.setP_name(p_name);
                            pro_total=Float.parseFloat(p_qty)*productPrice;
                            Log.e(TAG, "onReceive: product total by sub "+pro_total);
                            passCart.setTotal(pro_total+"");
                            passCartList.add(passCart);
                        }
                    }
                }

            // Both labels show the same running total after the currency string, for example the
            // prefix followed by " 250.0".
            String Rs=getResources().getString(R.string.Rs);

            txtTotal.setText(Rs+" "+finalPay);
            txtFinalTotal.setText(Rs+" "+finalPay);
            for (int i=0;i<passCartList.size();i++)
            {
                Log.e(TAG, "onReceive:list id "+passCartList.get(i).getId() );
                Log.e(TAG, "onReceive:list mrp "+passCartList.get(i).getP_mrp() );
            }

        }
    };


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering the receiver and dismissing the dialog stops broadcasts from reaching this
        // destroyed screen and keeps the dialog window from outliving the activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    private void onClicked() {

    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
