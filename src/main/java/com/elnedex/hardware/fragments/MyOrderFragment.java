/*
 * Shows the signed-in user's past orders in a vertical list, with cart and notification badges in
 * its toolbar, and opens a details screen for a tapped order. onCreateView checks connectivity
 * first. Only when connected does init bind the views, fill the badges from shared preferences and
 * the local notification database, and call getMyOrder. getMyOrder sends a GET keyed by the stored
 * user id. Its listener turns each row of the reply into a MyOrder, builds a new adapter over
 * myOrderArrayList and wires row taps. The list, the progress dialog and the preferences are
 * fields shared between these steps.
 */
package com.elnedex.hardware.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.elnedex.hardware.R;
import com.elnedex.hardware.activity.CartActivity;
import com.elnedex.hardware.activity.MyOrderDetailsActivity;
import com.elnedex.hardware.activity.NotificationActivity;
import com.elnedex.hardware.activity.OppsActivity;
import com.elnedex.hardware.activity.SearchActivity;
import com.elnedex.hardware.adapter.MyOrderRecyclerAdapter;
import com.elnedex.hardware.model.MyOrder;
import com.elnedex.hardware.notification.DatabaseHandler;
import com.elnedex.hardware.utils.HardwareSharedPreferance;
import com.elnedex.hardware.utils.HttpUrl;
import com.elnedex.hardware.utils.NetworkConn;
import com.elnedex.hardware.utils.ServerRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The String fields id through total and the ints ccount and ncount are written by init and by the
 * response loop; after a fetch the String fields hold the values of the last row read.
 */
