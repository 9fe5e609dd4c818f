/*
 * Checks the screen that lists a user's ordered products over the number of days passed in the
 * days extra, and its PDF export. Orders are placed directly through BackendServer's createOrder
 * with dates shifted back from today, so one test can mix orders inside and outside the seven-day
 * period and from another user. The PDF test clicks the export button, follows the view intent's
 * content address through GenericFileProvider, and reads the file back with PDFBox to find the
 * listed rows. Files the export leaves under /sdcard/Download on the host are removed afterwards.
 */
package com.elnedex.hardware.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.elnedex.hardware.GenericFileProvider;
import com.elnedex.hardware.AppTestSupport;
import com.elnedex.hardware.R;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.text.PDFTextStripper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyProductActivityTest extends AppTestSupport {

    @Test
    public void listsTheUsersProductsOfThePeriodAndOpensThemAsPdf() throws Exception {
        // Only the two orders of user 1 placed today are expected: the 20-day-old order falls
        // outside 7 days and user 2's order belongs to another account.
        placeOrder("1", 0, "1001", "Table Top Basin Oval White", "3");
        placeOrder("1", 0, "1002", "Table Top Basin Square Ivory", "2");
        placeOrder("1", 20, "1005", "Wall Hung Closet Rimless", "5");  // outside 7 days
        placeOrder("2", 0, "1004", "Pedestal Basin Large White", "1");  // another user's
        loggedInAs("1");

        MyProductActivity activity = launch(MyProductActivity.class, new Intent().putExtra("days", "7"));
        RecyclerView list = activity.findViewById(R.id.mRecyclerView);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        List<String> rows = new ArrayList<>();
        // Measuring and laying out the list by hand gives every row a view holder, so each
        // position can be read below.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            rows.add(((TextView) row.findViewById(R.id.product_tv)).getText() + " "
                    + ((TextView) row.findViewById(R.id.day_tv)).getText());
        }
        // day_tv shows the quantity with two decimals, so 3 becomes 3.00, and the rows come in the
        // order the orders were placed.
        assertEquals("[Table Top Basin Oval White 3.00, Table Top Basin Square Ivory 2.00]", rows.toString());

        File sdcard = new File("/sdcard");
        File dir = new File(sdcard, "Download");  // where MyPdf writes: a host path here
        // Whether /sdcard and its Download folder already existed is recorded so cleanup removes
        // only what this test created.
        boolean hadSdcard = sdcard.exists();
        boolean hadDir = dir.exists();
        List<String> before = hadDir ? Arrays.asList(dir.list()) : new ArrayList<>();
        // Storage permissions are granted before the click so the export can write its file.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageDirectory(Paths.get("/sdcard"));  // the phone's external storage
        activity.findViewById(R.id.createPdfFloatingButton).performClick();
        Intent view = nextStarted();
        try {
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals("application/pdf", view.getType());
            assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
            Uri uri = view.getData();
            assertEquals("com.elnedex.hardware", uri.getAuthority());
            // The file provider is created and attached so the content resolver can open the
            // export's content address.
            Robolectric.buildContentProvider(GenericFileProvider.class).create(app().getPackageManager()
                    .resolveContentProvider("com.elnedex.hardware", PackageManager.GET_META_DATA));
            byte[] pdf;
            try (InputStream in = app().getContentResolver().openInputStream(uri)) {
                pdf = in.readAllBytes();
            }
            // The first four bytes are checked against the PDF header before the file is parsed.
            assertEquals("%PDF", new String(pdf, 0, 4, StandardCharsets.ISO_8859_1));
            try (PDDocument document = PDDocument.load(pdf)) {
                String text = new PDFTextStripper().getText(document);
                assertTrue(text, text.contains("Table Top Basin Oval White 3.00")
                        && text.contains("Table Top Basin Square Ivory 2.00"));
            }
        } finally {
            // Only entries absent before the test are deleted, so earlier files in the folder
            // survive; the folder and /sdcard are removed only if the test created them.
            for (String name : dir.exists() ? dir.list() : new String[0]) {
                if (!before.contains(name)) {
                    new File(dir, name).delete();
                }
            }
            if (!hadDir) {
                dir.delete();
            }
            if (!hadSdcard) {
                sdcard.delete();
            }
        }
    }

    @Test
    public void aProductNameWithACommaOrSlashIsShownWhole() throws Exception {
        // A name with a slash and a comma, quantity 4, must appear whole before 4.00.
        placeOrder("1", 0, "1010", "CPVC Elbow 1/2, 90 Degree", "4");
        loggedInAs("1");
        MyProductActivity activity = launch(MyProductActivity.class, new Intent().putExtra("days", "7"));
        RecyclerView list = activity.findViewById(R.id.mRecyclerView);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        View row = row(list, 0);
        assertEquals("CPVC Elbow 1/2, 90 Degree 4.00", ((TextView) row.findViewById(R.id.product_tv)).getText() + " "
                + ((TextView) row.findViewById(R.id.day_tv)).getText());
    }

    /** Places an order the way CartActivity sends one, dated `daysAgo` days before today. */
    private static void placeOrder(String userId, int daysAgo, String productId, String name, String qnty)
            throws Exception {
        // The date is moved back by daysAgo days from now and sent as dd/MM/yyyy, with the time
        // fixed at 10:00 AM.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -daysAgo);
        // Every order has a single line with price and total fixed at 100, so only name, quantity,
        // user and date vary between orders.
        JSONObject line = new JSONObject().put("productId", productId).put("PID_C", "ELX-" + productId)
                .put("productName", name).put("productPrice", "100").put("qnty", qnty).put("totalPrice", "100");
        JSONObject order = new JSONObject().put("user_id", userId).put("noOfProduct", "1")
                .put("date", new SimpleDateFormat("dd/MM/yyyy").format(c.getTime())).put("time", "10:00 AM")
                .put("subTotal", "100").put("tax", "").put("orderTotalPrice", "100")
                .put("productList", new JSONArray().put(line));
        // The server must confirm the insert, so a failed setup stops the test here.
        assertEquals("Successfully Insert", server("POST", "createOrder", order.toString()).getString("Data"));
    }
}
