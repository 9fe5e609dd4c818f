/*
 * Tests of the home tab that MainActivity shows for a logged-in user. openHome stores the
 * fragment's root view in the static field home, which the helpers names, row, slides and text all
 * search, so openHome must run before them in each test. The first test seeds a cart count in
 * preferences and an unread notification in the local database. It checks three recyclers, two
 * banner sliders, the update time, the version and the two badges, then taps each link and checks
 * the screen and extras it starts. The second test serves 250 groups and scrolls the new-groups
 * list through every page.
 */
package com.elnedex.hardware.fragments;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.daimajia.slider.library.SliderLayout;
import com.elnedex.hardware.AppTestSupport;
import com.elnedex.hardware.R;
import com.elnedex.hardware.activity.*;
import com.elnedex.hardware.model.*;
import com.elnedex.hardware.notification.DatabaseHandler;
import com.elnedex.hardware.utils.HardwareSharedPreferance;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest extends AppTestSupport {

    /**
     * Shared by all helpers and replaced on each openHome call.
     */
    private static View home;

    private static void openHome() {
        loggedInAs("1");
        MainActivity main = launch(MainActivity.class);
        waitUntil(() -> main.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof HomeFragment);
        home = main.getSupportFragmentManager().findFragmentById(R.id.frame_container).getView();
    }

    /**
     * Waits until the recycler holds exactly count items, then reads textId from each row through
     * row, which scrolls that row into view first.
     */
    private static List<String> names(int recyclerId, int textId, int count) {
        RecyclerView rv = home.findViewById(recyclerId);
        waitUntil(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == count);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            names.add(((TextView) row(recyclerId, i).findViewById(textId)).getText().toString());
        }
        return names;
    }

    /**
     * Rows beyond the visible area have no view holder, so it scrolls to position i and waits
     * until one is bound there.
     */
    private static View row(int recyclerId, int i) {
        RecyclerView rv = home.findViewById(recyclerId);
        rv.scrollToPosition(i);
        waitUntil(() -> rv.findViewHolderForAdapterPosition(i) != null);
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    private static Set<String> slides(int sliderId) {
        SliderLayout slider = home.findViewById(sliderId);
        waitUntil(() -> slider.getCurrentSlider() != null);
        Set<String> urls = new HashSet<>();
        // Reads the current slide, then moves on and reads the next, collecting two URLs with the
        // banner prefix removed; a set is used so the result does not depend on which slide shows
        // first.
        for (int i = 0; i < 2; i++, slider.moveNextPosition(false)) {
            urls.add(slider.getCurrentSlider().getUrl().replace("https://images.example/admin/banner/", ""));
        }
        return urls;
    }

    private static String text(int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    /**
     * Clicks the view, asserts the class of the activity it started, and returns that intent so
     * callers can check its extras.
     */
    private static Intent opens(View view, Class<?> screen) {
        view.performClick();
        Intent started = nextStarted();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return started;
    }

    private static String group(View row) {
        Group g = (Group) opens(row, ProductDetailActivity.class).getSerializableExtra("proDetails");
        return g.getProduct_group_name() + "/" + g.getCt_id() + "/" + g.getSubcat_cat_id();
    }

    @Test
    public void homeShowsTheServerDataAndTheStoredCountsAndLinksToTheirScreens() {
        // commit writes synchronously, so the count is stored before the home screen reads it.
        prefs().edit().putString(HardwareSharedPreferance.cartcount, "3").commit();
        new DatabaseHandler(app()).addNotification(new NotificationPojo()); // unread
        openHome();
        assertEquals("[Sanitary Ware, Plumbing, Electrical]", names(R.id.categary_recycler, R.id.cat_name, 3).toString());
        assertEquals("[Pedestal Wash Basin, CPVC SDR 11 Pipe, Brass Ball Valve]", names(R.id.recentRecycle, R.id.prod_nam, 3).toString());
        assertEquals("[Modular Switch 6A, PVC Ball Valve, Brass Ball Valve, CPVC SDR 11 Pipe, One Piece Closet, "
                + "Wall Hung Closet, Pedestal Wash Basin, Ceramic Table Top Basin]", names(R.id.newRecycle, R.id.prod_nam, 8).toString());
        assertEquals(new HashSet<>(Arrays.asList("top_sanitary.jpg", "top_plumbing.jpg")), slides(R.id.view_pager_id));
        assertEquals(new HashSet<>(Arrays.asList("bottom_offer.jpg", "bottom_brands.jpg")), slides(R.id.view_pager_idb));
        // The update time is filled in separately, so the test waits for that exact text rather
        // than reading it once.
        waitUntil(() -> text(R.id.last_update).equals("15 Mar 2024 10:30 AM"));
        assertEquals("Version1.0", text(R.id.txt_version));
        // "3" comes from the stored cart count and "1" from the single notification row added
        // above.
        assertEquals("3 1", text(R.id.txtCountc) + " " + text(R.id.txtCount));
        assertEquals(View.VISIBLE, home.findViewById(R.id.txtCountc).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.txtCount).getVisibility());

        opens(home.findViewById(R.id.cart), CartActivity.class);
        opens(home.findViewById(R.id.notification), NotificationActivity.class);
        opens(home.findViewById(R.id.search), SearchActivity.class);
        // Category row 1 is Plumbing, whose Categary must carry c_id "2".
        Intent category = opens(row(R.id.categary_recycler, 1), SubCategaryActivity.class);
        assertEquals("2", ((Categary) category.getSerializableExtra("category")).getC_id());
        assertEquals("Brass Ball Valve/2/14", group(row(R.id.recentRecycle, 2)));
        assertEquals("Modular Switch 6A/3/15", group(row(R.id.newRecycle, 0)));
        // Both update links open ExploreActivity; EXP is true for price-updated groups and false
        // for new ones.
        assertEquals(true, opens(home.findViewById(R.id.viewUpdateProduct), ExploreActivity.class).getExtras().get("EXP"));
        assertEquals(false, opens(home.findViewById(R.id.viewNewUpdateProduct), ExploreActivity.class).getExtras().get("EXP"));
    }

    @Test
    public void scrollingTheNewGroupsToTheEndLoadsEveryPageOnce() throws Exception {
        serveGroups(250);
        Set<String> expected = new HashSet<>();
        for (int i = 1; i <= 250; i++) {
            expected.add("Group " + i);
        }
        openHome();
        List<String> shown = null;
        for (int size : new int[]{100, 200, 250}) { // pages of 100, asked for when the last row shows
            shown = names(R.id.newRecycle, R.id.prod_nam, size);
        }
        waitUntil(() -> "no more data".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(250, shown.size());
        // The set comparison shows all 250 groups appeared, and the size check shows none appeared
        // twice.
        assertEquals(expected, new HashSet<>(shown));
        // The list starts with the highest-numbered group.
        assertEquals("Group 250", shown.get(0));
    }
}
