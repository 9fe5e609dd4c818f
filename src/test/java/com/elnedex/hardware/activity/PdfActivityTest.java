/*
 * Tests the document screen. It lists the server's PDFs, and a row's download button enqueues a
 * DownloadManager request into a RAB folder under the public Downloads directory. A denied storage
 * permission sends the user to the app's settings, and pulling the list down reloads it from the
 * server. documents waits for the list and lays it out so that rows can be read, and row picks one
 * view out of a row. The shadow DownloadManager only records requests, so the test fetches the
 * enqueued URL itself.
 */
package com.elnedex.hardware.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.elnedex.hardware.AppTestSupport;
import com.elnedex.hardware.R;
import com.elnedex.hardware.utils.HttpUrl;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class PdfActivityTest extends AppTestSupport {

    /** Waits for the screen to list the server's documents and returns the list laid out. */
    private static RecyclerView documents(PdfActivity screen) {
        RecyclerView list = screen.findViewById(R.id.mRecyclerView);
        // The list arrives from the server asynchronously. Measuring and laying it out by hand is
        // what creates the view holders, since nothing draws here.
        waitUntil(() -> list.getAdapter().getItemCount() > 0);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    private static View row(RecyclerView list, int i, int id) {
        return list.findViewHolderForAdapterPosition(i).itemView.findViewById(id);
    }

    @Test
    public void listsTheServersDocumentsAndDownloadsTheChosenOneIntoDownloadsRab() throws Exception {
        // Storage is granted before launch so that the click can download at once.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PdfActivity screen = launch(PdfActivity.class);
        RecyclerView list = documents(screen);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Price List March 2024", ((TextView) row(list, 0, R.id.pdf_title)).getText().toString());
        assertEquals("Product Catalogue", ((TextView) row(list, 1, R.id.pdf_title)).getText().toString());

        // The second document is the one downloaded, so the request must carry its own path and
        // title rather than the first row's.
        row(list, 1, R.id.pdf_download_btn).performClick();

        DownloadManager manager = (DownloadManager) app().getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(manager).getRequestCount());
        DownloadManager.Request request = shadowOf(manager).getRequest(0);
        // The request URI is the server's PDF directory joined with the document's relative pdf
        // path.
        assertEquals(Uri.parse(HttpUrl.PDF_DIRECTORY_URL + "pdf/product_catalogue.pdf"), shadowOf(request).getUri());
        // the phone's download manager fetches what the app enqueued: the server's file
        HttpURLConnection download = (HttpURLConnection) new URL(shadowOf(request).getUri().toString()).openConnection();
        assertEquals("application/pdf", download.getContentType());
        try (InputStream in = download.getInputStream()) {
            // The bytes served must equal the file on disk under stubs/server/pdf.
            assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/pdf/product_catalogue.pdf")), in.readAllBytes());
        }
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        // The file keeps the name from its path and goes into RAB under Downloads, and the request
        // title is the document's title.
        String target = downloads + "/RAB/product_catalogue.pdf";
        assertEquals(Uri.fromFile(new File(target)), shadowOf(request).getDestination());
        assertEquals("Product Catalogue", shadowOf(request).getTitle().toString());

        TextView info = screen.findViewById(R.id.tvInfo);
        assertEquals(View.VISIBLE, info.getVisibility());
        // The target path is reported twice: in the tvInfo line and in a shown dialog.
        assertEquals("Downloading to " + target, info.getText().toString());
        Dialog told = ShadowDialog.getLatestDialog();
        assertTrue(told.isShowing());
        assertEquals("Please find your file at\n" + target,
                ((TextView) told.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void aDeniedStoragePermissionLeadsToTheAppSettings() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PdfActivity screen = launch(PdfActivity.class);
        row(documents(screen), 0, R.id.pdf_download_btn).performClick();

        DownloadManager manager = (DownloadManager) app().getSystemService(Context.DOWNLOAD_SERVICE);
        // Nothing is enqueued while storage is denied. Instead the permission is requested with
        // request code 0, which the test reuses when it answers.
        assertEquals(0, shadowOf(manager).getRequestCount());
        assertEquals(0, shadowOf(screen).getLastRequestedPermission().requestCode);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(screen).getLastRequestedPermission().requestedPermissions[0]);

        // The user answers the system's permission dialog with "deny".
        screen.onRequestPermissionsResult(0, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        // A denial opens the app's system details page, addressed by a package URI built from the
        // app's package name.
        Intent settings = nextStarted();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals(Uri.fromParts("package", app().getPackageName(), null), settings.getData());
    }

    @Test
    public void pullingTheListDownReloadsIt() throws Exception {
        PdfActivity screen = launch(PdfActivity.class);
        assertEquals(2, documents(screen).getAdapter().getItemCount());
        // A third document is added to the usual response and served, so that a reload can be told
        // apart from the first load.
        JsonObject data = usualData();
        JsonObject added = new JsonObject();
        added.addProperty("id", "3");
        added.addProperty("title", "Fittings Price List");
        added.addProperty("pdf", "pdf/product_catalogue.pdf");
        data.getAsJsonArray("documents").add(added);
        serve(data);

        SwipeRefreshLayout swipe = screen.findViewById(R.id.mSwipeRefreshLayout);
        long t = SystemClock.uptimeMillis();
        // Six events 20 ms apart: DOWN at y 100, MOVEs at 150, 400, 800 and 1200, then UP.
        // Math.min repeats the last y, 1200, for the UP, giving a long pull of 1100 pixels for the
        // layout to treat as a refresh gesture.
        float[] ys = {100, 150, 400, 800, 1200};
        for (int i = 0; i <= ys.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == ys.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, action, 500, ys[Math.min(i, ys.length - 1)], 0));
        }
        // The spinner's move into place ends (the phone's drawing would end it; nothing draws here).
        Method animationEnd = View.class.getDeclaredMethod("onAnimationEnd");
        // onAnimationEnd is protected in View, so it is reached by reflection and called only on
        // children that still hold an animation.
        animationEnd.setAccessible(true);
        for (int i = 0; i < swipe.getChildCount(); i++) {
            if (swipe.getChildAt(i).getAnimation() != null) {
                animationEnd.invoke(swipe.getChildAt(i));
            }
        }
        // The refresh is complete once the list shows three documents and the spinner has stopped.
        waitUntil(() -> screen.<RecyclerView>findViewById(R.id.mRecyclerView).getAdapter().getItemCount() == 3);
        assertFalse(swipe.isRefreshing());
    }
}
