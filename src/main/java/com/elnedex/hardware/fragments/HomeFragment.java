/*
 * Builds a store home screen: when the network is up, it binds the views and reads the user id and
 * cart count from shared preferences and the unread notification count from a local database. It
 * then fires separate GET requests for categories, two product-group rows, top and bottom banners
 * and a last-update date, and each response fills a list and an adapter or a slider. Several of
 * these requests show and hide one shared ProgressDialog. The new-products row loads further pages
 * through the GetMoreData callback: getExploreData(false) resets the offset in value, and
 * getMoredata advances it by 100. Without a network the fragment opens OppsActivity and shows a
 * toast, and it binds no views.
 */
package com.elnedex.hardware.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.elnedex.hardware.R;
import com.elnedex.hardware.activity.CartActivity;
import com.elnedex.hardware.activity.ExploreActivity;
import com.elnedex.hardware.activity.NotificationActivity;
import com.elnedex.hardware.activity.OppsActivity;
import com.elnedex.hardware.activity.ProductDetailActivity;
import com.elnedex.hardware.activity.SearchActivity;
import com.elnedex.hardware.activity.SubCategaryActivity;
import com.elnedex.hardware.adapter.CategaryRecyclerAdapter;
import com.elnedex.hardware.adapter.HomeAdpExplore;
import com.elnedex.hardware.model.Banner;
import com.elnedex.hardware.model.Categary;
import com.elnedex.hardware.model.Group;
import com.elnedex.hardware.notification.DatabaseHandler;
import com.elnedex.hardware.utils.HardwareSharedPreferance;
import com.elnedex.hardware.utils.HttpUrl;
import com.elnedex.hardware.utils.NetworkConn;
import com.elnedex.hardware.utils.ServerRequest;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeFragment extends Fragment implements HomeAdpExplore.GetMoreData {
    public static final String TAG = HomeFragment.class.getCanonicalName();
    /**
     * Static, so getInstance overwrites them on every call and all instances share them; the last
     * instance created is the one held here.
     */
    public static Fragment f;
    public static FragmentManager fm;
    /**
     * Set only through getInstance; nothing else in this class reads it.
     */
    private static Context context;
    ImageView cart, notification, search;
    TextView last_update, txtCount, txtCountc, viewNewUpdateProduct, viewUpdateProduct;
    RecyclerView categary_recycler;
    CategaryRecyclerAdapter adapter;
    ArrayList<Categary> categaryArrayList = new ArrayList<>();
    LinearLayout nointernet;
    ProgressDialog progressDialog;
    DatabaseHandler databaseHandler;
    /**
     * Badge counts: ncount is read from the notification database and ccount from the saved cart
     * count string, and a zero hides the matching badge.
     */
    int ncount = 0, ccount = 0;
    ImageView imgBottom;
    RecyclerView recentRecycle, newRecycle;
    HomeAdpExplore adapterRecent, adapterNew;
    ArrayList<Banner> bannersTop = new ArrayList<>();
    ArrayList<Banner> bannersBot = new ArrayList<>();
    SliderLayout view_pager_id, view_pager_idb;
    SharedPreferences sp;
    SharedPreferences.Editor spedit;
    String u_id;

    // for pagination
    int value = 0;
    /**
     * Backs the horizontal row filled from the price-update endpoint; it is cleared when
     * getExploreData(true) runs.
     */
    ArrayList<Group> exploreArrayListRecent = new ArrayList<>();
    /**
     * Backs the horizontal row filled from the paged explore endpoint; getMoredata passes later
     * pages to adapterNew rather than adding them here directly.
     */
    ArrayList<Group> exploreArrayListNew = new ArrayList<>();
    ProgressBar progressBottom;
    private TextView txtVersion;

    /**
     * Creates a fresh fragment and stores it, the fragment manager and the context in static
     * fields before returning it.
     */
    public static Fragment getInstance(FragmentManager fm, Context ctx) {
        f = new HomeFragment();
        HomeFragment.fm = fm;
        context = ctx;
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        // init must run before the requests, because their callbacks use the views and
        // progressDialog, and productProcess and getExploreData(false) put u_id into their URLs.
        // The requests run asynchronously, so their responses can arrive in any order.
        if (NetworkConn.isNetworkAvaliable(getActivity())) {
            init(view);
            productProcess();
            getExploreData(true);
            getExploreData(false);
            bannerTop();
            onClicked();
            bottomBaner();
            getDateTime();
            populateVersion();
        } else {
            // The views are never bound on this path, so the inflated layout is returned empty of
            // data.
            startActivity(new Intent(getContext(), OppsActivity.class));
            Toast.makeText(getActivity(), "Please connect to Internet", Toast.LENGTH_LONG).show();
        }

        return view;
    }

    /**
     * Reads the installed versionName from the package manager; if the lookup throws
     * NameNotFoundException, the label shows "Version" followed by an empty string.
     */
    private void populateVersion() {
        String versionName = "";
        try {
            versionName = getContext().getPackageManager()
                    .getPackageInfo(getContext().getPackageName(), 0).versionName;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // There is no space between the word and the version, so versionName "1.2" displays as
        // "Version1.2".
        txtVersion.setText("Version" + versionName);
    }

    /**
     * Fetches the last-update date and writes it into last_update. The empty showDialog and
     * hideDialog callbacks mean this request shows no progress indicator.
     */
    private void getDateTime() {

        ServerRequest request = new ServerRequest(getActivity(), new ServerRequest.VolleyResponseListener() {
            @Override
            public void onError(String message) {
                Log.e(TAG, "onError: " + message);
                Toast.makeText(getActivity(), "No Internet Connection.", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(JSONObject response) {
                Log.e(TAG, "onResponse: " + response.toString());

                String message = response.optString("Data");
                if (message.equals("Fetch Successfully")) {
                    JSONArray dataArray = response.optJSONArray("list");
                    // Each item overwrites the label, so when the list holds several entries only
                    // the last entry's lastdate stays on screen.
                    for (int i = 0; i < dataArray.length(); i++) {
                        JSONObject dataObj = dataArray.optJSONObject(i);

                        String date_time = dataObj.optString("lastdate");
                        last_update.setText(date_time);


                    }
                } else {

                    // On any message other than the success text, the server's own "Data" value is
                    // shown as the toast.
                    Toast.makeText(getActivity(), "" + response.optString("Data"), Toast.LENGTH_SHORT).show();
                }


            }

            @Override
            public void showDialog() {
            }

            @Override
            public void hideDialog() {
            }
        });

        JSONObject paramObj = new JSONObject();

        Log.e(TAG, "processLogin: para update date " + paramObj.toString());

        request.makeNetworkCall(Request.Method.GET, HttpUrl.UPDATE_DATE, paramObj);

    }

    /**
     * Binds every view, wires the two "view all" links, creates the shared progress dialog, and
     * loads u_id and the two badge counts. It runs once for each view created on the online path.
     */
    private void init(View view) {
        cart = view.findViewById(R.id.cart);
        notification = view.findViewById(R.id.notification);
        search = view.findViewById(R.id.search);
        categary_recycler = view.findViewById(R.id.categary_recycler);
        recentRecycle = view.findViewById(R.id.recentRecycle);
        newRecycle = view.findViewById(R.id.newRecycle);
        progressBottom = view.findViewById(R.id.progressBottom);
        // A one-span GridLayoutManager with horizontal orientation lays out a single scrolling
        // row; each row gets its own manager because a layout manager serves only one
        // RecyclerView.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 1, RecyclerView.HORIZONTAL, false);
        GridLayoutManager gridLayoutManagerNew = new GridLayoutManager(getContext(), 1, RecyclerView.HORIZONTAL, false);
        recentRecycle.setLayoutManager(gridLayoutManager);
        newRecycle.setLayoutManager(gridLayoutManagerNew);
        imgBottom = view.findViewById(R.id.imgBottom);
        view_pager_id = view.findViewById(R.id.view_pager_id);
        view_pager_idb = view.findViewById(R.id.view_pager_idb);
        last_update = view.findViewById(R.id.last_update);
        txtCount = view.findViewById(R.id.txtCount);
        txtCountc = view.findViewById(R.id.txtCountc);
        txtVersion = view.findViewById(R.id.txt_version);
        viewNewUpdateProduct = view.findViewById(R.id.viewNewUpdateProduct);
        viewUpdateProduct = view.findViewById(R.id.viewUpdateProduct);

        viewNewUpdateProduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The boolean "EXP" extra tells ExploreActivity which list to show: false here for
                // the new-products link, true below for the updated-products link.
                startActivity(new Intent(getContext(), ExploreActivity.class).putExtra("EXP", false));
            }
        });

        viewUpdateProduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getContext(), ExploreActivity.class).putExtra("EXP", true));
            }
        });


        nointernet = view.findViewById(R.id.no_internet);

        // One dialog is shared by productProcess, both explore requests and both banner requests.
        // Whichever of them finishes first calls dismiss, which may hide the dialog while the
        // others are still loading.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please wait...!");
        progressDialog.setCanceledOnTouchOutside(false);

        sp = getActivity().getSharedPreferences(HardwareSharedPreferance.perferance_name, Context.MODE_PRIVATE);
        spedit = sp.edit();
        // An empty default means no saved login; that empty id is then placed directly into the
        // category and explore URLs.
        u_id = sp.getString(HardwareSharedPreferance.user_id, "");

        Log.e(TAG, "home fragment init: user id " + u_id);

        String cartcount = sp.getString(HardwareSharedPreferance.cartcount, "");
        // An empty saved string leaves ccount at its current value, which is 0 on a new instance,
        // so the cart badge stays hidden.
        if (!cartcount.isEmpty()) {
            ccount = Integer.parseInt(cartcount);
        }
        if (ccount == 0) {
            txtCountc.setVisibility(View.GONE);
        } else {
            txtCountc.setVisibility(View.VISIBLE);
            txtCountc.setText("" + ccount);
        }

        databaseHandler = new DatabaseHandler(getActivity());
        // The notification badge is filled once here and is not refreshed while the view stays up.
        ncount = databaseHandler.getNotificationsCount();

        if (ncount == 0) {
            txtCount.setVisibility(View.GONE);
        } else {
            txtCount.setVisibility(View.VISIBLE);
            txtCount.setText("" + ncount);
        }

    }

    // get explore view data
    private void getExploreData(boolean isComingFromNot) {

        // A view made again on this instance loads its groups afresh, and its pages from the first.
        if (isComingFromNot) {
            exploreArrayListRecent.clear();
        } else {
            exploreArrayListNew.clear();
            value = 0;
        }
        // Each call rebuilds both adapters. Because onCreateView calls this method twice, the
        // adapter set on a RecyclerView in a callback is whichever instance the field holds when
        // the response arrives. Both instances wrap the same backing lists, and adapterNew is also
        // the adapter getMoredata feeds.
        adapterRecent = new HomeAdpExplore(exploreArrayListRecent, getActivity(), false, HomeFragment.this);
        // The third argument is true only for the new-products adapter, and HomeFragment is passed
        // as the GetMoreData callback that fetches its next page.
        adapterNew = new HomeAdpExplore(exploreArrayListNew, getActivity(), true, HomeFragment.this);


        ServerRequest request = new ServerRequest(getActivity(), new ServerRequest.VolleyResponseListener() {
            @Override
            public void onError(String message) {

                Log.e(TAG, "onError: " + message);

            }

            @Override
            public void onResponse(JSONObject response) {
                Log.e(TAG, "onResponse: " + response.toString());

                String message = response.optString("Data");

                if (message.equals("Fetch Successfully")) {
                    JSONArray dataArray = response.optJSONArray("list");
                    for (int i = 0; i < dataArray.length(); i++) {
                        JSONObject dataObj = dataArray.optJSONObject(i);

                        Group group = new Group();

                        // Recent items come from camelCase keys (categoryId, subcatId, groupName),
                        // while new items use the snake_case column keys.
                        if (isComingFromNot) {
                            group.setCt_id(dataObj.optString("categoryId"));
                            group.setSubcat_cat_id(dataObj.optString("subcatId"));
                            group.setProduct_group_name(dataObj.optString("groupName"));
                            group.setImage(dataObj.optString("image"));
                            exploreArrayListRecent.add(group);
                        } else {

                            group.setCt_id(dataObj.optString("ct_id"));
                            group.setSubcat_cat_id(dataObj.optString("subcat_cat_id"));
                            group.setProduct_group_name(dataObj.optString("product_group_name"));
                            group.setImage(dataObj.optString("image"));
                            exploreArrayListNew.add(group);
                        }
                        Log.e(TAG, "onResponse: image group " + dataObj.optString("image"));


                    }


                    if (isComingFromNot) {
                        // The adapter is attached only after the whole response has been parsed,
                        // so the row stays empty until the data arrives.
                        recentRecycle.setAdapter(adapterRecent);
                        adapterRecent.notifyItemInserted(exploreArrayListRecent.size() - 1);
                        adapterRecent.setmClickListener(new HomeAdpExplore.ItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position) {
                                Intent intent = new Intent(getActivity(), ProductDetailActivity.class);
                                // The click position indexes directly into the backing list, and
                                // the selected Group is sent to ProductDetailActivity under the
                                // "proDetails" extra.
                                intent.putExtra("proDetails", exploreArrayListRecent.get(position));
                                startActivity(intent);
                            }

                            @Override
                            public void onClickLG(int tag, String id) {

                            }
                        });

                    } else {

                        newRecycle.setAdapter(adapterNew);
                        adapterNew.notifyItemInserted(exploreArrayListNew.size() - 1);
                        adapterNew.setmClickListener(new HomeAdpExplore.ItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position) {
                                Intent intent = new Intent(getActivity(), ProductDetailActivity.class);
                                intent.putExtra("proDetails", exploreArrayListNew.get(position));
                                startActivity(intent);
                            }

                            @Override
                            public void onClickLG(int tag, String id) {

                            }
                        });
                    }


                } else {
                    // Any message other than "Fetch Successfully" shows a generic "Empty" toast,
                    // and the row keeps whatever the list held before.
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

        JSONObject paramObj = new JSONObject();

        Log.e(TAG, "processLogin: para " + paramObj.toString());

        if (isComingFromNot) {
            request.makeNetworkCall(Request.Method.GET, HttpUrl.EXPLORE_PRODUCTS_UPDATE_PRICE, paramObj);
        } else {
            // The first page always starts at offset 0 with 100 records per page, which matches
            // the reset of value above. Later pages come from getMoredata.
            request.makeNetworkCall(Request.Method.GET, HttpUrl.EXPLORE_PRODUCTS + "/" + u_id + "?&recordsPerPage=100&recordsOffset=0", paramObj);
        }
    }


    /**
     * Formats the device's current time in the default locale as day, short month, then 12-hour
     * time. For example, 5 March at 14:30 becomes "05 Mar, 02:30 PM". The View argument is not
     * read.
     */
    public void getCurrentDate(View v) {
        Calendar c = Calendar.getInstance();

        //Format the date
        String dateString = new SimpleDateFormat("dd MMM").format(c.getTime()) + ", " + new SimpleDateFormat("hh:mm a").format(c.getTime());
        Log.e(TAG, "getCurrentDate: date and time " + dateString);


        display(dateString);
    }

    private void display(String dateString) {
        last_update.setText(dateString);
    }

    private void onClicked() {
        // Gives the category list a two-column vertical grid. It must be set before
        // productProcess's response attaches its adapter, and since the request is asynchronous,
        // onClicked runs first in practice.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2, RecyclerView.VERTICAL, false);
        categary_recycler.setLayoutManager(gridLayoutManager);
        cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), CartActivity.class);
                startActivity(intent);
            }
        });
        notification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), NotificationActivity.class);
                startActivity(intent);
            }
        });
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Loads the user's categories from PRODUCT_CAT, filtered by u_id in the path, into a new
     * CategaryRecyclerAdapter. Clicking a category opens SubCategaryActivity with the selected
     * Categary as the "category" extra.
     */
    private void productProcess() {


        // Emptying the list first means a rebuilt view does not show the same categories twice.
        if (categaryArrayList.size() > 0) {
            categaryArrayList.clear();
        }

        ServerRequest request = new ServerRequest(getActivity(), new ServerRequest.VolleyResponseListener() {
            @Override
            public void onError(String message) {
                Log.e(TAG, "onError: " + message);
            }

            @Override
            public void onResponse(JSONObject response) {

                Log.e(TAG, "onResponse: " + response.toString());

                String message = response.optString("Data");

                if (message.equals("Fetch Successfully")) {
                    JSONArray dataArray = response.optJSONArray("list");
                    for (int i = 0; i < dataArray.length(); i++) {
                        JSONObject dataObj = dataArray.optJSONObject(i);

                        Categary categary = new Categary();
                        categary.setName(dataObj.optString("c_name"));
                        categary.setImg(dataObj.optString("image"));
                        categary.setC_id(dataObj.optString("ct_id"));
                        categaryArrayList.add(categary);

                    }

                    adapter = new CategaryRecyclerAdapter(categaryArrayList, getActivity());
                    categary_recycler.setAdapter(adapter);
                    // A brand-new adapter is set just above, so this full refresh redraws rows
                    // that setAdapter already binds.
                    adapter.notifyDataSetChanged();
                    adapter.setmClickListener(new CategaryRecyclerAdapter.ItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            Intent intent = new Intent(getActivity(), SubCategaryActivity.class);
                            intent.putExtra("category", categaryArrayList.get(position));
                            startActivity(intent);
                        }
                    });

                } else if (response.optString("Data").equals("Empty")) {
                    Toast.makeText(getActivity(), "Empty Data", Toast.LENGTH_SHORT).show();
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

        JSONObject paramObj = new JSONObject();

        Log.e(TAG, "processLogin: para " + paramObj.toString());

        request.makeNetworkCall(Request.Method.GET, HttpUrl.PRODUCT_CAT + "/" + u_id, paramObj);

    }


    /**
     * Fetches the top banner list and, when it is not empty, passes it to setUpSlider. Clearing
     * first stops a second call from adding the same banners again to the list.
     */
    private void bannerTop() {
        bannersTop.clear();

        ServerRequest request = new ServerRequest(getActivity(), new ServerRequest.VolleyResponseListener() {
            @Override
            public void onError(String message) {

                Log.e(TAG, "onError: " + message);

            }

            @Override
            public void onResponse(JSONObject response) {
                Log.e(TAG, "onResponse: " + response.toString());

                String message = response.optString("Data");

                if (message.equals("Fetch Successfully")) {
                    JSONArray dataArray = response.optJSONArray("list");
                    for (int i = 0; i < dataArray.length(); i++) {
                        JSONObject dataObj = dataArray.optJSONObject(i);

                        Banner banner = new Banner();
                        banner.setBanner_id(dataObj.optString("banner_id"));
                        banner.setBanner_images(dataObj.optString("banner_images"));

                        bannersTop.add(banner);
                    }

                    // An empty list skips slider setup, so the top slider stays blank.
                    if (bannersTop.size() > 0) {
                        setUpSlider(bannersTop);
                    }


                } else {
                    Toast.makeText(getActivity(), "No Data Found", Toast.LENGTH_SHORT).show();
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

        JSONObject paramObj = new JSONObject();

        Log.e(TAG, "processLogin: para " + paramObj.toString());

        request.makeNetworkCall(Request.Method.GET, HttpUrl.TOPBANNER, paramObj);

    }


    /**
     * Mirrors bannerTop for the bottom slider. Unlike the top request, a network error here also
     * shows a "No Internet Connection" toast.
     */
    private void bottomBaner() {
        bannersBot.clear();
        ServerRequest request = new ServerRequest(getActivity(), new ServerRequest.VolleyResponseListener() {
            @Override
            public void onError(String message) {

                Log.e(TAG, "onError: " + message);
                Toast.makeText(getActivity(), "No Internet Connection", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(JSONObject response) {

                Log.e(TAG, "onResponse: " + response.toString());
                String message = response.optString("Data");

                if (message.equals("Fetch Successfully")) {
                    JSONArray dataArray = response.optJSONArray("list");
                    for (int i = 0; i < dataArray.length(); i++) {
                        JSONObject dataObj = dataArray.optJSONObject(i);

                        Banner banner = new Banner();
                        banner.setBanner_id(dataObj.optString("banner_id"));
                        banner.setBanner_images(dataObj.optString("banner_images"));

                        bannersBot.add(banner);
                    }

                    if (bannersBot.size() > 0) {
                        setUpSlider1(bannersBot);
                    }


                } else {
                    Toast.makeText(getActivity(), "No Data Found", Toast.LENGTH_SHORT).show();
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

        JSONObject paramObj = new JSONObject();

        Log.e(TAG, "processLogin: para " + paramObj.toString());

        request.makeNetworkCall(Request.Method.GET, HttpUrl.BOTBANNER, paramObj);


    }

    /**
     * Adds one slide per bottom banner and sets the accordion transition and a bottom-centre
     * indicator. It sets no scale type or duration, so the slider library's defaults apply to
     * both.
     */
    private void setUpSlider1(ArrayList<Banner> bannerArrayList) {


        for (int i = 0; i < bannerArrayList.size(); i++) {
            // The image URL is a fixed host prefix plus the stored file name, and only spaces are
            // percent-encoded. For example, "summer sale.jpg" becomes
            // ".../admin/summer%20sale.jpg". Other reserved characters pass through unchanged.
            String banners = "https://images.example/admin/" + bannerArrayList.get(i).getBanner_images();
            DefaultSliderView textSliderView = new DefaultSliderView(getActivity());
            textSliderView.image(banners.replace(" ", "%20"));
            // Slides are added, never removed, so calling this twice on the same SliderLayout
            // would show every banner twice.
            view_pager_idb.addSlider(textSliderView);

        }
        view_pager_idb.setPresetTransformer(SliderLayout.Transformer.Accordion);
        view_pager_idb.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
    }

    /**
     * Same slide building as setUpSlider1, but for the top slider, with Fit scaling and a 4000 ms
     * duration.
     */
    private void setUpSlider(ArrayList<Banner> bannerArrayList) {
        for (int i = 0; i < bannerArrayList.size(); i++) {
            String banners = "https://images.example/admin/" + bannerArrayList.get(i).getBanner_images();
            DefaultSliderView textSliderView = new DefaultSliderView(getActivity());
            textSliderView.image(banners.replace(" ", "%20"));
            textSliderView.setScaleType(BaseSliderView.ScaleType.Fit);
            view_pager_id.addSlider(textSliderView);

        }
        view_pager_id.setPresetTransformer(SliderLayout.Transformer.Accordion);
        view_pager_id.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        view_pager_id.setDuration(4000);
    }

    // adapterExplore callback
    @Override
    public void getMoredata(int tag) {

        // A fresh list per call holds only this page's items, which setMoreItems then receives.
        ArrayList<Group> moreItems = new ArrayList<>();


        ServerRequest request = new ServerRequest(getActivity(), new ServerRequest.VolleyResponseListener() {
            @Override
            public void onError(String message) {

                Log.e(TAG, "onError: " + message);

            }

            @Override
            public void onResponse(JSONObject response) {
                Log.e(TAG, "onResponse: " + response.toString());

                String message = response.optString("Data");

                if (message.equals("Fetch Successfully")) {
                    JSONArray dataArray = response.optJSONArray("list");
                    for (int i = 0; i < dataArray.length(); i++) {
                        JSONObject dataObj = dataArray.optJSONObject(i);

                        Group group = new Group();

                        group.setCt_id(dataObj.optString("ct_id"));
                        group.setSubcat_cat_id(dataObj.optString("subcat_cat_id"));
                        group.setProduct_group_name(dataObj.optString("product_group_name"));
                        group.setImage(dataObj.optString("image"));
                        moreItems.add(group);


                        Log.e(TAG, "onResponse: image group " + dataObj.optString("image"));


                    }
                    // Hands the page to the adapter along with this fragment as the callback, so
                    // the adapter can ask for the page after it.
                    adapterNew.setMoreItems(moreItems, HomeFragment.this);


                } else {
                    // Any non-success reply is treated as the end of the data.
                    Toast.makeText(getActivity(), "no more data", Toast.LENGTH_SHORT).show();
                }


            }

            @Override
            public void showDialog() {
                // Paging uses the small bottom spinner instead of the shared dialog, so loading
                // more does not block the screen.
                progressBottom.setVisibility(View.VISIBLE);
            }

            @Override
            public void hideDialog() {
                // INVISIBLE rather than GONE keeps the spinner's space in the layout, so the list
                // does not shift when loading ends.
                progressBottom.setVisibility(View.INVISIBLE);
            }
        });

        JSONObject paramObj = new JSONObject();

        // The offset moves forward before the request is sent, so the first call asks for offset
        // 100 and the second for 200. A page that fails still counts, and the next call goes on to
        // the following offset.
        value += 100;

        Log.e(TAG, "processLogin: para " + paramObj.toString());

        request.makeNetworkCall(Request.Method.GET, HttpUrl.EXPLORE_PRODUCTS + "/" + u_id + "?&recordsPerPage=100&recordsOffset=" + value, paramObj);
    }


}
