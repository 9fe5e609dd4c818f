/*
 * Drives the browse path from a category through its subcategories and product groups to a product
 * detail. At each list it checks the two row names in the grid the screen opens with, then in the
 * list form, then in the grid form again, along with the extra each tap hands to the next screen.
 * The names helper serves both lists: it taps a form button, waits for the new adapter, then reads
 * the rows through the support class's row helper. A second test destroys the listing screen while
 * BackendServer is held back, then waits for the late answer to fill the screen's list.
 */
package com.elnedex.hardware.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.*;
import android.widget.*;

import com.elnedex.hardware.AppTestSupport;
import com.elnedex.hardware.R;
import com.elnedex.hardware.model.*;
import com.elnedex.hardware.stubs.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.*;

/** Category → SubCategaryActivity → ProductListingActivity → ProductDetailActivity. */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest extends AppTestSupport {

    /** After a tap on the list or grid form (0: none, as opened: grid), the names the rows show in that form. */
    private static List<String> names(Activity screen, int recyclerId, int nameId, int form) {
        // Only the list button gives a list; 0 (no tap) and the grid button both expect a grid,
        // matching the screen as opened.
        boolean grid = form != R.id.listForm;
        RecyclerView rv = screen.findViewById(recyclerId);
        // With no tap, shown stays null, so any non-null adapter satisfies the wait below.
        RecyclerView.Adapter<?> shown = form != 0 ? rv.getAdapter() : null; // a tap's rows come with a new adapter
        if (form != 0) {
            screen.findViewById(form).performClick();
        }
        // The wait needs both a different adapter and the matching layout manager, so rows of the
        // previous form are never read; every form must show exactly two rows.
        waitUntil(() -> rv.getAdapter() != null && rv.getAdapter() != shown && rv.getAdapter().getItemCount() == 2
                && rv.getLayoutManager() instanceof GridLayoutManager == grid);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            // Grid cells stack vertically and list rows lie horizontally, so the orientation shows
            // which row layout was bound.
            assertEquals(grid ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL, ((LinearLayout) row(rv, i)).getOrientation());
            names.add(((TextView) row(rv, i).findViewById(nameId)).getText().toString());
        }
        return names;
    }

    @Test
    public void categoryToSubCategoryToGroupToProductDetail() {
        loggedInAs("1");
        Categary category = new Categary();
        category.setC_id("1");
        SubCategaryActivity subs = launch(SubCategaryActivity.class, new Intent().putExtra("category", category));
        // The order 0, list, grid checks the opened grid, a switch to list and a switch back.
        for (int form : new int[]{0, R.id.listForm, R.id.gridForm}) {
            assertEquals(Arrays.asList("Wash Basins", "Water Closets"), names(subs, R.id.subcategary, R.id.sub_name, form));
        }
        row(subs.findViewById(R.id.subcategary), 0).performClick();
        Intent listing = nextStarted();
        assertEquals(ProductListingActivity.class.getName(), listing.getComponent().getClassName());
        // Tapping row 0, "Wash Basins", passes the subcategory with id 11 under proListing, and
        // the listing screen is launched with that intent next.
        assertEquals("11", ((SubCategory) listing.getSerializableExtra("proListing")).getS_id());

        ProductListingActivity groups = launch(ProductListingActivity.class, listing);
        for (int form : new int[]{0, R.id.listForm, R.id.gridForm}) {
            assertEquals(Arrays.asList("Ceramic Table Top Basin", "Pedestal Wash Basin"),
                    names(groups, R.id.product_listing_recycler, R.id.p_name, form));
        }
        // Row 1 is "Pedestal Wash Basin"; its group carries the category and subcategory ids of
        // this path and its product id 102.
        row(groups.findViewById(R.id.product_listing_recycler), 1).performClick();
        Intent detail = nextStarted();
        assertEquals(ProductDetailActivity.class.getName(), detail.getComponent().getClassName());
        Group g = (Group) detail.getSerializableExtra("proDetails");
        assertEquals("Pedestal Wash Basin/1/11", g.getProduct_group_name() + "/" + g.getCt_id() + "/" + g.getSubcat_cat_id());
        assertEquals("102", g.getP_id());
    }

    @Test
    public void anAnswerArrivingAfterTheListingIsLeftIsTakenWithoutACrash() {
        loggedInAs("1");
        SubCategory sub = new SubCategory();
        sub.setS_id("11");
        ProductListingActivity groups;
        // Building, setup and destroy all happen while the lock is held, so the fetch started
        // during setup can only be answered after destroy.
        synchronized (BackendServer.class) { // the server answers once the screen is gone
            ActivityController<ProductListingActivity> screen = Robolectric.buildActivity(ProductListingActivity.class,
                    new Intent(app(), ProductListingActivity.class).putExtra("proListing", sub)).setup();
            groups = screen.get();
            screen.pause().stop().destroy();
        }
        // The late answer must still reach the destroyed screen's list, which ends with both
        // groups.
        waitUntil(() -> groups.productListingArrayList.size() == 2);
    }
}
