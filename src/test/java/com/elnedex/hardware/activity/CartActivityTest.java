/*
 * Exercises the cart screen against BackendServer: adding from product detail, showing lines
 * grouped by product group, changing quantities, removing lines, the empty and offline states, and
 * placing an order. Cart contents are set up either through the detail screen's add button or
 * directly through the server's addToCart call. Each outcome is read back both from the screen and
 * from the server's cart and order endpoints. Rows are group cards whose cartRemningCell container
 * holds one child per product line, so cells, line and assertRow address a line as a row plus an
 * index. The cart badge count lives in HardwareSharedPreferance's cartcount preference, which
 * tests preset or read through prefs.
 */
package com.elnedex.hardware.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elnedex.hardware.AppTestSupport;
import com.elnedex.hardware.R;
import com.elnedex.hardware.model.Group;
import com.elnedex.hardware.stubs.BackendServer;
import com.elnedex.hardware.utils.HardwareSharedPreferance;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.TimeZone;


@RunWith(RobolectricTestRunner.class)
public class CartActivityTest extends AppTestSupport {

    @Test
    public void productsAddedFromDetailAreShownByGroupAndOrderedIntoMyOrders() throws Exception {
        loggedInAs("1");
        // The intent from the first add is kept because the cart is opened with it; the second
        // add's intent is only checked inside the helper.
        Intent toCart = addFromDetail("Ceramic Table Top Basin", "1", "11", "2");
        addFromDetail("CPVC SDR 11 Pipe", "2", "13", "1");
        // Two separate products make the count 2, not the sum of the quantities, 2 + 1.
        assertEquals("2", prefs().getString(HardwareSharedPreferance.cartcount, ""));

        CartActivity cart = launch(CartActivity.class, toCart);
        RecyclerView rows = shownCart(cart);
        assertEquals(2, rows.getAdapter().getItemCount());
        assertRow(rows, 0, "Ceramic Table Top Basin", "Table Top Basin Oval White", "2");
        assertRow(rows, 1, "CPVC SDR 11 Pipe", "CPVC Pipe SDR 11 15 mm", "1");
        // 2 x 2450 for the basin plus 1 x 245 for the pipe gives 5145.
        assertEquals("₹ 5145.0", text(cart, R.id.txtFinalTotal));

        cart.findViewById(R.id.cart_continue_btn_id).performClick();
        Intent main = nextStarted();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(main.hasExtra("myorder"));
        assertEquals("Order Completed", ShadowToast.getTextOfLatestToast());
        assertEquals("0", prefs().getString(HardwareSharedPreferance.cartcount, ""));
        assertEquals("Cart is Empty", server("GET", "fetchcartuser/1", null).getString("Data"));
        // Each order line's totalPrice is the unit price times the quantity, e.g. 2 x 2450 =
        // 4900.0, and assertLine compares that exact string form.
        JSONObject order = lastOrder();
        assertEquals("2", order.getString("noOfProduct"));
        assertEquals(5145, order.getDouble("subTotal"), 0.001);
        JSONArray lines = linesOf(order);
        assertEquals(2, lines.length());
        assertLine(lines, "ELX-1001", "2", "4900.0");
        assertLine(lines, "ELX-1008", "1", "245.0");
    }

