/*
 * Shows a product list fetched for the stored user id, either as a two-column grid or as a
 * single-column list, and opens a product detail screen for a tapped item. onCreateView checks
 * connectivity and only then calls init, which reads the user id, sets up grid mode and starts
 * getExploreData. The list and grid icons each build a new adapter in their mode and refetch.
 * getExploreData's listener refills exploreArrayList, attaches the current adapter and wires taps.
 * exploreArrayList, adapter and u_id are fields shared by all of these steps.
 */
package com.elnedex.hardware.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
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
import android.widget.Toast;

import com.android.volley.Request;
import com.elnedex.hardware.R;
import com.elnedex.hardware.activity.OppsActivity;
import com.elnedex.hardware.activity.ProductDetailActivity;
import com.elnedex.hardware.adapter.PriceUpdateRecyclerAdapter;
import com.elnedex.hardware.model.Group;
import com.elnedex.hardware.utils.HardwareSharedPreferance;
import com.elnedex.hardware.utils.HttpUrl;
import com.elnedex.hardware.utils.NetworkConn;
import com.elnedex.hardware.utils.ServerRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PriceUpdatedProducts extends Fragment {
    private Toolbar toolbar;
    private ImageView list_image, grid_image;
    RecyclerView explore_recycler;
    public static final String TAG = ExploreFragment.class.getName();
    SharedPreferences sp;
    SharedPreferences.Editor spedit;
    PriceUpdateRecyclerAdapter adapter;
    ProgressDialog progressDialog;
    LinearLayout nointernet;
    String u_id;

    /**
     * Every adapter this fragment creates is given this same list, and tap positions index it.
     */
    ArrayList<Group> exploreArrayList = new ArrayList<Group>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.recent_product_explore, container, false);
        // Without a network, init never runs, so no request is sent and the toggle icons get no
        // listeners.
        if (NetworkConn.isNetworkAvaliable(getActivity())) {
            init(view);
        } else {
            startActivity(new Intent(getContext(), OppsActivity.class));
            nointernet = (LinearLayout) view.findViewById(R.id.no_internet);
            nointernet.setVisibility(View.VISIBLE);
            Toast.makeText(getActivity(), "Please connect to Internet", Toast.LENGTH_LONG).show();
        }
        return view;
    }

    private void init(View view) {
        sp = getActivity().getSharedPreferences(HardwareSharedPreferance.perferance_name, Activity.MODE_PRIVATE);
        spedit = sp.edit();
        // Read once here; refetches from the toggles reuse this value, and an empty id gives a URL
        // ending in "/".
        u_id = sp.getString(HardwareSharedPreferance.user_id, "");
        Log.e(TAG, "explore fragment init: " + u_id);
        list_image = (ImageView) view.findViewById(R.id.package_list_img_id);
        grid_image = (ImageView) view.findViewById(R.id.package_grid_img_id);
        explore_recycler = (RecyclerView) view.findViewById(R.id.explore_recycler1);
        toolbar = (Toolbar) view.findViewById(R.id.explore_toolbar_id);
        nointernet = (LinearLayout) view.findViewById(R.id.no_internet);
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please wait...!");
        progressDialog.setCanceledOnTouchOutside(false);
        // Grid is the starting mode: its icon gets the red drawable, and the layout manager and
        // adapter below are both grid.
        list_image.setImageResource(R.drawable.list_item);
        grid_image.setImageResource(R.drawable.grid_item_red);
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2, LinearLayoutManager.VERTICAL, false);
        explore_recycler.setLayoutManager(layoutManager);
        // This adapter is not attached here; the recycler first receives it when a successful
        // reply arrives.
        adapter = new PriceUpdateRecyclerAdapter(exploreArrayList, getActivity(), "GRID");
        getExploreData();
        // Drops rows left from an earlier view of this instance.
        exploreArrayList.clear();
        //on click on list image
        list_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Red marks the active mode, and the other icon is reset to its plain drawable.
                list_image.setImageResource(R.drawable.list_item_red);
                grid_image.setImageResource(R.drawable.grid_item);
                // A single-column vertical list, in place of the two-column grid that the other
                // icon restores.
                LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
                explore_recycler.setLayoutManager(layoutManager);
                // Each toggle replaces the adapter with one in the new mode and sets it on the
                // recycler over the emptied list; the refetch then fills it.
                adapter = new PriceUpdateRecyclerAdapter(exploreArrayList, getActivity(), "LIST");
                getExploreData();
                exploreArrayList.clear();
                explore_recycler.setAdapter(adapter);
            }
        });
        //on click on grid image
        grid_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                list_image.setImageResource(R.drawable.list_item);
                grid_image.setImageResource(R.drawable.grid_item_red);
                GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2, LinearLayoutManager.VERTICAL, false);
                explore_recycler.setLayoutManager(layoutManager);
                adapter = new PriceUpdateRecyclerAdapter(exploreArrayList, getActivity(), "GRID");
                getExploreData();
                exploreArrayList.clear();
                explore_recycler.setAdapter(adapter);
            }
        });
    }

    /**
     * Sends one GET for the stored user id. The listener uses whichever adapter the field holds
     * when the reply is handled.
     */
    private void getExploreData() {
        ServerRequest serverRequest = new ServerRequest(getActivity(), new ServerRequest.VolleyResponseListener() {
            @Override
            public void onError(String message) {
                Log.e(TAG, "onError: " + message);
                // Failures only show a toast and leave the list and recycler as they were.
                Toast.makeText(getActivity(), "No Internet Connection", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(JSONObject response) {
                Log.e(TAG, "onResponse: " + response.toString());
                // The success text differs from the orders screen; anything else shows an "Empty"
                // toast and adds no rows.
                if (response.optString("Data").equals("Fetch Successfully")) {
                    JSONArray jsonArray = response.optJSONArray("list");
                    // The response replaces the rows, so a second toggle's answer does not add
                    // them twice.
                    exploreArrayList.clear();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.optJSONObject(i);
                        Group group = new Group();
                        // Keys are read with optString, so a missing one becomes an empty string.
                        group.setCt_id(jsonObject.optString("ct_id"));
                        group.setSubcat_cat_id(jsonObject.optString("subcat_cat_id"));
                        group.setProduct_group_name(jsonObject.optString("product_group_name"));
                        group.setImage(jsonObject.optString("image"));
                        Log.e(TAG, "onResponse: image group " + jsonObject.optString("image"));
                        // Inserting at index 0 reverses the server's order: rows A, B, C arrive
                        // and the list ends as C, B, A.
                        exploreArrayList.add(0, group);

                    }
                    // The adapter is attached again once data has arrived; a toggle without a
                    // successful response leaves the emptied list showing.
                    explore_recycler.setAdapter(adapter);

                    // The notice names the last index, for example 2 for three rows; the adapter
                    // was just attached, so it reads the whole list in any case.
                    adapter.notifyItemInserted(exploreArrayList.size() - 1);
                    // The tap listener is set on the current adapter after each successful reply,
                    // so an adapter built by a toggle gets its listener once its data arrives.
                    adapter.setmClickListener(new PriceUpdateRecyclerAdapter.ItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {

                            Intent intent = new Intent(getActivity(), ProductDetailActivity.class);
                            // The whole Group goes under "proDetails", so it travels as an object
                            // extra rather than as separate strings.
                            intent.putExtra("proDetails", exploreArrayList.get(position));
                            startActivity(intent);
                        }

                        @Override
                        public void onClickLG(int position, String value) {

                        }
                    });

                } else {
                    // Any other Data text, including the empty string from a missing key, only
                    // shows a toast.
                    Toast.makeText(getActivity(), "Empty", Toast.LENGTH_SHORT).show();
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

        // The body is an empty object, and the user id travels in the URL path instead.
        JSONObject jsonObject = new JSONObject();

        Log.e(TAG, "processLogin: para " + jsonObject.toString());
        serverRequest.makeNetworkCall(Request.Method.GET, HttpUrl.EXPLORE_PRODUCTS + "/" + u_id, jsonObject);

    }
}
