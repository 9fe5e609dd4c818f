/*
 * Lists the sub categories of the category passed in the launching intent, as a two-column grid or
 * a single-column list. onCreate requires a network connection before anything else runs. init
 * binds the views, reads the user id and badge counts, and takes the category id. getOnclicked
 * then sets up the grid, starts the first fetch and wires the buttons. getSubCategory fills the
 * shared subCategoryArrayList from the server, attaches the current adapter and makes each item
 * open ProductListingActivity.
 */
package com.elnedex.hardware.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import com.elnedex.hardware.adapter.SubCategaryRecyclerAdapter;
import com.elnedex.hardware.model.Categary;
import com.elnedex.hardware.model.SubCategory;
import com.elnedex.hardware.notification.DatabaseHandler;
import com.elnedex.hardware.utils.HardwareSharedPreferance;
import com.elnedex.hardware.utils.HttpUrl;
import com.elnedex.hardware.utils.NetworkConn;
import com.elnedex.hardware.utils.ServerRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SubCategaryActivity extends AppCompatActivity {
    public static final String TAG =SubCategaryActivity.class.getCanonicalName();
    RecyclerView recyclerView;
    SharedPreferences sp;
    SharedPreferences.Editor spedit;
    SubCategaryRecyclerAdapter adapter;
    ArrayList<SubCategory> subCategoryArrayList=new ArrayList<>();

    Categary categary;
    ImageView back_arrow,listForm,gridForm,cart_img,notification_img,my_search;
    TextView txtCount, txtCountc;
    ProgressDialog progressDialog;
    String u_id,cat_id,s_id;
    DatabaseHandler databaseHandler;
    int ccount,ncount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_sub_categary);
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        // Without a connection only a toast is shown: no views are bound, no listeners are set and
        // no fetch is made.
        if (NetworkConn.isNetworkAvaliable(this)) {
            init();
            getOnclicked();
        } else {
            Toast.makeText(this, "Please connect to Internet", Toast.LENGTH_LONG).show();
        }
    }

    private void getOnclicked() {
        // The grid with 2 columns is the initial form, matching the GRID adapter built next.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter=new SubCategaryRecyclerAdapter(subCategoryArrayList,SubCategaryActivity.this,"GRID");
        // The adapter is attached to the RecyclerView in the response handler, not here.
        getSubCategory();

        back_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        cart_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SubCategaryActivity.this, CartActivity.class);
                startActivity(intent);
            }
        });
        notification_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SubCategaryActivity.this, NotificationActivity.class);
                startActivity(intent);
            }
        });
        my_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SubCategaryActivity.this, SearchActivity.class);
                startActivity(intent);
            }
        });

        // Switches to the single-column list. The icons swap to mark list as selected, and a new
        // LIST adapter is built over the same subCategoryArrayList before fetching again.
        listForm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listForm.setImageResource(R.drawable.list_item_red);
                gridForm.setImageResource(R.drawable.grid_item);
                LinearLayoutManager layoutManager=new LinearLayoutManager(SubCategaryActivity.this);
                recyclerView.setLayoutManager(layoutManager);
                adapter = new SubCategaryRecyclerAdapter(subCategoryArrayList,SubCategaryActivity.this, "LIST");
                getSubCategory();
                // Every adapter wraps this same ArrayList, so clearing it also empties what the
                // new adapter holds.
                subCategoryArrayList.clear();

            }
        });

        // Mirrors listForm, using GRID mode, a 2-column layout and swapped icons.
        gridForm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listForm.setImageResource(R.drawable.list_item);
                gridForm.setImageResource(R.drawable.grid_item_red);
                GridLayoutManager layoutManager=new GridLayoutManager(SubCategaryActivity.this, 2, RecyclerView.VERTICAL, false);
                recyclerView.setLayoutManager(layoutManager);
                adapter = new SubCategaryRecyclerAdapter(subCategoryArrayList,SubCategaryActivity.this, "GRID");
                getSubCategory();
                subCategoryArrayList.clear();
            }
        });
    }

    private void init() {
        recyclerView=findViewById(R.id.subcategary);
        back_arrow=findViewById(R.id.l_back_btn);
        listForm=findViewById(R.id.listForm);
        gridForm=findViewById(R.id.gridForm);
        cart_img=findViewById(R.id.my_cart);
        notification_img=findViewById(R.id.my_notification);
        my_search=findViewById(R.id.my_search);
        txtCount=findViewById(R.id.txtCount);
        txtCountc=findViewById(R.id.txtCountc);

        // Shown and dismissed through the request's showDialog and hideDialog callbacks; a touch
        // outside does not close it.
        progressDialog=new ProgressDialog(SubCategaryActivity.this);
        progressDialog.setMessage("Please wait...!");
        progressDialog.setCanceledOnTouchOutside(false);
        sp=getSharedPreferences(HardwareSharedPreferance.perferance_name, Context.MODE_PRIVATE);
        spedit=sp.edit();
        u_id=sp.getString(HardwareSharedPreferance.user_id,"");
        Log.e(TAG, "product listing init: "+ u_id);

        // cartcount is stored as text. "3" parses to 3 and shows the badge with 3, while an empty
        // value leaves ccount at 0, which hides the badge.
        String c = sp.getString(HardwareSharedPreferance.cartcount, "");
        if (!c.isEmpty()) {
            ccount = Integer.parseInt(c);
        }
        if (ccount == 0) {
            txtCountc.setVisibility(View.GONE);
        } else {
            txtCountc.setVisibility(View.VISIBLE);
            txtCountc.setText(ccount + "");
        }

//notification count
        databaseHandler = new DatabaseHandler(SubCategaryActivity.this);
        // The notification badge follows the same rule, taking its count from DatabaseHandler; a
        // count of 0 hides it.
        int n = databaseHandler.getNotificationsCount();
        if (n != 0) {
            ncount = n;
        }
        if (ncount == 0) {
            txtCount.setVisibility(View.GONE);
        } else {
            txtCount.setVisibility(View.VISIBLE);
            txtCount.setText(ncount + "");
        }

// get the category passed in the intent
        if (getIntent().hasExtra("category")) {
            categary = (Categary) getIntent().getSerializableExtra("category");
            Log.e(TAG, "init: category id "+categary.getC_id() );
            Log.e(TAG, "init: category name "+categary.getName() );
        }
        // cat_id is set only when both the category and its id are non-null.
        if (categary != null && categary.getC_id() != null)
        {
            Log.e(TAG, "init: category id "+categary.getC_id() );
            cat_id=categary.getC_id();
            Log.e(TAG, "init: cat _id "+cat_id );
        }
    }
    /**
     * Rows are appended to subCategoryArrayList without clearing it here, so items already in the
     * list stay ahead of the new ones.
     */
    private void getSubCategory() {
        ServerRequest request = new ServerRequest(SubCategaryActivity.this, new ServerRequest.VolleyResponseListener() {
            @Override
            public void onError(String message) {
                Log.e(TAG, "onError: "+message );
            }

            @Override
            public void onResponse(JSONObject response) {
                Log.e(TAG, "onResponse: "+response.toString() );
                if (response.optString("Data").equals("Fetch Successfully")) {
                    JSONArray list = response.optJSONArray("list");
                    for (int i = 0; i < list.length(); i++) {
                        JSONObject res = list.optJSONObject(i);
                        SubCategory sub = new SubCategory();
                        sub.setS_id(res.optString("s_id"));
                        // s_id ends up holding the id of the last entry in the list.
                        s_id= res.optString("s_id");
                        Log.e(TAG, "onResponse: s id "+res.optString("s_id"));
                        sub.setS_name(res.optString("subcat_name"));
                        sub.setS_image(res.optString("subcat_image"));
                        Log.e(TAG, "onResponse: image subcategory "+res.optString("subcat_image"));
                        subCategoryArrayList.add(sub);
                    }
                    // The adapter is attached after all rows are added. notifyItemInserted names
                    // only the last position, e.g. 5 rows gives position 4.
                    recyclerView.setAdapter(adapter);
                    adapter.notifyItemInserted(subCategoryArrayList.size()- 1);
                    // Click positions index the same list, so the tapped SubCategory is passed to
                    // ProductListingActivity as the "proListing" extra.
                    adapter.setmClickListener(new SubCategaryRecyclerAdapter.ItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {

                            Intent intent=new Intent(SubCategaryActivity.this, ProductListingActivity.class);
                            intent.putExtra("proListing",subCategoryArrayList.get(position));
                            startActivity(intent);

                        }
                    });

                } else
                {
                    // Any Data other than the success text shows "Empty" and leaves the list
                    // unchanged.
                    Toast.makeText(SubCategaryActivity.this, "Empty", Toast.LENGTH_SHORT).show();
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


        //add params <key,value>
        JSONObject json = new JSONObject();

        // The empty JSON object is the only body sent. The path is SUB_CATEGORY/cat_id/u_id, e.g.
        // category 4 and user 17 give SUB_CATEGORY + "/4/17".
        Log.e(TAG, "processLogin: para " +json. toString());
        //request the sub categories of the category
        request.makeNetworkCall(Request.Method.GET,HttpUrl.SUB_CATEGORY+"/"+cat_id+"/"+u_id, json);


    }
}
