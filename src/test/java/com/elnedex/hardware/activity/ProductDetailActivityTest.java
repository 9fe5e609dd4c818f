/*
 * Tests the product-group screen. It is opened with a Group that carries only a name, a category
 * and a subcategory, then loads that group's variants and slider images from the server. The user
 * can change a quantity and add a variant to the cart, and price and stock are hidden for users
 * not allowed to see them. The cart tests check three places at once: the cart screen started, the
 * badge with the stored cartcount, and the line the server keeps, read back through
 * serverCartLine. The last two tests watch the slider's timer thread and answers that arrive after
 * the screen is destroyed; productImages is a static list, so it outlives each screen.
 */
package com.elnedex.hardware.activity;

import static org.junit.Assert.*;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.*;

import com.elnedex.hardware.AppTestSupport;
import com.elnedex.hardware.R;
import com.elnedex.hardware.model.Group;
import com.elnedex.hardware.stubs.BackendServer;
import com.elnedex.hardware.utils.HardwareSharedPreferance;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class ProductDetailActivityTest extends AppTestSupport {

    private static Intent detail(String name, String categoryId, String subCategoryId) {
        // Only the three fields the screen queries by are set. The intent has no component, so the
        // callers of buildActivity set the class themselves.
        Group group = new Group();
        group.setProduct_group_name(name);
        group.setCt_id(categoryId);
        group.setSubcat_cat_id(subCategoryId);
        return new Intent().putExtra("proDetails", group);
    }

    private static ProductDetailActivity open(String name, String categoryId, String subCategoryId) {
        return launch(ProductDetailActivity.class, detail(name, categoryId, subCategoryId));
    }

    private static List<Thread> timers() {
        List<Thread> timers = new ArrayList<>();
        // java.util.Timer names its threads Timer- plus a number by default, so this collects each
        // live thread so named. The tests compare two snapshots to find the one a screen started.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getName().startsWith("Timer-")) {
                timers.add(t);
            }
        }
        return timers;
    }

    /** The first variant's row, once the group's two variants are shown. */
    private static View firstVariant(ProductDetailActivity screen) {
        RecyclerView rv = screen.findViewById(R.id.product_recycler);
        // Waits for exactly the group's two variants and a bound holder at position 0.
        waitUntil(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 2
                && rv.findViewHolderForAdapterPosition(0) != null);
        return rv.findViewHolderForAdapterPosition(0).itemView;
    }

    /** The user's one cart line as the server keeps it (its /fetchcartuser answer). */
    private static String serverCartLine() throws Exception {
        // User 1's cart is read straight from the server and must hold exactly one line, so adding
        // the same variant twice has to merge into that line.
        JSONArray list = server("GET", "fetchcartuser/1", null).getJSONArray("list");
        assertEquals(1, list.length());
        String line = "";
        for (String key : new String[]{"PID_C", "product_id", "product_group_name", "mrp", "unit"}) {
            // The five fields are each followed by a semicolon; the last, under unit, is the
            // quantity, which is 2 after the first add.
            line += list.getJSONObject(0).getString(key) + ";";
        }
        return line;
    }

    private static void addToCart(ProductDetailActivity screen, View row, String badge) {
        row.findViewById(R.id.add_to_cart_btn).performClick();
        assertEquals(CartActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("Added To Cart", ShadowToast.getTextOfLatestToast());
        // The badge is read from the decor view because it lives outside the list row.
        assertEquals(badge, text(screen.getWindow().getDecorView(), R.id.txtCount));
        assertEquals(badge, prefs().getString(HardwareSharedPreferance.cartcount, ""));
    }

    @Test
    public void variantsQuantityAndAddingToTheCartTwice() throws Exception {
        loggedInAs("1");
        ProductDetailActivity screen = open("Pedestal Wash Basin", "1", "11");
        View row = firstVariant(screen);
        String shown = "";
        for (int id : new int[]{R.id.txtName, R.id.txtProdId, R.id.txtMake, R.id.txtSize, R.id.txtUnit, R.id.txtStock, R.id.txtPrice}) {
            // The first variant's seven fields are joined in the order of the id array.
            shown += text(row, id) + ";";
        }
        assertEquals("Pedestal Basin Standard White;ELX-1003;Hindware;550 x 420 mm;PCS;25;1250.50;", shown);
        assertEquals(View.VISIBLE, row.findViewById(R.id.price).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.stock).getVisibility());
        for (int button : new int[]{R.id.c_plus_btn, R.id.c_plus_btn, R.id.c_minus_btn, R.id.c_minus_btn, R.id.c_minus_btn}) {
            // Starting at 1, plus, plus, minus, minus gives 2, 3, 2, 1; the last minus is refused
            // at 1 with a toast.
            row.findViewById(button).performClick();
        }
        assertEquals("1", text(row, R.id.c_quantity_edt));
        assertEquals("Qunatity should not be less than 1", ShadowToast.getTextOfLatestToast());
        // One more plus makes 2, the quantity the server line then shows.
        row.findViewById(R.id.c_plus_btn).performClick();
        addToCart(screen, row, "1");
        // After an add, the row swaps its add button for the second one.
        assertEquals(View.GONE, row.findViewById(R.id.add_to_cart_btn).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.add_to_cart_btn1).getVisibility());
        assertEquals("ELX-1003;1003;Pedestal Wash Basin;1,250.50;2;", serverCartLine());

        screen = open("Pedestal Wash Basin", "1", "11"); // the same product again, 3 more
        row = firstVariant(screen);
        ((EditText) row.findViewById(R.id.c_quantity_edt)).setText("3");
        addToCart(screen, row, "2");
        // Typing 3 on the reopened screen merges into the same line, 2 + 3 = 5, while the badge
        // and cartcount become 2.
        assertEquals("ELX-1003;1003;Pedestal Wash Basin;1,250.50;5;", serverCartLine());
    }

    @Test
    public void anEmptiedQuantityCountsAsOneForPlusAndMinus() {
        loggedInAs("1");
        View row = firstVariant(open("Pedestal Wash Basin", "1", "11"));
        EditText quantity = row.findViewById(R.id.c_quantity_edt);
        // An emptied field is read as 1, so plus gives 2, and minus stays at 1 and toasts as at
        // the lower bound.
        quantity.setText("");
        row.findViewById(R.id.c_plus_btn).performClick();
        assertEquals("2", quantity.getText().toString());
        quantity.setText("");
        row.findViewById(R.id.c_minus_btn).performClick();
        assertEquals("1", quantity.getText().toString());
        assertEquals("Qunatity should not be less than 1", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void priceAndStockAreHiddenWhenTheUserMayNotSeeThem() {
        // User 2's login hides price and stock, though size and make still show.
        loggedInAs("2");
        View row = firstVariant(open("Pedestal Wash Basin", "1", "11"));
        for (int id : new int[]{R.id.price, R.id.txtPrice, R.id.stock, R.id.txtStock}) {
            assertEquals(View.GONE, row.findViewById(id).getVisibility());
        }
        assertEquals("550 x 420 mm Hindware", text(row, R.id.txtSize) + " " + text(row, R.id.txtMake));
    }

    @Test
    public void theSliderPagesTheGroupImagesAndATapOpensThatImageFullScreen() {
        loggedInAs("1");
        ViewPager pager = open("Wall Hung Closet", "1", "12").findViewById(R.id.pager);
        waitUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3);
        // Jumps to page 2 without animation. The wait lets layout give the pager a width and
        // scroll to twice that width.
        pager.setCurrentItem(2, false);
        waitUntil(() -> pager.getWidth() > 0 && pager.getScrollX() == 2 * pager.getWidth());
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) { // the page on show
                pager.getChildAt(i).findViewById(R.id.imageView).performClick();
            }
        }
        Intent full = nextStarted();
        assertEquals(FullScreenImageActivity.class.getName(), full.getComponent().getClassName());
        // The tapped position travels as a string extra. The static productImages list holds the
        // images in page order, so index 2 is the third.
        assertEquals("2", full.getStringExtra("number"));
        assertEquals("group/wall_hung_closet_fit.jpg", ProductDetailActivity.productImages.get(2).getBanner_images());
        FullScreenImageActivity image = launch(FullScreenImageActivity.class, full);
        assertNotNull(((ImageView) image.findViewById(R.id.fullImage)).getDrawable());
        // The full-screen image is loaded and the action bar is hidden.
        assertFalse(image.getSupportActionBar().isShowing());
    }

    @Test
    public void leavingTheScreenStopsTheSliderTimer() {
        loggedInAs("1");
        List<Thread> before = timers();
        // Built by hand so that the test can drive pause, stop and destroy itself.
        ActivityController<ProductDetailActivity> screen = Robolectric.buildActivity(ProductDetailActivity.class,
                detail("Wall Hung Closet", "1", "12").setClass(app(), ProductDetailActivity.class)).setup();
        ViewPager pager = screen.get().findViewById(R.id.pager);
        waitUntil(() -> pager.getAdapter() != null);
        List<Thread> slider = timers();
        // Removing the threads that existed before leaves only the slider's timer.
        slider.removeAll(before);
        assertEquals(1, slider.size());
        screen.pause().stop().destroy();
        // Destroying the screen must cancel its timer, so the thread ends.
        waitUntil(() -> !slider.get(0).isAlive());
    }

    @Test
    public void answersArrivingAfterTheScreenIsLeftAreTakenWithoutACrash() {
        loggedInAs("1");
        // productImages is static, so it is cleared first; otherwise an earlier test's images
        // would already satisfy the wait.
        ProductDetailActivity.productImages.clear();
        synchronized (BackendServer.class) { // the server answers once the screen is gone
            Robolectric.buildActivity(ProductDetailActivity.class,
                    detail("Wall Hung Closet", "1", "12").setClass(app(), ProductDetailActivity.class)).setup().pause().stop().destroy();
        }
        // The late answer is still taken: its three images reach the static list after the screen
        // is gone.
        waitUntil(() -> ProductDetailActivity.productImages.size() == 3);
    }
}
