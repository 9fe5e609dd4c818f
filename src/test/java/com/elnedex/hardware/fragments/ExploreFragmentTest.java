/*
 * Tests of the explore lists in three hosts: the Explore tab of MainActivity, ExploreActivity with
 * its "EXP" extra true or false, and PriceUpdatedProducts added to ExploreActivity's container.
 * Each test waits for the recycler's adapter to reach an expected count and checks every row's
 * name and root layout id (grid or list). It then taps a row and reads the Group that
 * ProductDetailActivity receives as "proDetails". Paging is checked by waiting for counts to grow
 * in steps and for the "Empty" toast once no page remains; serveGroups seeds the stub with
 * numbered groups.
 */
package com.elnedex.hardware.fragments;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.elnedex.hardware.AppTestSupport;
import com.elnedex.hardware.R;
import com.elnedex.hardware.activity.*;
import com.elnedex.hardware.model.Group;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class ExploreFragmentTest extends AppTestSupport {

    /**
     * The new groups in the order the default data lists them; PriceUpdatedProducts shows the same
     * groups reversed.
     */
    private static final List<String> NEW = Arrays.asList("Modular Switch 6A", "PVC Ball Valve", "Brass Ball Valve",
            "CPVC SDR 11 Pipe", "One Piece Closet", "Wall Hung Closet", "Pedestal Wash Basin", "Ceramic Table Top Basin");

    /** The names shown once the recycler holds count rows, each row in the layout given (grid or list). */
    private static List<String> names(RecyclerView rv, int count, int rowLayoutId) {
        // Waits for the exact count, so with paging the call returns only after the page that
        // brings the list to that size has arrived.
        waitUntil(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == count);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            // The row's root id shows which layout it was inflated from, grid_linear or
            // list_linear.
            assertEquals(rowLayoutId, row(rv, i).getId());
            names.add(((TextView) row(rv, i).findViewById(R.id.prod_name)).getText().toString());
        }
        return names;
    }

    /** Taps the row: the group ProductDetailActivity is opened with. */
    private static String open(RecyclerView rv, int i) {
        row(rv, i).performClick();
        Intent detail = nextStarted();
        assertEquals(ProductDetailActivity.class.getName(), detail.getComponent().getClassName());
        Group g = (Group) detail.getSerializableExtra("proDetails");
        // Joins name, ct_id and subcat_cat_id with slashes so one assertion compares all three.
        return g.getProduct_group_name() + "/" + g.getCt_id() + "/" + g.getSubcat_cat_id();
    }

    @Test
    public void exploreTabShowsNewGroupsInGridOrListAndPagesToTheEnd() {
        loggedInAs("1");
        MainActivity main = launch(MainActivity.class);
        main.findViewById(R.id.explore_icon_layout_id).performClick();
        waitUntil(() -> main.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof ExploreFragment);
        RecyclerView rv = main.findViewById(R.id.explore_recycler);
        assertEquals(NEW, names(rv, 8, R.id.grid_linear));
        // After the 8 rows are bound the fragment asks for another page; the "Empty" toast marks
        // that none came, and the count must stay at 8.
        waitUntil(() -> "Empty".equals(ShadowToast.getTextOfLatestToast())); // the last row asked for more: none
        assertEquals(8, rv.getAdapter().getItemCount());
        // Switching to list rebinds the same 8 groups with the list row layout, and switching back
        // restores the grid.
        main.findViewById(R.id.package_list_img_id).performClick();
        assertEquals(NEW, names(rv, 8, R.id.list_linear));
        assertEquals("PVC Ball Valve/2/14", open(rv, 1));
        main.findViewById(R.id.package_grid_img_id).performClick();
        assertEquals(NEW, names(rv, 8, R.id.grid_linear));
    }

    @Test
    public void exploreActivityShowsThePriceUpdatedGroups() {
        loggedInAs("1");
        RecyclerView rv = launch(ExploreActivity.class, new Intent().putExtra("EXP", true)).findViewById(R.id.explore_recycler);
        assertEquals(Arrays.asList("Pedestal Wash Basin", "CPVC SDR 11 Pipe", "Brass Ball Valve"), names(rv, 3, R.id.grid_linear));
        // No toast signals the end here, so a fixed one-second wait gives any extra page time to
        // arrive before the count is checked.
        long settled = System.currentTimeMillis() + 1000; // its last row was bound: no new-products page follows
        waitUntil(() -> System.currentTimeMillis() > settled);
        assertEquals(3, rv.getAdapter().getItemCount());
        assertEquals("CPVC SDR 11 Pipe/2/13", open(rv, 1));
    }

    @Test
    public void newGroupsBeyondTwoHundredEachArriveOnceInTheServersOrder() throws Exception {
        // With 243 groups and pages of 100, the list grows to 100, then 200, then 243.
        serveGroups(243);
        loggedInAs("1");
        RecyclerView rv = launch(ExploreActivity.class, new Intent().putExtra("EXP", false)).findViewById(R.id.explore_recycler);
        List<String> expected = new ArrayList<>();
        // The expected order starts with the highest-numbered group and counts down to Group 1.
        for (int i = 243; i >= 1; i--) {
            expected.add("Group " + i);
        }
        names(rv, 100, R.id.grid_linear); // binding the last row asks for the next page
        names(rv, 200, R.id.grid_linear);
        // Comparing the whole list shows that no group was repeated or skipped where the pages
        // join.
        assertEquals(expected, names(rv, 243, R.id.grid_linear));
        waitUntil(() -> "Empty".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(243, rv.getAdapter().getItemCount());
    }

    @Test
    public void priceUpdatedProductsListsTheGroupsAndOpensProductDetail() {
        loggedInAs("1");
        ExploreActivity host = launch(ExploreActivity.class); // without "EXP" its container stays empty
        // The fragment is added by hand, and the test waits until its recycler view exists before
        // reading it.
        host.getSupportFragmentManager().beginTransaction().add(R.id.container, new PriceUpdatedProducts()).commit();
        waitUntil(() -> host.findViewById(R.id.explore_recycler1) != null);
        RecyclerView rv = host.findViewById(R.id.explore_recycler1);
        List<String> reversed = new ArrayList<>(NEW);
        Collections.reverse(reversed);
        assertEquals(reversed, names(rv, 8, R.id.grid_linear));
        host.findViewById(R.id.package_list_img_id).performClick();
        assertEquals(reversed, names(rv, 8, R.id.list_linear));
        // Position 0 in the reversed list is Ceramic Table Top Basin, which opens with ct_id 1 and
        // subcat_cat_id 11.
        assertEquals("Ceramic Table Top Basin/1/11", open(rv, 0));
    }
}