public class MyOrderFragment extends Fragment {
    public static final String TAG = MyOrderFragment.class.getName();
    RecyclerView myorder_recycler;
    Toolbar toolbar;
    MyOrderRecyclerAdapter adapter;
    LinearLayout noorderfound, nointernet;
    /**
     * Owned by the fragment instance and handed to every adapter it builds, so the positions the
     * adapter reports index this same list.
     */
    ArrayList<MyOrder> myOrderArrayList = new ArrayList<MyOrder>();
    ProgressDialog progressDialog;
    SharedPreferences sp;
    SharedPreferences.Editor spedit;
    String id, status, date, time, noprod, subtotal, tax, total;
    int ccount, ncount;
    ImageView my_cart, my_notification, my_search;
    DatabaseHandler databaseHandler;
    TextView txtCount, txtCountc;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_order, container, false);
        // Without a network, init is skipped entirely, so no listeners are set and no request is
        // sent. Only the no-internet panel, a toast and OppsActivity appear, and the inflated
        // layout is still returned as the fragment's view.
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

    /**
     * Every lookup uses the passed view, so this must run after inflation; it ends by starting the
     * fetch, after the recycler and dialog the reply handler uses have been set up.
     */
    private void init(View view) {
        toolbar = (Toolbar) view.findViewById(R.id.my_order_toolbar);
        my_cart = (ImageView) view.findViewById(R.id.my_cart);
        my_notification = (ImageView) view.findViewById(R.id.my_notification);
        my_search = (ImageView) view.findViewById(R.id.my_search);
        txtCountc = (TextView) view.findViewById(R.id.txtCountc);
        txtCount = (TextView) view.findViewById(R.id.txtCount);
        noorderfound = (LinearLayout) view.findViewById(R.id.noorderfound);
        nointernet = (LinearLayout) view.findViewById(R.id.no_internet);
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please wait...!");
        progressDialog.setCanceledOnTouchOutside(false);
        sp = getActivity().getSharedPreferences(HardwareSharedPreferance.perferance_name, Activity.MODE_PRIVATE);
        // The cart count is stored as text. An empty value leaves ccount unchanged, which is 0 on
        // a fresh instance, so the badge stays hidden; a stored "3" gives ccount 3 and a visible
        // badge reading 3.
        String cartcount = sp.getString(HardwareSharedPreferance.cartcount, "");
        if (!cartcount.isEmpty()) {
            ccount = Integer.parseInt(cartcount);
        }
        if (ccount == 0) {
            txtCountc.setVisibility(View.GONE);
        } else {
            txtCountc.setVisibility(View.VISIBLE);
            txtCountc.setText(ccount + "");
        }

        databaseHandler = new DatabaseHandler(getActivity());
        // The database's count replaces the one kept from an earlier view of this fragment instance,
        // so a zero result hides the badge.
        ncount = databaseHandler.getNotificationsCount();
        if (ncount == 0) {
            txtCount.setVisibility(View.GONE);
        } else {
            txtCount.setVisibility(View.VISIBLE);
            txtCount.setText(ncount + "");
        }
        my_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(getActivity(), CartActivity.class);
                startActivity(intent);
            }
        });
        my_notification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), NotificationActivity.class);
                startActivity(intent);
            }
        });
        my_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                startActivity(intent);
            }
        });
        myorder_recycler = (RecyclerView) view.findViewById(R.id.myorder_recycler);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        myorder_recycler.setLayoutManager(layoutManager);
        getMyOrder();
    }

    /**
     * Builds a listener that does all handling of the reply, then sends the request through
     * ServerRequest with the stored user id.
     */
    private void getMyOrder() {

        ServerRequest serverRequest = new ServerRequest(getActivity(), new ServerRequest.VolleyResponseListener() {
            @Override
            public void onError(String message) {
                Log.e(TAG, "onError: " + message);
                // Any failure that ServerRequest reports reuses the no-internet panel instead of a
                // separate error view.
                nointernet.setVisibility(View.VISIBLE);
            }

            @Override
            public void onResponse(JSONObject response) {
                Log.e(TAG, "onResponse: " + response.toString());
                // optString yields an empty string when Data is missing, so such a reply falls to
                // the no-orders panel like any other text.
                if (response.optString("Data").equals("Successfully Fetch")) {
                    JSONArray jsonArray = response.optJSONArray("list");
                    // The response replaces the rows of an earlier view of this fragment instance.
                    myOrderArrayList.clear();
                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject jsonObject = jsonArray.optJSONObject(i);
                        // Each field is read by key with optString, so a missing key becomes an
                        // empty string rather than an exception; the same values are also copied
                        // into the fragment's String fields.
                        MyOrder myOrder = new MyOrder();
                        myOrder.setId(jsonObject.optString("id"));
                        id = jsonObject.optString("id");
                        myOrder.setUser_id(jsonObject.optString("user_id"));
                        myOrder.setNo_of_product(jsonObject.optString("noOfProduct"));
                        noprod = jsonObject.optString("noOfProduct");
                        myOrder.setDate(jsonObject.optString("date"));
                        date = jsonObject.optString("date");
                        myOrder.setTime(jsonObject.optString("time"));
                        time = jsonObject.optString("time");
                        myOrder.setStatus(jsonObject.optString("status"));
                        status = jsonObject.optString("status");
                        myOrder.setSubtotal(jsonObject.optString("subTotal"));
                        subtotal = jsonObject.optString("subTotal");
                        myOrder.setTax(jsonObject.optString("tax"));
                        tax = jsonObject.optString("tax");
                        myOrder.setOrdertotalprice(jsonObject.optString("orderTotalPrice"));
                        total = jsonObject.optString("orderTotalPrice");
                        Log.e(TAG, "onResponse: morder " + myOrder);

                        myOrderArrayList.add(myOrder);

                    }
                    // A new adapter is built over the same list on every successful reply and
                    // attached, so it reads every row on binding; the insert notice names the last
                    // index, for example 4 when five orders arrived.
                    adapter = new MyOrderRecyclerAdapter(myOrderArrayList, getActivity());

                    myorder_recycler.setAdapter(adapter);
                    adapter.notifyItemInserted(myOrderArrayList.size() - 1);
                    // Taps index myOrderArrayList directly, so a position is only meaningful
                    // against the list this adapter was built on.
                    adapter.setmClickListener(new MyOrderRecyclerAdapter.ItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {

                            // Every summary field of the tapped order is passed as a String extra
                            // under a fixed key, and the details screen has to read the same keys.
                            Intent intent = new Intent(getActivity(), MyOrderDetailsActivity.class);
                            intent.putExtra("subTotal",myOrderArrayList.get(position).getSubtotal());
                            intent.putExtra("id",myOrderArrayList.get(position).getId());
                            Log.e(TAG, "onItemClick: order id array " + myOrderArrayList.get(position).getId() );
                            intent.putExtra("tax",myOrderArrayList.get(position).getTax());
                            intent.putExtra("total", myOrderArrayList.get(position).getOrdertotalprice());
                            intent.putExtra("noprod", myOrderArrayList.get(position).getNo_of_product());
                            intent.putExtra("status", myOrderArrayList.get(position).getStatus());
                            intent.putExtra("date", myOrderArrayList.get(position).getDate());
                            intent.putExtra("time", myOrderArrayList.get(position).getTime());

                            Log.e(TAG, "onItemClick: status " +myOrderArrayList.get(position).getStatus() );
                            Log.e(TAG, "onItemClick: tax " +myOrderArrayList.get(position).getTax() );
                            Log.e(TAG, "onItemClick: total " +myOrderArrayList.get(position).getOrdertotalprice());
                            Log.e(TAG, "onItemClick: sub total " +myOrderArrayList.get(position).getSubtotal() );
                            Log.e(TAG, "onItemClick: date " +myOrderArrayList.get(position).getDate() );
                            Log.e(TAG, "onItemClick: time " +myOrderArrayList.get(position).getTime() );
                            startActivity(intent);
                        }
                    });


                } else {
                    // Shown for any other Data text, and the recycler keeps whatever adapter it
                    // already had.
                    noorderfound.setVisibility(View.VISIBLE);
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

        // The body is an empty object, so the request depends only on the URL.
        JSONObject jsonObject = new JSONObject();
        Log.e(TAG, "processLogin: para " + jsonObject.toString());
        Log.e(TAG, "getMyOrder: fetch order url " + HttpUrl.FETCH_MYORDER + "/" + sp.getString(HardwareSharedPreferance.user_id, ""));
        // A GET is sent with an empty JSON body; the user id is appended as a path segment,
        // so an unset id gives a URL ending in "/".
        serverRequest.makeNetworkCall(Request.Method.GET, HttpUrl.FETCH_MYORDER + "/" + sp.getString(HardwareSharedPreferance.user_id, ""), jsonObject);
    }
}
