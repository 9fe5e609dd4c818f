/*
 * Routes a notification to its target screen, given the flag and JSON extra that
 * NotificationActivity puts under the two intent keys. The product_added and product_update flags
 * show ExploreFragment in this activity's container, with false or true passed in. The category,
 * subcategory and custom-product flags parse the extra, build a model holding the ids it carries
 * and start the listing or detail screen, then finish this one. An unknown flag leaves the
 * container empty. Any exception (no extras, bad JSON, a missing key) shows a toast and closes the
 * screen.
 */
package com.elnedex.hardware.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.elnedex.hardware.R;
import com.elnedex.hardware.fragments.ExploreFragment;
import com.elnedex.hardware.model.Categary;
import com.elnedex.hardware.model.Group;
import com.elnedex.hardware.model.SubCategory;

import org.json.JSONObject;

public class OpenNotificationScreeenActivity extends AppCompatActivity {
    public static String OPEN_NOTIFICATION = "OPEN_NOTIFICATION";

    public static String OPEN_NOTIFICATION_EXTRA = "OPEN_NOTIFICATION_EXTRA";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_notification_screeen);

        try {

            // getExtras returns null when the intent carries no extras; the resulting
            // NullPointerException is caught by the catch below.
            String flag_id =getIntent().getExtras().getString(OPEN_NOTIFICATION);

            String extra =getIntent().getExtras().getString(OPEN_NOTIFICATION_EXTRA);

            if(flag_id.equalsIgnoreCase("product_added")){

                replaceFragment(new ExploreFragment(false),"ExploreFragment");



            }
            else if(flag_id.equalsIgnoreCase("product_update")){

                replaceFragment(new ExploreFragment(true),"ExploreFragment");

            }

            else if(flag_id.equalsIgnoreCase("category_added")){

                // finish only schedules closing, so the parsing and launch below still run; if
                // they throw, the catch shows the toast and finishes again.
                finish();

                JSONObject jsonObject = new JSONObject(extra);

                Intent intent = new Intent(OpenNotificationScreeenActivity.this,SubCategaryActivity.class);
                Categary category = new Categary();
                // Quote characters are stripped from the value's string form, so a JSON value of
                // 12 or "12" both yield the id 12.
                category.setC_id(  jsonObject.get("cat_id").toString().replace("\"",""));
                // The extra carries no category name, so an empty name is passed.
                category.setName("");
                intent.putExtra("category",category);
                startActivity(intent);

            }

            else if(flag_id.equalsIgnoreCase("sub_category_added")){
                finish();

                JSONObject jsonObject = new JSONObject(extra);
                SubCategory subcat = new SubCategory();

                subcat.setS_id( jsonObject.get("subcat_id").toString().replace("\"",""));
                subcat.setS_name("");

                Intent prodListing = new Intent(OpenNotificationScreeenActivity.this,ProductListingActivity.class);
                prodListing.putExtra("proListing",subcat);
                startActivity(prodListing);

            }
            else if(flag_id.equalsIgnoreCase("custom_product")){

                finish();

                JSONObject jsonObject = new JSONObject(extra);

                Group pro_details=new Group();

                // All five keys must be present, since get throws JSONException for any missing
                // one.
                pro_details.setCt_id(jsonObject.get("cat_id").toString().replace("\"",""));
                pro_details.setP_id(jsonObject.get("product_id").toString().replace("\"",""));
                pro_details.setSubcat_cat_id(jsonObject.get("subcat_id").toString().replace("\"",""));
                pro_details.setImage(jsonObject.get("image").toString().replace("\"",""));
                pro_details.setProduct_group_name(jsonObject.get("group_name").toString().replace("\"",""));

                Intent prodDetails = new Intent(OpenNotificationScreeenActivity.this,ProductDetailActivity.class);

                prodDetails.putExtra("proDetails",pro_details);

                startActivity(prodDetails);





            }

        }catch (Exception e){
            e.printStackTrace();
            Toast.makeText(this, "Sorry, this notification can't be opened", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    public void replaceFragment(Fragment fragment, String tag){

        // The transaction is added to the back stack, but onBackPressed also calls finish, so a
        // single back press leaves the activity.
        getSupportFragmentManager().beginTransaction().replace(R.id.containerOpenNotification,fragment,tag).addToBackStack(null).commit();

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
