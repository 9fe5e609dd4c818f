/*
 * Searches products by text: the SearchView reports submitted queries to this activity, which
 * posts the trimmed query to the server and lists the matching groups. Each submit clears the
 * previous results first. A successful response builds a fresh list layout and adapter over
 * searchArrayList; any other response shows the empty-state text. Tapping a result opens the
 * detail screen with the chosen Group.
 */
package com.elnedex.hardware.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.elnedex.hardware.R;
import com.elnedex.hardware.adapter.SearchRecyclerAdapter;
import com.elnedex.hardware.model.Group;
import com.elnedex.hardware.utils.HttpUrl;
import com.elnedex.hardware.utils.ServerRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchActivity extends AppCompatActivity implements SearchView.OnQueryTextListener {
    public static final String TAG = SearchActivity.class.getName();
    private ArrayList<Group> searchArrayList;
    LinearLayout llsnackbar;
    RecyclerView rvlist;
    TextView txtEmpty;
    SearchView mSearchView;
    ProgressDialog progressDialog;
    private RecyclerView recyclerView;
    private SearchRecyclerAdapter searchAdapter;
    Context context;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_search);

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        context = SearchActivity.this;

        // recyclerView and rvlist both look up R.id.rvList, so they refer to the same view;
        // results are bound through recyclerView.
        recyclerView = findViewById(R.id.rvList);

        searchArrayList = new ArrayList<>();
        init();
        setupSearchView();
    }


    private void setupSearchView() {
        // Keeps the search field expanded instead of showing only an icon; the submit button sends
        // the query to onQueryTextSubmit.
        mSearchView.setIconifiedByDefault(false);
        //set query listener
        mSearchView.setOnQueryTextListener(this);

        // Turn on the search submit button and make it work
        mSearchView.setSubmitButtonEnabled(true);

        mSearchView.setQueryHint("Search Products");
    }

    private void init() {
        llsnackbar = findViewById(R.id.llSnackBar);
        rvlist = findViewById(R.id.rvList);
        txtEmpty = findViewById(R.id.txtEmpty);
        mSearchView = (SearchView) findViewById(R.id.search_view);
        progressDialog = new ProgressDialog(SearchActivity.this);
        progressDialog.setMessage("Please wait...!");
        progressDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        Log.d(TAG, "onQueryTextSubmit: " + query.trim());
        getProducts(query.trim());
        // Returning true tells the SearchView the submit was handled here.
        return true;
    }

    private void getProducts(String product) {

        // Old results are cleared and the existing adapter notified before the request, so they
        // disappear while waiting; the null checks cover the first search, when no adapter exists
        // yet.
        if (searchArrayList != null) {
            searchArrayList.clear();
        }
        if (searchAdapter != null) {
            searchAdapter.notifyDataSetChanged();
        }
        Log.e(TAG, "getProducts: search product trim " + product);

        ServerRequest serverRequest = new ServerRequest(SearchActivity.this, new ServerRequest.VolleyResponseListener() {
            @Override
            public void onError(String message) {
                Log.e(TAG, "onError: " + message);
                Toast.makeText(SearchActivity.this, "No Internet Connection.", Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onResponse(JSONObject response) {
                Log.e(TAG, "onResponse: "+response.toString());

                // This endpoint's success marker is "Successfully Fetch", worded differently from
                // the listing screen's "Fetch Successfully"; each screen compares against its own.
                if (response.optString("Data").equals("Successfully Fetch")) {
                    txtEmpty.setVisibility(View.GONE);

                    JSONArray jsonArray = response.optJSONArray("list");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.optJSONObject(i);

                        // Only name, subcategory id, category id and image are copied; other Group
                        // fields stay unset for the detail screen.
                        Group produtsearch = new Group();

                        produtsearch.setProduct_group_name(jsonObject.optString("product_group_name"));
                        produtsearch.setSubcat_cat_id(jsonObject.optString("subcat_cat_id"));
                        produtsearch.setCt_id(jsonObject.optString("ct_id"));
                        produtsearch.setImage(jsonObject.optString("image"));

                        searchArrayList.add(produtsearch);
                    }

                    // A new layout manager and adapter are created on every successful search, and
                    // the click listener is attached to that new adapter.
                    LinearLayoutManager mLayoutManager = new LinearLayoutManager(SearchActivity.this);
                    recyclerView.setLayoutManager(mLayoutManager);
                    searchAdapter = new SearchRecyclerAdapter(searchArrayList, SearchActivity.this);
                    recyclerView.setAdapter(searchAdapter);

                    searchAdapter.setnClickListener(new SearchRecyclerAdapter.ItemListener() {
                        @Override
                        public void onItemClick(View view, int position) {

                            Intent intent = new Intent(SearchActivity.this, ProductDetailActivity.class);
                            intent.putExtra("proDetails",searchArrayList.get(position));
                            startActivity(intent);
                        }
                    });
                } else {
                    txtEmpty.setVisibility(View.VISIBLE);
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

        // The query goes in a JSON body; a submitted "  drill " becomes {"search":"drill"} after
        // trimming in onQueryTextSubmit.
        JSONObject obj = new JSONObject();
        try {
            obj.put("search", product);

        } catch (JSONException e) {
            e.printStackTrace();
            Log.e(TAG, "processLogin:exception  " + e);
        }
        Log.e(TAG, "processLogin: para " + obj.toString());
        serverRequest.makeNetworkCall(Request.Method.POST, HttpUrl.SEARCH_PRODUCT, obj);
    }

    /**
     * Both branches are empty and false is returned so the SearchView performs its default action;
     * typing alone never starts a search.
     */
    @Override
    public boolean onQueryTextChange(String newText) {
        if (TextUtils.isEmpty(newText)) {
        } else {
        }
        return false;
    }

    /**
     * Required override with no behavior here.
     */
    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }
}