    @Test
    public void quantityChangesOnLinesOfTwoGroupsReachTheOrderOnceEach() throws Exception {
        loggedInAs("1");
        // Five lines go into user 1's cart; ELX-1001 and ELX-1002 share the Ceramic Table Top
        // Basin group, so row 0 holds two lines.
        addToCart("ELX-1001", "2");
        addToCart("ELX-1002", "1");
        addToCart("ELX-1008", "3");
        addToCart("ELX-1011", "1");
        addToCart("ELX-1014", "1");
        CartActivity cart = launch(CartActivity.class);
        RecyclerView rows = shownCart(cart);

        // Plus on row 0's second line, ELX-1002, raises it from 1 to 2.
        line(rows, 0, 1).findViewById(R.id.c_plus_btn).performClick();
        assertEquals("2", text(line(rows, 0, 1), R.id.c_quantity_edt));
        // Minus on row 1's first line lowers ELX-1008 from 3 to 2.
        line(rows, 1, 0).findViewById(R.id.c_minus_btn).performClick();
        assertEquals("2", text(line(rows, 1, 0), R.id.c_quantity_edt));
        // Row 2's first line is already at 1, the floor, so minus is refused with a toast and the
        // quantity stays 1.
        line(rows, 2, 0).findViewById(R.id.c_minus_btn).performClick();
        assertEquals("Qunatity should not be less than 1", ShadowToast.getTextOfLatestToast());
        assertEquals("1", text(line(rows, 2, 0), R.id.c_quantity_edt));
        // Row 0 is read again after the other rows changed, to check that its two lines were
        // neither duplicated nor reset.
        assertRow(rows, 0, "Ceramic Table Top Basin", "Table Top Basin Oval White", "2");
        assertEquals(2, cells(rows, 0).getChildCount());
        assertEquals("2", text(line(rows, 0, 1), R.id.c_quantity_edt));
        // 2 x 2450 + 2 x 2875.5 + 2 x 245 + 485 + 68
        assertEquals("₹ 11694.0", text(cart, R.id.txtTotal));
        assertEquals("₹ 11694.0", text(cart, R.id.txtFinalTotal));

        cart.findViewById(R.id.cart_continue_btn_id).performClick();
        nextStarted();
        JSONObject order = lastOrder();
        // noOfProduct counts distinct lines, five, not units.
        assertEquals("5", order.getString("noOfProduct"));
        assertEquals(11694, order.getDouble("subTotal"), 0.001);
        assertEquals(11694, order.getDouble("orderTotalPrice"), 0.001);
        JSONArray lines = linesOf(order);
        assertEquals(5, lines.length());
        // Summing the line totals ties the stored subTotal to the lines themselves, so a line
        // counted twice or left at its old quantity would not match.
        double sum = 0;
        for (int i = 0; i < lines.length(); i++) {
            sum += lines.getJSONObject(i).getDouble("totalPrice");
        }
        assertEquals(order.getDouble("subTotal"), sum, 0.001);
        assertLine(lines, "ELX-1001", "2", "4900.0");
        assertLine(lines, "ELX-1002", "2", "5751.0");
        assertLine(lines, "ELX-1008", "2", "490.0");
        assertLine(lines, "ELX-1011", "1", "485.0");
        assertLine(lines, "ELX-1014", "1", "68.0");
    }

    @Test
    public void removingALineDeletesItOnTheServerAndLowersTheBadge() throws Exception {
        loggedInAs("1");
        // The badge is preset to 2 so the removal can be seen lowering it by one, whatever
        // addToCart does to the preference.
        prefs().edit().putString(HardwareSharedPreferance.cartcount, "2").commit();
        addToCart("ELX-1001", "2");
        addToCart("ELX-1008", "3");
        CartActivity cart = launch(CartActivity.class);
        RecyclerView rows = shownCart(cart);

        // Row 1 holds ELX-1008; its remove control deletes the line and starts CartActivity again
        // instead of updating the list in place.
        line(rows, 1, 0).findViewById(R.id.remove_lyt).performClick();
        Intent again = nextStarted();
        assertEquals(CartActivity.class.getName(), again.getComponent().getClassName());
        assertEquals("Delete Successfully", ShadowToast.getTextOfLatestToast());
        assertEquals("1", prefs().getString(HardwareSharedPreferance.cartcount, ""));
        JSONArray left = server("GET", "fetchcartuser/1", null).getJSONArray("list");
        assertEquals(1, left.length());
        assertEquals("ELX-1001", left.getJSONObject(0).getString("PID_C"));

        // The new screen is launched with the intent the removal produced and must show only the
        // basin line, at 2 x 2450 = 4900.
        CartActivity restarted = launch(CartActivity.class, again);
        RecyclerView after = shownCart(restarted);
        assertEquals(1, after.getAdapter().getItemCount());
        assertRow(after, 0, "Ceramic Table Top Basin", "Table Top Basin Oval White", "2");
        assertEquals("₹ 4900.0", text(restarted, R.id.txtFinalTotal));
    }

