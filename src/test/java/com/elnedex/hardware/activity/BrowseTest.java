package com.elnedex.hardware.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnedex.hardware.JobSupport;
import com.elnedex.hardware.R;
import com.elnedex.hardware.model.Categary;
import com.elnedex.hardware.model.Group;
import com.elnedex.hardware.model.SubCategory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Category → SubCategaryActivity → ProductListingActivity → ProductDetailActivity. */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest extends JobSupport {

    /** Taps the list/grid form (0: none, as opened: grid), waits for the rows and returns their names. */
    private static List<String> names(Activity screen, int recyclerId, int nameId, int form, int count) {
        boolean grid = form != R.id.listForm;
        if (form != 0) {
            screen.findViewById(form).performClick();
        }
        RecyclerView rv = screen.findViewById(recyclerId);
        waitUntil(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == count
                && rv.getLayoutManager() instanceof GridLayoutManager == grid && rv.findViewHolderForAdapterPosition(0) != null);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            View row = row(rv, i);
            assertEquals(grid ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL, ((LinearLayout) row).getOrientation());
            names.add(((TextView) row.findViewById(nameId)).getText().toString());
        }
        return names;
    }

    private static View row(RecyclerView rv, int i) {
        rv.scrollToPosition(i);
        waitUntil(() -> rv.findViewHolderForAdapterPosition(i) != null);
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    @Test
    public void categoryToSubCategoryToGroupToProductDetail() {
        loggedInAs("1");
        Categary category = new Categary();
        category.setC_id("1");
        category.setName("Sanitary Ware");
        SubCategaryActivity subs = launch(SubCategaryActivity.class, new Intent().putExtra("category", category));
        List<String> expected = Arrays.asList("Wash Basins", "Water Closets");
        assertEquals(expected, names(subs, R.id.subcategary, R.id.sub_name, 0, 2));
        assertEquals(expected, names(subs, R.id.subcategary, R.id.sub_name, R.id.listForm, 2));
        assertEquals(expected, names(subs, R.id.subcategary, R.id.sub_name, R.id.gridForm, 2));
        row(subs.findViewById(R.id.subcategary), 0).performClick();
        Intent listing = nextStarted();
        assertEquals(ProductListingActivity.class.getName(), listing.getComponent().getClassName());
        assertEquals("11", ((SubCategory) listing.getSerializableExtra("proListing")).getS_id());

        ProductListingActivity groups = launch(ProductListingActivity.class, listing);
        expected = Arrays.asList("Ceramic Table Top Basin", "Pedestal Wash Basin");
        assertEquals(expected, names(groups, R.id.product_listing_recycler, R.id.p_name, 0, 2));
        assertEquals(expected, names(groups, R.id.product_listing_recycler, R.id.p_name, R.id.listForm, 2));
        assertEquals(expected, names(groups, R.id.product_listing_recycler, R.id.p_name, R.id.gridForm, 2));
        row(groups.findViewById(R.id.product_listing_recycler), 1).performClick();
        Intent detail = nextStarted();
        assertEquals(ProductDetailActivity.class.getName(), detail.getComponent().getClassName());
        Group group = (Group) detail.getSerializableExtra("proDetails");
        assertEquals(Arrays.asList("Pedestal Wash Basin", "1", "11"),
                Arrays.asList(group.getProduct_group_name(), group.getCt_id(), group.getSubcat_cat_id()));
    }
}
