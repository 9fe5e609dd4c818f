/*
 * Shows a portrait screen with a two-column staggered grid of PDF entries loaded from the server.
 * onCreate builds the progress dialog, init wires the views and hands mList to the adapter, and
 * fetchPdfList requests the list through Retrofit. The "file" array is decoded with Gson and
 * copied into mList in place before the adapter is notified. A swipe-to-refresh gesture runs the
 * same fetch again. A denied result for permission request code 0 is passed to
 * PermissionUtils.goToPermission.
 */
package com.elnedex.hardware.activity;

import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elnedex.hardware.R;
import com.elnedex.hardware.adapter.PdfAdapter;
import com.elnedex.hardware.model.PdfModel;
import com.elnedex.hardware.service.ApiClient;
import com.elnedex.hardware.service.ApiInterface;
import com.elnedex.hardware.utility.ItemDecorationAlbumColumns;
import com.elnedex.hardware.utility.PermissionUtils;
import com.elnedex.hardware.utility.Utils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PdfActivity extends AppCompatActivity {

    private static final String TAG = PdfActivity.class.getSimpleName();
    private RecyclerView mRecyclerView;
    private PdfAdapter mDownloadsAdapter;
    private ProgressDialog progressDialog;
    /**
     * List handed to the adapter in init. fetchPdfList clears and refills this same instance
     * rather than assigning a new one, so onCreate must create it before init runs.
     */
    private ArrayList<PdfModel> mList;
    private TextView tvInfo;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mList = new ArrayList<>();

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_pdf);

        // The dialog is built before init and fetchPdfList because the fetch shows it at once.
        // Outside touches cannot dismiss it.
        progressDialog = new ProgressDialog(PdfActivity.this);
        progressDialog.setMessage("Please wait...!");
        progressDialog.setCanceledOnTouchOutside(false);

        // Applies a permitAll StrictMode thread policy, so StrictMode reports nothing for work
        // done on this thread.
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new
                    StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Snackbar.make(view, "Replace with your own action", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }
        });
        // init must run before fetchPdfList because the response callback uses mDownloadsAdapter
        // and mRecyclerView.
        init();
        fetchPdfList();
    }

    ImageView d_back_btn;

    private void init() {
        d_back_btn = findViewById(R.id.d_back_btn);
        d_back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.mSwipeRefreshLayout);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorAccent, R.color.colorPrimary, R.color.colorAccent, R.color.colorPrimaryDark);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The swipe spinner is cleared at once; the progress dialog that fetchPdfList
                // shows stands in as the loading indicator.
                mSwipeRefreshLayout.setRefreshing(false);
                fetchPdfList();
            }
        });

        mRecyclerView = (RecyclerView) findViewById(R.id.mRecyclerView);
        tvInfo = (TextView) findViewById(R.id.tvInfo);
        mDownloadsAdapter = new PdfAdapter(this, mList, tvInfo);
        mRecyclerView.setHasFixedSize(true);
        StaggeredGridLayoutManager staggeredGridLayoutManager =
                new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(staggeredGridLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // Adds 8 dp of spacing; the column count of 2 matches the span count of the grid manager
        // above.
        mRecyclerView.addItemDecoration(new ItemDecorationAlbumColumns(
                Utils.dpToPx(8), 2));
        mRecyclerView.setAdapter(mDownloadsAdapter);
    }

    public void fetchPdfList() {
        // The request is sent with an empty parameter map.
        Map<String, String> params = new HashMap<>();
        progressDialog.show();
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<ResponseBody> pdfCall = apiInterface.fetchpdf(params);
        pdfCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Dismissed first, so the dialog closes for every HTTP status, not only 200.
                progressDialog.dismiss();
                String responseText = "";
                try {
                    // Only status 200 is parsed. Any other code leaves the list unchanged and
                    // shows no message.
                    if (response.code() == 200) {
                        responseText=response.body().string();
                        Log.e(TAG, "getProductCartResult" + responseText);
                        JSONObject obj = new JSONObject(responseText);
                        try {
                            Gson gson = new Gson();
                            Type listType = new TypeToken<List<PdfModel>>() {
                            }.getType();
                            // getJSONArray throws when "file" is missing or is not an array. The
                            // inner catch then shows "No Data Found" and leaves mList untouched.
                            // The array is turned back into text so Gson can decode it against
                            // listType.
                            ArrayList<PdfModel> pdfList = gson.fromJson(String.valueOf(obj.getJSONArray("file")), listType);
                            // Replaces the contents rather than appending. For example, 3 old
                            // entries and 5 fetched entries leave 5 entries.
                            mList.clear();
                            mList.addAll(pdfList);
                            mDownloadsAdapter.notifyDataSetChanged();
                            mRecyclerView.scheduleLayoutAnimation();
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(PdfActivity.this, "No Data Found", Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {
                    // Reached when the body cannot be read or the top level is not valid JSON.
                    // Only the stack trace is printed and no message is shown.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                progressDialog.dismiss();
                // Any transport failure is reported as no connection, whatever its cause.
                Toast.makeText(PdfActivity.this, "No Internet Connection.", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar's up arrow behaves like the back key.
        onBackPressed();
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 0 is handled. An empty grantResults array, such as from an interrupted
        // request, counts as a denial.
        if (requestCode == 0) {
            if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                PermissionUtils.goToPermission(PdfActivity.this);
            }
        }
    }
}
