package com.elnedex.hardware.fragments;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.daimajia.slider.library.SliderLayout;
import com.elnedex.hardware.JobSupport;
import com.elnedex.hardware.R;
import com.elnedex.hardware.activity.CartActivity;
import com.elnedex.hardware.activity.ExploreActivity;
import com.elnedex.hardware.activity.MainActivity;
import com.elnedex.hardware.activity.NotificationActivity;
import com.elnedex.hardware.activity.ProductDetailActivity;
import com.elnedex.hardware.activity.SearchActivity;
import com.elnedex.hardware.activity.SubCategaryActivity;
import com.elnedex.hardware.model.Categary;
import com.elnedex.hardware.model.Group;
import com.elnedex.hardware.model.NotificationPojo;
import com.elnedex.hardware.notification.DatabaseHandler;
import com.elnedex.hardware.stubs.BackendServer;
import com.elnedex.hardware.utils.HardwareSharedPreferance;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest extends JobSupport {

    private static HomeFragment openHome() {
        loggedInAs("1");
        MainActivity main = launch(MainActivity.class);
        waitUntil(() -> main.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof HomeFragment);
        return (HomeFragment) main.getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }

    /** The recycler's rows once loaded, as shown (their texts, in order). */
    private static List<String> names(RecyclerView rv, int textId, int count) {
        waitUntil(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == count);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            names.add(((TextView) row(rv, i).findViewById(textId)).getText().toString());
        }
        return names;
    }

    private static View row(RecyclerView rv, int i) {
        rv.scrollToPosition(i);
        waitUntil(() -> rv.findViewHolderForAdapterPosition(i) != null);
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    private static List<String> slides(SliderLayout slider) {
        List<String> urls = new ArrayList<>();
        for (int i = 0; i < 2; i++, slider.moveNextPosition(false)) {
            urls.add(slider.getCurrentSlider().getUrl());
        }
        return urls;
    }

    private static Intent tap(View view) {
        view.performClick();
        return nextStarted();
    }

    @Test
    public void homeShowsTheServerDataAndTheStoredCounts() {
        prefs().edit().putString(HardwareSharedPreferance.cartcount, "3").commit();
        NotificationPojo unread = new NotificationPojo();
        unread.setTitle("New price list");
        new DatabaseHandler(app()).addNotification(unread);
        View home = openHome().getView();

        assertEquals(Arrays.asList("Sanitary Ware", "Plumbing", "Electrical"),
                names(home.findViewById(R.id.categary_recycler), R.id.cat_name, 3));
        assertEquals(Arrays.asList("Pedestal Wash Basin", "CPVC SDR 11 Pipe", "Brass Ball Valve"),
                names(home.findViewById(R.id.recentRecycle), R.id.prod_nam, 3));
        assertEquals(Arrays.asList("Modular Switch 6A", "PVC Ball Valve", "Brass Ball Valve", "CPVC SDR 11 Pipe",
                "One Piece Closet", "Wall Hung Closet", "Pedestal Wash Basin", "Ceramic Table Top Basin"),
                names(home.findViewById(R.id.newRecycle), R.id.prod_nam, 8));
        waitUntil(() -> ((SliderLayout) home.findViewById(R.id.view_pager_idb)).getCurrentSlider() != null
                && ((SliderLayout) home.findViewById(R.id.view_pager_id)).getCurrentSlider() != null);
        assertEquals(new HashSet<>(Arrays.asList("https://images.example/admin/banner/top_sanitary.jpg",
                "https://images.example/admin/banner/top_plumbing.jpg")),
                new HashSet<>(slides(home.findViewById(R.id.view_pager_id))));
        assertEquals(new HashSet<>(Arrays.asList("https://images.example/admin/banner/bottom_offer.jpg",
                "https://images.example/admin/banner/bottom_brands.jpg")),
                new HashSet<>(slides(home.findViewById(R.id.view_pager_idb))));
        TextView lastUpdate = home.findViewById(R.id.last_update);
        waitUntil(() -> lastUpdate.getText().toString().equals("15 Mar 2024 10:30 AM"));
        assertEquals("Version1.0", ((TextView) home.findViewById(R.id.txt_version)).getText().toString());
        assertEquals("3", ((TextView) home.findViewById(R.id.txtCountc)).getText().toString());
        assertEquals("1", ((TextView) home.findViewById(R.id.txtCount)).getText().toString());
        assertEquals(View.VISIBLE, home.findViewById(R.id.txtCountc).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.txtCount).getVisibility());
    }

    @Test
    public void homeLinksOpenTheirScreens() {
        View home = openHome().getView();
        assertEquals(View.GONE, home.findViewById(R.id.txtCountc).getVisibility()); // no counts stored
        assertEquals(View.GONE, home.findViewById(R.id.txtCount).getVisibility());
        assertEquals(CartActivity.class.getName(), tap(home.findViewById(R.id.cart)).getComponent().getClassName());
        assertEquals(NotificationActivity.class.getName(), tap(home.findViewById(R.id.notification)).getComponent().getClassName());
        assertEquals(SearchActivity.class.getName(), tap(home.findViewById(R.id.search)).getComponent().getClassName());

        names(home.findViewById(R.id.categary_recycler), R.id.cat_name, 3);
        Intent category = tap(row(home.findViewById(R.id.categary_recycler), 1));
        assertEquals(SubCategaryActivity.class.getName(), category.getComponent().getClassName());
        assertEquals("2", ((Categary) category.getSerializableExtra("category")).getC_id());

        names(home.findViewById(R.id.recentRecycle), R.id.prod_nam, 3);
        Intent updated = tap(row(home.findViewById(R.id.recentRecycle), 2));
        assertEquals(ProductDetailActivity.class.getName(), updated.getComponent().getClassName());
        Group group = (Group) updated.getSerializableExtra("proDetails");
        assertEquals(Arrays.asList("Brass Ball Valve", "2", "14"),
                Arrays.asList(group.getProduct_group_name(), group.getCt_id(), group.getSubcat_cat_id()));

        names(home.findViewById(R.id.newRecycle), R.id.prod_nam, 8);
        Intent added = tap(row(home.findViewById(R.id.newRecycle), 0));
        group = (Group) added.getSerializableExtra("proDetails");
        assertEquals(Arrays.asList("Modular Switch 6A", "3", "15"),
                Arrays.asList(group.getProduct_group_name(), group.getCt_id(), group.getSubcat_cat_id()));

        Intent all = tap(home.findViewById(R.id.viewUpdateProduct));
        assertEquals(ExploreActivity.class.getName(), all.getComponent().getClassName());
        assertEquals(true, all.getExtras().get("EXP"));
        assertEquals(false, tap(home.findViewById(R.id.viewNewUpdateProduct)).getExtras().get("EXP"));
    }

    @Test
    public void scrollingTheNewGroupsToTheEndLoadsEveryPageOnce() throws Exception {
        JsonObject data = JsonParser.parseReader(new FileReader("stubs/server/data.json")).getAsJsonObject();
        JsonArray groups = new JsonArray();
        Set<String> expected = new HashSet<>();
        for (int i = 1; i <= 250; i++) {
            JsonObject g = new JsonObject();
            g.addProperty("id", String.valueOf(i));
            g.addProperty("product_group_name", "Group " + i);
            g.addProperty("ct_id", "1");
            g.addProperty("subcat_cat_id", "11");
            g.addProperty("image", "group/" + i + ".jpg");
            groups.add(g);
            expected.add("Group " + i);
        }
        data.add("groups", groups);
        File file = File.createTempFile("groups", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
        System.setProperty("elnedex.data", file.getPath());
        try {
            BackendServer.reset();
            HomeFragment home = openHome();
            RecyclerView rv = home.getView().findViewById(R.id.newRecycle);
            waitUntil(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 100);
            for (int size : new int[]{200, 250}) {
                row(rv, rv.getAdapter().getItemCount() - 1);
                waitUntil(() -> rv.getAdapter().getItemCount() == size);
            }
            row(rv, 249);
            waitUntil(() -> "no more data".equals(ShadowToast.getTextOfLatestToast()));
            List<String> shown = new ArrayList<>();
            for (Group g : home.exploreArrayListNew) {
                shown.add(g.getProduct_group_name());
            }
            assertEquals(250, shown.size());
            assertEquals(expected, new HashSet<>(shown));
            assertEquals("Group 250", shown.get(0));
        } finally {
            System.clearProperty("elnedex.data");
            BackendServer.reset();
        }
    }
}
