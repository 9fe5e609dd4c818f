package com.elnedex.hardware.fragments;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.elnedex.hardware.JobSupport;
import com.elnedex.hardware.R;
import com.elnedex.hardware.activity.ExploreActivity;
import com.elnedex.hardware.activity.MainActivity;
import com.elnedex.hardware.activity.ProductDetailActivity;
import com.elnedex.hardware.model.Group;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ExploreFragmentTest extends JobSupport {

    private static final List<String> NEW = Arrays.asList("Modular Switch 6A", "PVC Ball Valve", "Brass Ball Valve",
            "CPVC SDR 11 Pipe", "One Piece Closet", "Wall Hung Closet", "Pedestal Wash Basin", "Ceramic Table Top Basin");

    /** Waits for the rows, checks each row's layout (grid or list) and returns the names shown. */
    private static List<String> names(RecyclerView rv, int count, int rowLayoutId) {
        waitUntil(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == count);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            View row = row(rv, i);
            assertEquals(rowLayoutId, row.getId());
            names.add(((TextView) row.findViewById(R.id.prod_name)).getText().toString());
        }
        return names;
    }

    private static View row(RecyclerView rv, int i) {
        rv.scrollToPosition(i);
        waitUntil(() -> rv.findViewHolderForAdapterPosition(i) != null);
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    /** Taps the row and returns the group the product detail screen is opened with. */
    private static Group open(RecyclerView rv, int i) {
        row(rv, i).performClick();
        Intent detail = nextStarted();
        assertEquals(ProductDetailActivity.class.getName(), detail.getComponent().getClassName());
        return (Group) detail.getSerializableExtra("proDetails");
    }

    @Test
    public void exploreTabShowsNewGroupsInGridOrListAndPagesToTheEnd() {
        loggedInAs("1");
        MainActivity main = launch(MainActivity.class);
        main.findViewById(R.id.explore_icon_layout_id).performClick();
        waitUntil(() -> main.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof ExploreFragment);
        View explore = main.getSupportFragmentManager().findFragmentById(R.id.frame_container).getView();
        RecyclerView rv = explore.findViewById(R.id.explore_recycler);

        assertEquals(NEW, names(rv, 8, R.id.grid_linear));
        assertEquals(GridLayoutManager.class, rv.getLayoutManager().getClass());
        // the last row asked for the next page: there is none
        waitUntil(() -> "Empty".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(8, rv.getAdapter().getItemCount());

        explore.findViewById(R.id.package_list_img_id).performClick();
        assertEquals(NEW, names(rv, 8, R.id.list_linear));
        Group group = open(rv, 1);
        assertEquals(Arrays.asList("PVC Ball Valve", "2", "14"),
                Arrays.asList(group.getProduct_group_name(), group.getCt_id(), group.getSubcat_cat_id()));

        explore.findViewById(R.id.package_grid_img_id).performClick();
        assertEquals(NEW, names(rv, 8, R.id.grid_linear));
    }

    @Test
    public void exploreActivityShowsThePriceUpdatedGroups() {
        loggedInAs("1");
        ExploreActivity activity = launch(ExploreActivity.class, new Intent().putExtra("EXP", true));
        RecyclerView rv = activity.findViewById(R.id.explore_recycler);
        assertEquals(Arrays.asList("Pedestal Wash Basin", "CPVC SDR 11 Pipe", "Brass Ball Valve"),
                names(rv, 3, R.id.grid_linear));
        Group group = open(rv, 1);
        assertEquals(Arrays.asList("CPVC SDR 11 Pipe", "2", "13"),
                Arrays.asList(group.getProduct_group_name(), group.getCt_id(), group.getSubcat_cat_id()));
    }

    @Test
    public void priceUpdatedProductsListsTheGroupsAndOpensProductDetail() {
        loggedInAs("1");
        ExploreActivity host = launch(ExploreActivity.class); // without "EXP" its container stays empty
        host.getSupportFragmentManager().beginTransaction().add(R.id.container, new PriceUpdatedProducts()).commit();
        waitUntil(() -> host.findViewById(R.id.explore_recycler1) != null);
        RecyclerView rv = host.findViewById(R.id.explore_recycler1);
        List<String> reversed = new ArrayList<>(NEW);
        java.util.Collections.reverse(reversed);
        assertEquals(reversed, names(rv, 8, R.id.grid_linear));

        host.findViewById(R.id.package_list_img_id).performClick();
        assertEquals(reversed, names(rv, 8, R.id.list_linear));
        assertEquals("Ceramic Table Top Basin", open(rv, 0).getProduct_group_name());
    }
}
