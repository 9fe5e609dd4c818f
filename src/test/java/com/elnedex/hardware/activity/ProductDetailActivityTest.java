package com.elnedex.hardware.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnedex.hardware.JobSupport;
import com.elnedex.hardware.R;
import com.elnedex.hardware.model.Group;
import com.elnedex.hardware.utils.HardwareSharedPreferance;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ProductDetailActivityTest extends JobSupport {

    private static ProductDetailActivity open(String name, String categoryId, String subCategoryId) {
        Group group = new Group();
        group.setProduct_group_name(name);
        group.setCt_id(categoryId);
        group.setSubcat_cat_id(subCategoryId);
        return launch(ProductDetailActivity.class, new Intent().putExtra("proDetails", group));
    }

    /** The first variant's row, once the group's variants are shown. */
    private static View firstVariant(ProductDetailActivity screen, int count) {
        RecyclerView rv = screen.findViewById(R.id.product_recycler);
        waitUntil(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == count
                && rv.findViewHolderForAdapterPosition(0) != null);
        return rv.findViewHolderForAdapterPosition(0).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The server's cart lines of the user, from its /fetchcartuser answer. */
    private static JsonArray serverCart(String userId) throws Exception {
        URL url = new URL(System.getProperty("elnedex.server") + "fetchcartuser/" + userId);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection(Proxy.NO_PROXY);
        try (InputStreamReader in = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(in).getAsJsonObject().getAsJsonArray("list");
        }
    }

    private static void addToCart(View row, ProductDetailActivity screen, String count) {
        row.findViewById(R.id.add_to_cart_btn).performClick();
        assertEquals(CartActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("Added To Cart", ShadowToast.getTextOfLatestToast());
        assertEquals(count, text(screen.findViewById(android.R.id.content), R.id.txtCount));
        assertEquals(count, prefs().getString(HardwareSharedPreferance.cartcount, ""));
    }

    @Test
    public void variantsQuantityAndAddingToTheCartTwice() throws Exception {
        loggedInAs("1");
        ProductDetailActivity screen = open("Pedestal Wash Basin", "1", "11");
        View row = firstVariant(screen, 2);
        assertEquals(Arrays.asList("Pedestal Basin Standard White", "ELX-1003", "Hindware", "550 x 420 mm", "PCS", "25", "1250.50"),
                Arrays.asList(text(row, R.id.txtName), text(row, R.id.txtProdId), text(row, R.id.txtMake),
                        text(row, R.id.txtSize), text(row, R.id.txtUnit), text(row, R.id.txtStock), text(row, R.id.txtPrice)));
        assertEquals(View.VISIBLE, row.findViewById(R.id.price).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.stock).getVisibility());

        for (int button : new int[]{R.id.c_plus_btn, R.id.c_plus_btn, R.id.c_minus_btn, R.id.c_minus_btn, R.id.c_minus_btn}) {
            row.findViewById(button).performClick();
        }
        assertEquals("1", text(row, R.id.c_quantity_edt));
        assertEquals("Qunatity should not be less than 1", ShadowToast.getTextOfLatestToast());
        row.findViewById(R.id.c_plus_btn).performClick();
        addToCart(row, screen, "1");
        assertEquals(View.GONE, row.findViewById(R.id.add_to_cart_btn).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.add_to_cart_btn1).getVisibility());
        JsonArray cart = serverCart("1");
        assertEquals(1, cart.size());
        JsonObject line = cart.get(0).getAsJsonObject();
        List<String> expected = Arrays.asList("ELX-1003", "1003", "Pedestal Wash Basin", "1,250.50", "2");
        assertEquals(expected, Arrays.asList(line.get("PID_C").getAsString(), line.get("product_id").getAsString(),
                line.get("product_group_name").getAsString(), line.get("mrp").getAsString(), line.get("unit").getAsString()));

        // the same product again, with 3 typed in: the server's line grows to 5
        screen = open("Pedestal Wash Basin", "1", "11");
        row = firstVariant(screen, 2);
        ((EditText) row.findViewById(R.id.c_quantity_edt)).setText("3");
        addToCart(row, screen, "2");
        cart = serverCart("1");
        assertEquals(1, cart.size());
        assertEquals("5", cart.get(0).getAsJsonObject().get("unit").getAsString());
    }

    @Test
    public void priceAndStockAreHiddenWhenTheUserMayNotSeeThem() {
        loggedInAs("2");
        View row = firstVariant(open("Pedestal Wash Basin", "1", "11"), 2);
        for (int id : new int[]{R.id.price, R.id.txtPrice, R.id.stock, R.id.txtStock}) {
            assertEquals(View.GONE, row.findViewById(id).getVisibility());
        }
        assertEquals("550 x 420 mm", text(row, R.id.txtSize));
        assertEquals("Hindware", text(row, R.id.txtMake));
    }

    @Test
    public void theSliderPagesTheGroupImagesAndATapOpensThatImageFullScreen() {
        loggedInAs("1");
        ProductDetailActivity screen = open("Wall Hung Closet", "1", "12");
        ViewPager pager = screen.findViewById(R.id.pager);
        waitUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3);
        pager.setCurrentItem(2, false);
        waitUntil(() -> pager.getWidth() > 0 && pager.getScrollX() == 2 * pager.getWidth());
        View page = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                page = pager.getChildAt(i);
            }
        }
        page.findViewById(R.id.imageView).performClick();
        Intent full = nextStarted();
        assertEquals(FullScreenImageActivity.class.getName(), full.getComponent().getClassName());
        assertEquals("2", full.getStringExtra("number"));
        assertEquals("group/wall_hung_closet_fit.jpg", ProductDetailActivity.productImages.get(2).getBanner_images());
        FullScreenImageActivity image = launch(FullScreenImageActivity.class, full);
        assertNotNull(((ImageView) image.findViewById(R.id.fullImage)).getDrawable());
        assertFalse(image.getSupportActionBar().isShowing());
    }
}
