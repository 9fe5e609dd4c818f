/*
 * Robolectric tests drive the search screen by typing into the SearchView's text field, pressing
 * its go button, and then waiting on either the empty label or the result list. The first test
 * checks three things: a query with no match shows "No products found", a padded mixed-case query
 * finds two groups, and tapping a row starts ProductDetailActivity with that Group as
 * "proDetails". The second test stops the stub backend after a successful search and checks that
 * the failed search removes the rows that were shown.
 */
package com.elnedex.hardware.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.elnedex.hardware.AppTestSupport;
import com.elnedex.hardware.R;
import com.elnedex.hardware.model.Group;
import com.elnedex.hardware.stubs.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest extends AppTestSupport {

    /**
     * Sets the text on the SearchView's inner appcompat text field and clicks its go button, so
     * the query is submitted exactly as given, without trimming.
     */
    private static void search(SearchActivity screen, String text) {
        SearchView searchView = screen.findViewById(R.id.search_view);
        ((EditText) searchView.findViewById(android.support.v7.appcompat.R.id.search_src_text)).setText(text);
        searchView.findViewById(android.support.v7.appcompat.R.id.search_go_btn).performClick();
    }

    /**
     * Reads the product name label from the row at adapter position i.
     */
    private static String name(RecyclerView rv, int i) {
        return ((TextView) row(rv, i).findViewById(R.id.l2_product_name_id)).getText().toString();
    }

    @Test
    public void typedTextSaysThereAreNoneOrFindsTheMatchingGroups() {
        loggedInAs("1");
        SearchActivity screen = launch(SearchActivity.class);
        search(screen, "granite tiles");
        TextView empty = screen.findViewById(R.id.txtEmpty);
        waitUntil(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals("No products found", empty.getText().toString());

        // The spaces and uppercase check that matching ignores case and surrounding whitespace;
        // both valve groups must come back, brass first.
        search(screen, " ball VALVE ");
        RecyclerView rv = screen.findViewById(R.id.rvList);
        waitUntil(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 2);
        assertEquals("Brass Ball Valve, PVC Ball Valve", name(rv, 0) + ", " + name(rv, 1));
        // Once results arrive, the empty label must be hidden again.
        assertEquals(View.GONE, empty.getVisibility());
        row(rv, 1).performClick();
        Intent detail = nextStarted();
        assertEquals(ProductDetailActivity.class.getName(), detail.getComponent().getClassName());
        Group g = (Group) detail.getSerializableExtra("proDetails");
        assertEquals("PVC Ball Valve/2/14", g.getProduct_group_name() + "/" + g.getCt_id() + "/" + g.getSubcat_cat_id());
    }

    @Test
    public void aSearchThatFailsAfterOneThatFoundSomeLeavesNoStaleRows() {
        loggedInAs("1");
        SearchActivity screen = launch(SearchActivity.class);
        search(screen, "ball valve");
        RecyclerView rv = screen.findViewById(R.id.rvList);
        waitUntil(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 2);
        // Binds row 1 so the list has child views before the failure; the later child count of 0
        // then shows the rows were removed, not just never drawn.
        row(rv, 1);
        BackendServer.stop(); // the shop's server can't be reached for the next search
        search(screen, "pipe");
        // Waiting for the toast ensures the failing request has finished before the list is
        // checked.
        waitUntil(() -> "No Internet Connection.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, rv.getChildCount());
    }
}
