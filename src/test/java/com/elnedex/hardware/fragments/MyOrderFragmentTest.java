/*
 * Tests of the My Orders tab and order details. The first test fills the cart with two products
 * through CartActivityTest.addToCart and continues from CartActivity into MainActivity showing
 * MyOrderFragment. It then compares the single order row with what the stub returns for
 * fetchorderuser/1 and opens MyOrderDetailsActivity to check totals and lines. Other tests check
 * the empty state for user 2, that the order list is not duplicated when its fragment's view is
 * rebuilt from the back stack, and that each line of a 15-line order shows only its own cell while
 * holders are recycled.
 */
package com.elnedex.hardware.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.elnedex.hardware.activity.CartActivityTest.addToCart;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elnedex.hardware.AppTestSupport;
import com.elnedex.hardware.R;
import com.elnedex.hardware.activity.CartActivity;
import com.elnedex.hardware.activity.MainActivity;
import com.elnedex.hardware.activity.MyOrderDetailsActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyOrderFragmentTest extends AppTestSupport {

    @Test
    public void aPlacedOrderIsListedOnMyOrdersAndOpensWithItsLines() throws Exception {
        loggedInAs("1");
        addToCart("ELX-1001", "2");
        addToCart("ELX-1008", "3");
        CartActivity cart = launch(CartActivity.class);
        RecyclerView cartRows = cart.findViewById(R.id.c_recycler);
        waitUntil(() -> cartRows.getAdapter() != null && cartRows.findViewHolderForAdapterPosition(0) != null);
        cartRows.scrollToPosition(1);
        // Both cart rows are bound, the second by scrolling to it, before continue is tapped.
        waitUntil(() -> cartRows.findViewHolderForAdapterPosition(1) != null);
        cart.findViewById(R.id.cart_continue_btn_id).performClick();

        // The intent that continue started is launched, and it must open MainActivity on the My
        // Orders tab.
        MainActivity main = launch(MainActivity.class, nextStarted());
        waitUntil(() -> main.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof MyOrderFragment);
        // A red label marks My Orders as the selected tab.
        assertEquals(Color.RED, ((TextView) main.findViewById(R.id.myorder_txt_id)).getCurrentTextColor());
        Fragment tab = main.getSupportFragmentManager().findFragmentById(R.id.frame_container);
        RecyclerView orders = tab.getView().findViewById(R.id.myorder_recycler);
        waitUntil(() -> orders.getAdapter() != null && orders.findViewHolderForAdapterPosition(0) != null);
        assertEquals(1, orders.getAdapter().getItemCount());
        // The order id, date and time are read back from the stub rather than hard-coded, because
        // the server sets them when the order is created.
        JSONObject order = server("GET", "fetchorderuser/1", null).getJSONArray("list").getJSONObject(0);
        View row = orders.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Order Id - " + order.getString("id"), text(row, R.id.order_id_txt));
        // Counts distinct products, 2, not units, which would be 2 + 3 = 5.
        assertEquals("Total No.of Product - 2", text(row, R.id.prod_no_txt));
        assertEquals("Pending", text(row, R.id.status_txt));
        assertEquals(order.getString("date"), text(row, R.id.myorder_date));
        assertEquals(order.getString("time"), text(row, R.id.myorder_time));
        assertTrue(text(row, R.id.myorder_date).matches("\\d\\d/\\d\\d/\\d{4}"));
        // The total is 2 × 2450.0 + 3 × 245.0 = 4900 + 735 = 5635.
        assertEquals("Rs 5635", text(row, R.id.amout));

        row.performClick();
        Intent open = nextStarted();
        assertEquals(MyOrderDetailsActivity.class.getName(), open.getComponent().getClassName());
        MyOrderDetailsActivity details = launch(MyOrderDetailsActivity.class, open);
        assertEquals("2 Products", text(details.getWindow().getDecorView(), R.id.no_of_product));
        // The details screen shows the same total with a rupee sign.
        assertEquals("₹5635", text(details.getWindow().getDecorView(), R.id.total_id));
        RecyclerView lines = details.findViewById(R.id.p_order_recycler);
        waitUntil(() -> lines.getAdapter() != null);
        assertEquals(2, lines.getAdapter().getItemCount());
        assertLine(lines, 0, "Table Top Basin Oval White", "2", "₹2450.0");
        assertLine(lines, 1, "CPVC Pipe SDR 11 15 mm", "3", "₹245.0");
    }

    @Test
    public void withoutOrdersShowsNoOrderFound() {
        loggedInAs("2");
        // The "myorder" extra opens MainActivity straight on My Orders; user 2 has no orders to
        // list.
        MainActivity main = launch(MainActivity.class, new Intent().putExtra("myorder", "complete"));
        waitUntil(() -> main.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof MyOrderFragment);
        View tab = main.getSupportFragmentManager().findFragmentById(R.id.frame_container).getView();
        waitUntil(() -> tab.findViewById(R.id.noorderfound).getVisibility() == View.VISIBLE);
    }

    @Test
    public void returningToMyOrdersFromTheBackStackListsTheOrderOnce() throws Exception {
        loggedInAs("1");
        // Creates one order for user 1 directly through the stub, without using the cart.
        JSONArray line = new JSONArray().put(new JSONObject().put("PID_C", "ELX-1001").put("qnty", "1"));
        server("POST", "createOrder", new JSONObject().put("user_id", "1").put("productList", line).toString());
        MainActivity main = launch(MainActivity.class);
        main.findViewById(R.id.myorder_icon_layout_id).performClick();
        waitUntil(() -> main.findViewById(R.id.myorder_recycler) != null
                && ((RecyclerView) main.findViewById(R.id.myorder_recycler)).getAdapter() != null);
        main.findViewById(R.id.profile_icon_layout_id).performClick();
        waitUntil(() -> main.findViewById(R.id.myorder_recycler) == null);
        main.getSupportFragmentManager().popBackStackImmediate(); // the same MyOrderFragment, its view made again
        RecyclerView orders = main.findViewById(R.id.myorder_recycler);
        waitUntil(() -> orders.getAdapter() != null);
        // A count of 1 shows that rebuilding the view did not append the same orders a second
        // time.
        assertEquals(1, orders.getAdapter().getItemCount());
    }

    @Test
    public void everyLineOfALongOrderShowsOnlyItsOwnCell() throws Exception {
        JSONArray lines = new JSONArray();
        for (int i = 1; i <= 15; i++) {
            // Each line gets a distinct name and a quantity equal to its number, so a cell left
            // over from another row would show a wrong value.
            lines.put(new JSONObject().put("PID_C", "L" + i).put("productName", "Line " + i).put("productPrice", "10.0").put("qnty", "" + i));
        }
        server("POST", "createOrder", new JSONObject().put("user_id", "1").put("productList", lines).toString());
        RecyclerView rows = launch(MyOrderDetailsActivity.class, new Intent().putExtra("id", "1")).findViewById(R.id.p_order_recycler);
        waitUntil(() -> rows.getAdapter() != null);
        for (int i = 0; i < 15; i++) { // rows scrolled in are bound on holders recycled from those scrolled out
            assertLine(rows, i, "Line " + (i + 1), "" + (i + 1), "₹10.0");
        }
    }

    /**
     * Scrolls line i into view, waits for its holder, and requires exactly one child in
     * cartRemningCell before comparing name, quantity and price; a second child would mean cells
     * were added again when a recycled holder was rebound.
     */
    private static void assertLine(RecyclerView lines, int i, String name, String qty, String price) {
        lines.scrollToPosition(i);
        waitUntil(() -> lines.findViewHolderForAdapterPosition(i) != null);
        ViewGroup cells = lines.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.cartRemningCell);
        assertEquals(1, cells.getChildCount());
        assertEquals(name, text(cells, R.id.prd_name));
        assertEquals(qty, text(cells, R.id.quantity));
        assertEquals(price, text(cells, R.id.prd_price));
    }
}
