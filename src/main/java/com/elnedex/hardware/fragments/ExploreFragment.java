/*
 * Shows product groups from the server as a grid or a list and opens a product detail screen when
 * one is tapped. onCreateView runs init only when NetworkConn reports a connection. init reads the
 * stored user id, sets the grid layout and builds an ExploreRecyclerAdapter over the shared
 * exploreArrayList; getExploreData then fetches the first page, refills that list and attaches the
 * adapter. The constructor flag picks the endpoint and JSON key names, and when it is set the
 * fragment is not handed to the adapter as its GetMoreData. getMoredata asks for the next 100 rows
 * at an offset equal to the list's size and passes them to the adapter.
 */
package com.elnedex.hardware.fragments;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.android.volley.Request;
import com.elnedex.hardware.R;
import com.elnedex.hardware.activity.OppsActivity;
import com.elnedex.hardware.activity.ProductDetailActivity;
import com.elnedex.hardware.adapter.ExploreRecyclerAdapter;
import com.elnedex.hardware.model.Group;
import com.elnedex.hardware.utils.HardwareSharedPreferance;
import com.elnedex.hardware.utils.HttpUrl;
import com.elnedex.hardware.utils.NetworkConn;
import com.elnedex.hardware.utils.ServerRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class ExploreFragment extends Fragment implements ExploreRecyclerAdapter.GetMoreData {

    public final static String TAG = ExploreFragment.class.getName();

    private int lastRang = 0;
    ExploreRecyclerAdapter adapter;

    RecyclerView explore_recycler;
    private Toolbar toolbar;
    private ImageView list_image, grid_image;
    /**
     * The same list object is passed to every adapter built here and is indexed by the click
     * handler; getExploreData clears and refills it in place rather than replacing it.
     */
    ArrayList<Group> exploreArrayList = new ArrayList<>();
    ProgressDialog progressDialog;
    ProgressBar progressBottom;
    LinearLayout nointernet;
    /**
     * Offset for the next page: starts at 100, is set to the list size after each first-page load,
     * and is set again before each page request.
     */
    int value = 100;
    /**
     * Set once by the constructor: true selects EXPLORE_PRODUCTS_UPDATE_PRICE with camelCase keys
     * and no paging callback, false selects the per-user EXPLORE_PRODUCTS list with snake_case
     * keys.
     */
    boolean isComingFromNot;
    SharedPreferences sp;
    SharedPreferences.Editor spedit;
    /**
     * Read in init; it is an empty string when no id is stored, which leaves an empty path segment
     * before the query in the request URL.
     */
    String u_id;

    @SuppressLint("ValidFragment")
    public ExploreFragment(boolean isComingFromNot) {
        this.isComingFromNot = isComingFromNot;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_explore, container, false);


        // Without a connection init is skipped: OppsActivity is started and the no_internet view
        // is shown instead, so this call sends no request and sets no layout manager or adapter on
        // the recycler.
        if (NetworkConn.isNetworkAvaliable(getActivity())) {
            init(view);
        } else {

            startActivity(new Intent(getContext(), OppsActivity.class));
            nointernet = view.findViewById(R.id.no_internet);
            nointernet.setVisibility(View.VISIBLE);
            Toast.makeText(getActivity(), "Please connect to Internet", Toast.LENGTH_LONG).show();

        }
        return view;
    }

    private void init(View view) {

        sp = getActivity().getSharedPreferences(HardwareSharedPreferance.perferance_name, Context.MODE_PRIVATE);
        spedit = sp.edit();
        u_id = sp.getString(HardwareSharedPreferance.user_id, "");
        Log.e(TAG, "explore fragment init: " + u_id);

        list_image = view.findViewById(R.id.package_list_img_id);
        grid_image = view.findViewById(R.id.package_grid_img_id);
        progressBottom = view.findViewById(R.id.progressBottom);

        explore_recycler = view.findViewById(R.id.explore_recycler);
        toolbar = view.findViewById(R.id.explore_toolbar_id);

        nointernet = view.findViewById(R.id.no_internet);

        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please wait...!");
        progressDialog.setCanceledOnTouchOutside(false);
        // The grid starts selected. The red icon marks the active layout, and the plain icon marks
        // the other one.
        list_image.setImageResource(R.drawable.list_item);
        grid_image.setImageResource(R.drawable.grid_item_red);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2, LinearLayoutManager.VERTICAL, false);
        explore_recycler.setLayoutManager(gridLayoutManager);
        // The adapter is not attached here; getExploreData's response calls setAdapter once rows
        // exist. Passing null instead of this leaves the price-updated list without a GetMoreData
        // callback.
        adapter = new ExploreRecyclerAdapter(exploreArrayList, getActivity(), "GRID", isComingFromNot ? null : this);

        // The clear that follows runs after the request is started. onResponse clears again before
        // adding, so the rows end up the same whichever runs first.
        getExploreData();
        exploreArrayList.clear();


        // Switches to a single-column list and swaps the icon colours so the red one marks the
        // active layout.
        list_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                list_image.setImageResource(R.drawable.list_item_red);
                grid_image.setImageResource(R.drawable.grid_item);

                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
                explore_recycler.setLayoutManager(linearLayoutManager);
                // Switching layout builds a fresh adapter over the shared list and refetches. The
                // emptied list is shown through the fresh adapter until data arrives, so no adapter
                // reads rows that are gone.
                adapter = new ExploreRecyclerAdapter(exploreArrayList, getActivity(), "LIST", isComingFromNot ? null : ExploreFragment.this);

                getExploreData();
                exploreArrayList.clear();
                explore_recycler.setAdapter(adapter);
            }
        });

        // Restores the two-column grid that init sets up; unlike init, it attaches the new adapter
        // at once.
        grid_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                list_image.setImageResource(R.drawable.list_item);
                grid_image.setImageResource(R.drawable.grid_item_red);

                GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2, LinearLayoutManager.VERTICAL, false);
                explore_recycler.setLayoutManager(gridLayoutManager);
                adapter = new ExploreRecyclerAdapter(exploreArrayList, getActivity(), "GRID", isComingFromNot ? null : ExploreFragment.this);

                getExploreData();
                exploreArrayList.clear();
                explore_recycler.setAdapter(adapter);
            }
        });


    }

    /**
     * Loads the first page for the current mode into exploreArrayList. The modal progressDialog is
     * shown and hidden around the call through showDialog and hideDialog.
     */
    private void getExploreData() {

        ServerRequest request = new ServerRequest(getActivity(), new ServerRequest.VolleyResponseListener() {
            @Override
            public void onError(String message) {
                // A failed request is only logged; the list and the adapter keep whatever they
                // held.
                Log.e(TAG, "onError: " + message);
            }

            @Override
            public void onResponse(JSONObject response) {
                Log.e(TAG, "onResponse: " + response.toString());
                // Success is recognised only by the exact text "Fetch Successfully" under Data. A
                // missing Data key gives "" from optString and falls through to the Empty toast.
                if (response.optString("Data").equals("Fetch Successfully")) {

                    JSONArray jsonArray = response.optJSONArray("list");
                    // The response replaces the rows, so a second toggle's answer does not add
                    // them twice.
                    exploreArrayList.clear();

                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject jsonObject = jsonArray.optJSONObject(i);

                        Group productData = new Group();

                        // The two endpoints name the same fields differently: categoryId, subcatId
                        // and groupName for the price-updated list, ct_id, subcat_cat_id and
                        // product_group_name for the per-user one. image is shared by both.
                        if(isComingFromNot) {
                            productData.setCt_id(jsonObject.optString("categoryId"));
                            productData.setSubcat_cat_id(jsonObject.optString("subcatId"));
                            productData.setProduct_group_name(jsonObject.optString("groupName"));
                            productData.setImage(jsonObject.optString("image"));
                        }else{
                            productData.setCt_id(jsonObject.optString("ct_id"));
                            productData.setSubcat_cat_id(jsonObject.optString("subcat_cat_id"));
                            productData.setProduct_group_name(jsonObject.optString("product_group_name"));
                            productData.setImage(jsonObject.optString("image"));
                        }
                        Log.e(TAG, "onResponse: image group " + jsonObject.optString("image"));
                        // Inserting at size() appends, which keeps the server's order.
                        exploreArrayList.add(exploreArrayList.size(), productData);
                    }

                    // Attaching here, after the rows are in, also covers init, which does not
                    // attach the adapter itself.
                    explore_recycler.setAdapter(adapter);
                    // value records how many rows the first page returned: the offset of the next page.
                    value = exploreArrayList.size();
                    // Only the last position is notified, for example 99 for 100 rows; setAdapter
                    // just above already makes the recycler read the whole list.
                    adapter.notifyItemInserted(exploreArrayList.size() - 1);

                    // The listener is set again on each successful response because the toggles
                    // replace the adapter. position indexes exploreArrayList, so the adapter's
                    // rows must match that list.
                    adapter.setmClickListener(new ExploreRecyclerAdapter.ItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            Intent intent = new Intent(getActivity(), ProductDetailActivity.class);
                            // Group travels as an Intent extra, which compiles only because Group
                            // is Serializable or Parcelable.
                            intent.putExtra("proDetails", exploreArrayList.get(position));
                            startActivity(intent);
                        }

                        @Override
                        public void onClickLG(int pos, String like_guest) {

                        }
                    });
                } else {

                    // Toast message print >response getting false.
                    Toast.makeText(getActivity(), "Empty", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void showDialog() {
                // The dialog blocks the screen, and setCanceledOnTouchOutside(false) in init keeps
                // outside taps from closing it.
                progressDialog.show();
            }

            @Override
            public void hideDialog() {
                progressDialog.dismiss();
            }
        });

        JSONObject requestPara = new JSONObject();
        Log.e(TAG, "processLogin: para " + requestPara.toString());
        if(isComingFromNot){
            // Both requests send an empty JSON body. All parameters travel in the
            // URL.
            request.makeNetworkCall(Request.Method.GET, HttpUrl.EXPLORE_PRODUCTS_UPDATE_PRICE, requestPara);
        }else {
            // The first load of the per-user list asks for offset 0 with 100 rows per page; later
            // pages come through getMoredata.
            request.makeNetworkCall(Request.Method.GET, HttpUrl.EXPLORE_PRODUCTS + "/" + u_id + "?&recordsPerPage=100&recordsOffset=0", requestPara);
        }

    }

    /**
     * Called through the GetMoreData interface by an adapter that was handed this fragment. It
     * requests the next page of the per-user list and passes the parsed rows to
     * adapter.setMoreItems instead of adding them to exploreArrayList here.
     */
    @Override
    public void getMoredata(int id) {

        ServerRequest request = new ServerRequest(getActivity(), new ServerRequest.VolleyResponseListener() {
            @Override
            public void onError(String message) {
                Log.e(TAG, "onError: " + message);
            }

            @Override
            public void onResponse(JSONObject response) {
                Log.e(TAG, "onResponse: " + response.toString());
                if (response.optString("Data").equals("Fetch Successfully")) {

                    JSONArray jsonArray = response.optJSONArray("list");
                    // A fresh list is built for each page, so setMoreItems receives only the new
                    // rows.
                    ArrayList<Group> moreItems = new ArrayList<>();

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.optJSONObject(i);

                        Group productData = new Group();

                        // Paging always reads the snake_case keys, because getMoredata only ever
                        // queries EXPLORE_PRODUCTS; the price-updated list takes no page, so its
                        // adapter is handed no GetMoreData.
                        productData.setCt_id(jsonObject.optString("ct_id"));
                        productData.setSubcat_cat_id(jsonObject.optString("subcat_cat_id"));
                        productData.setProduct_group_name(jsonObject.optString("product_group_name"));
                        productData.setImage(jsonObject.optString("image"));
                        Log.e(TAG, "onResponse: image group " + jsonObject.optString("image"));
                        moreItems.add(moreItems.size(), productData);
                    }
                    // Passes this page's rows to the adapter, with this fragment again as the
                    // callback.
                    adapter.setMoreItems(moreItems, ExploreFragment.this);

                } else {

                    // Toast message print >response getting false.
                    Toast.makeText(getActivity(), "Empty", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void showDialog() {
                // Paging shows the bottom spinner instead of the modal dialog, so the list stays
                // usable while the next page loads. INVISIBLE keeps the spinner's space in the
                // layout.
                progressBottom.setVisibility(View.VISIBLE);
            }

            @Override
            public void hideDialog() {
                progressBottom.setVisibility(View.INVISIBLE);
            }
        });

        JSONObject requestPara = new JSONObject();

        // The next page starts where the list has reached: offsets 100, 200, 300 after 100-row pages.
        value = exploreArrayList.size();
        Log.e(TAG, "processLogin: para " + requestPara.toString());
        // Uses the same endpoint and page size as the first load and differs only in
        // recordsOffset.
        request.makeNetworkCall(Request.Method.GET, HttpUrl.EXPLORE_PRODUCTS + "/" + u_id + "?&recordsPerPage=100&recordsOffset=" + value, requestPara);
    }
}
