/*
 * Lists the notifications kept in the local database and opens a dialog for the one the user taps.
 * onCreate loads every row through DatabaseHandler into items, gives that same list to the
 * RecyclerView adapter and registers an item listener that reads the tapped entry by position. An
 * image notification shows its picture from the JSON extra and is passed to db.updateNotification
 * at once. Any other kind offers yes and no buttons: yes first routes through openNotification to
 * a screen chosen by the flag id, and both buttons mark the entry read. The system back key
 * returns to MainActivity with clearing flags.
 */
package com.elnedex.hardware.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.elnedex.hardware.R;
import com.elnedex.hardware.adapter.NotificationRecyclerViewAdapter;
import com.elnedex.hardware.model.Notification;
import com.elnedex.hardware.model.NotificationPojo;
import com.elnedex.hardware.notification.DatabaseHandler;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationActivity extends AppCompatActivity {
    public static final String TAG =NotificationActivity.class.getName();
    Context context;
    ImageView n_back_btn;
    ListView listView;

    /**
     * Backing list for the adapter; because the adapter holds this same reference, changing an
     * element in place and then calling notifyDataSetChanged is enough to redraw a row.
     */
    ArrayList<NotificationPojo> items = new ArrayList<>();

    List<Notification> notifications = new ArrayList<>();

    Toolbar toolbar;
    LinearLayout no_notification;
    RecyclerView notificationView;
    NotificationRecyclerViewAdapter notificationRecyclerViewAdapter;
    RequestQueue requestQueue;
    FragmentManager fm;
    TextView sorry;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_notification);
        /** Support for Strict Mode Android Network call */
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            // permitAll lifts every thread-policy check, so disk or network work on the main
            // thread raises no StrictMode penalty in this process.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        context = this;
        initView();
        final DatabaseHandler db = new DatabaseHandler(this);
        if (items.size()>0){
            items.clear();
        }
        // The cast only succeeds if getAllNotifications returns an ArrayList at runtime; any other
        // List implementation throws ClassCastException here.
        items = (ArrayList<NotificationPojo>) db.getAllNotifications();

        // The empty-state layout is only ever shown, never hidden again, because the list is
        // loaded once per create.
        if (items.size()==0){
            no_notification.setVisibility(View.VISIBLE);
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        notificationView.setLayoutManager(layoutManager);

        notificationRecyclerViewAdapter = new NotificationRecyclerViewAdapter(items,this);

        notificationView.setAdapter(notificationRecyclerViewAdapter);
        notificationRecyclerViewAdapter.notifyDataSetChanged();

        // The listener captures position as final, and every dialog button below reads
        // items.get(position), so the list must not be reordered while a dialog is open.
        notificationRecyclerViewAdapter.setnClickListener(new NotificationRecyclerViewAdapter.ItemListener() {
            @Override
            public void onItemClick(View item, final int position) {

                // A new dialog is built on each tap from the login_alert layout; being cancelable,
                // it can always be dismissed with back or an outside touch even when both buttons
                // are hidden.
                final android.app.Dialog notificationDialog = new android.app.Dialog(NotificationActivity.this);

                notificationDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                notificationDialog.setContentView(R.layout.login_alert);
                notificationDialog.setCancelable(true);
                notificationDialog.show();
                TextView yes = (TextView) notificationDialog.findViewById(R.id.txtYes);
                TextView no = (TextView) notificationDialog.findViewById(R.id.txtNo);

                TextView message = (TextView) notificationDialog.findViewById(R.id.txtMessage);
                TextView status = (TextView) notificationDialog.findViewById(R.id.txtStatus);

                TextView date=(TextView)notificationDialog.findViewById(R.id.txtdate);
                TextView title=(TextView) notificationDialog.findViewById(R.id.txtTitle);
                final ImageView imageView=(ImageView) notificationDialog.findViewById(R.id.image);
                date.setText("Date : "+items.get(position).getTimestamp());
                message.setText("Description : "+items.get(position).getDescription());
                status.setText("Status : "+items.get(position).getStatus());
                title.setText("Title : "+items.get(position).getTitle());
                // flagId must be non-null, since equalsIgnoreCase is called on it directly below
                // and in openNotification.
                final String flagId=items.get(position).getFlag_id();
                final String extra=items.get(position).getExtra();



                // Image notifications hide both buttons, so the read update has to happen right
                // here rather than in a click handler.
                if(flagId.equalsIgnoreCase("imgNotify")){
                    title.setText("Title : "+items.get(position).getDescription());
                    yes.setVisibility(View.GONE);
                    no.setVisibility(View.GONE);
                    imageView.setVisibility(View.VISIBLE);
                    try {


                        // The extra must be a JSON object with an "image" key; if parsing or the
                        // lookup throws, the stack trace is printed, no picture is loaded and no
                        // click listener is attached, but the entry is still updated below.
                        final JSONObject jsonObject = new JSONObject(extra);
                        // Picasso shows the logo drawable while the image URL loads.
                        Picasso.with(NotificationActivity.this).load(jsonObject.get("image").toString()).placeholder(R.drawable.logo).into(imageView);
                        imageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    // Tapping the picture opens FullViewImageActivity with the
                                    // image string and an INT extra of 1.
                                    startActivity(new Intent(NotificationActivity.this, FullViewImageActivity.class)
                                            .putExtra("com.carimov.app.utility.OBJECT", jsonObject.get("image").toString()).putExtra("INT", 1));

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    db.updateNotification(items.get(position));
                }

                else{
                    // Every flag other than imgNotify gets both buttons and no image.
                    yes.setVisibility(View.VISIBLE);
                    no.setVisibility(View.VISIBLE);
                    imageView.setVisibility(View.GONE);
                }


                yes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                       // startActivity only queues the launch, so the database update, the
                       // in-memory read flag, the refresh and the dialog cancel below still run
                       // before the new screen appears.
                       openNotification(flagId,extra);
                        db.updateNotification(items.get(position));
                        items.get(position).setRead(1);
                        notificationRecyclerViewAdapter.notifyDataSetChanged();
                        notificationDialog.cancel();


                    }
                });
                no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // No marks the entry read the same way as yes, but opens nothing.
                        db.updateNotification(items.get(position));

                        items.get(position).setRead(1);
                        notificationRecyclerViewAdapter.notifyDataSetChanged();
                        notificationDialog.cancel();

                    }
                });


            }
        });


    }


    /**
     * Matches the flag ignoring case, so "Product_Update" is treated like "product_update".
     * new_document opens PdfActivity with no extras; the other five known flags open
     * OpenNotificationScreeenActivity carrying the flag name and the raw extra string; any other
     * flag does nothing.
     */
    public void openNotification(String flag_id,String extra)
    {  Log.e(TAG, "flag value"+flag_id);
        Log.e(TAG, "extra value"+extra);



        if (flag_id.equalsIgnoreCase("new_document"))
        {
            startActivity(new Intent(getApplicationContext(), PdfActivity.class));
        }


        else if(flag_id.equalsIgnoreCase("sub_category_added")){
            startActivity(new Intent(NotificationActivity.this, OpenNotificationScreeenActivity.class)
                    .putExtra(OpenNotificationScreeenActivity.OPEN_NOTIFICATION,"sub_category_added").putExtra(OpenNotificationScreeenActivity.OPEN_NOTIFICATION_EXTRA,extra));

        }
        else if(flag_id.equalsIgnoreCase("custom_product")){
            startActivity(new Intent(NotificationActivity.this, OpenNotificationScreeenActivity.class)
                    .putExtra(OpenNotificationScreeenActivity.OPEN_NOTIFICATION,"custom_product").putExtra(OpenNotificationScreeenActivity.OPEN_NOTIFICATION_EXTRA,extra));


        }


        else if(flag_id.equalsIgnoreCase("product_update")){
            startActivity(new Intent(NotificationActivity.this, OpenNotificationScreeenActivity.class)
                    .putExtra(OpenNotificationScreeenActivity.OPEN_NOTIFICATION,"product_update").putExtra(OpenNotificationScreeenActivity.OPEN_NOTIFICATION_EXTRA,extra));

        }

        else if(flag_id.equalsIgnoreCase("category_added")){

            startActivity(new Intent(NotificationActivity.this, OpenNotificationScreeenActivity.class)
                    .putExtra(OpenNotificationScreeenActivity.OPEN_NOTIFICATION,"category_added").putExtra(OpenNotificationScreeenActivity.OPEN_NOTIFICATION_EXTRA,extra));




        }

        else if(flag_id.equalsIgnoreCase("product_added")){
            startActivity(new Intent(NotificationActivity.this, OpenNotificationScreeenActivity.class)
                    .putExtra(OpenNotificationScreeenActivity.OPEN_NOTIFICATION,"product_added").putExtra(OpenNotificationScreeenActivity.OPEN_NOTIFICATION_EXTRA,extra));



        }

    }


    /**
     * Must run after setContentView, because every lookup here reads the inflated layout.
     */
    private void initView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        listView = (ListView) findViewById(R.id.listViewNotification);
        no_notification=(LinearLayout) findViewById(R.id.no_notification);
        n_back_btn = (ImageView) findViewById(R.id.n_back_btn);
        notificationView =(RecyclerView) findViewById(R.id.notification_recycler_view_id);
        n_back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar back button only finishes this screen, unlike the system back key,
                // which also restarts MainActivity.
                finish();
            }
        });


    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed has already finished this activity; MainActivity is then started
        // with CLEAR_TOP and CLEAR_TASK so earlier screens are dropped from the stack.
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The home/up item closes only this activity and returns to whatever launched it.
        if(id == android.R.id.home){
            this.finish();

            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