    @Test
    public void anEmptyCartShowsNoProduct() {
        loggedInAs("1");
        // Nothing was added, so the server answers with the empty-cart message, which the screen
        // shows as a toast and as the no-product text.
        CartActivity cart = launch(CartActivity.class);
        waitUntil(() -> cart.findViewById(R.id.txtNoProduct).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, cart.findViewById(R.id.linTable).getVisibility());
        assertEquals(View.GONE, cart.findViewById(R.id.cart_continue_btn_id).getVisibility());
        assertEquals("Cart is Empty", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anAfternoonOrderCarriesItsTwelveHourTime() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        // Worked example: at 10 UTC the zone becomes GMT+05:00 and at 20 UTC it becomes GMT+19:00,
        // both giving local 15:xx, because utcHour plus (39 - utcHour) % 24 is always 15 modulo
        // 24; 39 - utcHour stays between 16 and 39, so the remainder is never negative.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT+%02d:00", (39 - utcHour) % 24))); // 15:xx there
        try {
            loggedInAs("1");
            addToCart("ELX-1008", "1");
            CartActivity cart = launch(CartActivity.class);
            shownCart(cart);
            cart.findViewById(R.id.cart_continue_btn_id).performClick();
            nextStarted();
            String time = lastOrder().getString("time");
            // 15:xx in twelve-hour form is 03:xx PM, so the pattern demands a zero-padded hour and
            // the PM marker.
            assertTrue(time, time.matches("0[1-9]:\\d\\d PM"));
        } finally {
            // The default zone is process-wide, so it is restored even when an assertion fails.
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void offlineTheCartSaysSo() {
        loggedInAs("1");
        // offline() runs before launch, so the screen already starts without a connection.
        offline();
        CartActivity cart = launch(CartActivity.class);
        assertEquals(View.VISIBLE, cart.findViewById(R.id.no_internet).getVisibility());
        assertEquals("Please connect to Internet", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aCartLeftBeforeItsAnswerTakesItCalmlyAndHearsNoLaterQuantities() {
        loggedInAs("1");
        CartActivity cart;
        String total;
        synchronized (BackendServer.class) { // the server answers the cart's fetch only once the user has left
            ActivityController<CartActivity> controller = Robolectric.buildActivity(CartActivity.class).setup();
            cart = controller.get();
            // The total is read while no fetch answer has arrived, for comparison after the
            // broadcast.
            total = text(cart, R.id.txtTotal);
            controller.pause().stop().destroy();
        }
        // The cart is empty, so the late answer ends in the no-product text; waiting for it makes
        // sure the answer was handled before the broadcast.
        waitUntil(() -> cart.findViewById(R.id.txtNoProduct).getVisibility() == View.VISIBLE);
        // sendBroadcastSync delivers on this thread before returning, so the assertion right after
        // would see any change a still-registered receiver made to the total.
        LocalBroadcastManager.getInstance(app()).sendBroadcastSync(new Intent("custom-message")
                .putExtra("addFrom", "first").putExtra("pricee", "245").putExtra("p_id", "8"));
        assertEquals(total, text(cart, R.id.txtTotal));
    }

    /** Opens the group's product detail as the app does, sets the first product's quantity and adds it to the cart. */
    private static Intent addFromDetail(String groupName, String catId, String subCatId, String qty) {
        // The detail screen is given only this group; its product rows appear once the adapter
        // binds position 0, which the wait below requires.
        Group group = new Group();
        group.setProduct_group_name(groupName);
        group.setCt_id(catId);
        group.setSubcat_cat_id(subCatId);
        ProductDetailActivity detail = launch(ProductDetailActivity.class, new Intent().putExtra("proDetails", group));
        RecyclerView products = detail.findViewById(R.id.product_recycler);
        waitUntil(() -> products.getAdapter() != null && products.findViewHolderForAdapterPosition(0) != null);
        View row = products.findViewHolderForAdapterPosition(0).itemView;
        ((TextView) row.findViewById(R.id.c_quantity_edt)).setText(qty);
        row.findViewById(R.id.add_to_cart_btn).performClick();
        // Adding opens CartActivity; the returned intent lets the caller launch the cart as the
        // app would.
        Intent started = nextStarted();
        assertEquals(CartActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("Added To Cart", ShadowToast.getTextOfLatestToast());
        return started;
    }

    /** Waits for the cart's rows: every group is shown (bound) at once. */
    private static RecyclerView shownCart(CartActivity cart) {
        RecyclerView rows = cart.findViewById(R.id.c_recycler);
        waitUntil(() -> rows.getAdapter() != null && rows.findViewHolderForAdapterPosition(0) != null);
        return rows;
    }

    private static ViewGroup cells(RecyclerView rows, int row) {
        // Scrolling first makes the RecyclerView bind that position, since a view holder exists
        // only for laid-out rows; the wait lets that layout run.
        rows.scrollToPosition(row);
        waitUntil(() -> rows.findViewHolderForAdapterPosition(row) != null);
        // cartRemningCell holds one child view per product line of the group, which line()
        // indexes.
        return rows.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.cartRemningCell);
    }

    private static View line(RecyclerView rows, int row, int index) {
        return cells(rows, row).getChildAt(index);
    }

    /**
     * The group name sits on the row's card, while product name and quantity are checked on the
     * first line only.
     */
    private static void assertRow(RecyclerView rows, int row, String group, String firstLine, String qty) {
        View cell = line(rows, row, 0);
        assertEquals(group, text(rows.findViewHolderForAdapterPosition(row).itemView, R.id.group_name));
        assertEquals(firstLine, text(cell, R.id.c_prod_name));
        assertEquals(qty, text(cell, R.id.c_quantity_edt));
    }

    /** The order line of the product holds its quantity and line total (the app may send lines in any order). */
    private static void assertLine(JSONArray lines, String pidc, String qty, String total) throws Exception {
        // Linear search by PID_C; quantity and total are compared as strings, so "4900.0" and
        // "4900" differ.
        for (int i = 0; i < lines.length(); i++) {
            JSONObject line = lines.getJSONObject(i);
            if (line.getString("PID_C").equals(pidc)) {
                assertEquals(qty, line.getString("qnty"));
                assertEquals(total, line.getString("totalPrice"));
                return;
            }
        }
        // A product missing from the order fails with its PID_C in the message.
        throw new AssertionError(pidc + " not in the order");
    }

    private static String text(CartActivity cart, int id) {
        return ((TextView) cart.findViewById(id)).getText().toString();
    }

    private static JSONObject lastOrder() throws Exception {
        // Index 0 of user 1's orders; each test here places a single order, so that entry is the
        // one just sent.
        return server("GET", "fetchorderuser/1", null).getJSONArray("list").getJSONObject(0);
    }

    private static JSONArray linesOf(JSONObject order) throws Exception {
        // The order's lines are fetched separately, by the id the server gave the order.
        return server("GET", "fetchorder/" + order.getString("id"), null).getJSONArray("list");
    }

    /** Setup only: puts a product into user 1's cart through the server, as the detail screen's add does. */
    public static void addToCart(String pidc, String qty) throws Exception {
        // Unlike addFromDetail this skips the screens and the toast; the unit field carries the
        // quantity as a string.
        server("POST", "addToCart", new JSONObject().put("user_id", "1").put("PID_C", pidc).put("unit", qty).toString());
    }
}
