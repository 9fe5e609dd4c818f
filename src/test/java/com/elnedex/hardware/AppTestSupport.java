package com.elnedex.hardware;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.elnedex.hardware.stubs.BackendServer;
import com.elnedex.hardware.utils.HardwareSharedPreferance;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.Callable;

/** Base of the app's tests: the backend replacement, the app's prefs and waiting for Volley's answers. */
public abstract class AppTestSupport {

    @Before
    public void startBackend() {
        // start() is called again by server() and gives the base URL there, so repeated calls must
        // leave one running server.
        BackendServer.start();
        BackendServer.reset();
    }

    @After
    public void stopQueue() {
        // Stopping Volley's queue keeps a late answer from this test from reaching the next one.
        AppController.getInstance().getRequestQueue().stop();
        System.clearProperty(BackendServer.DATA_PROPERTY); // the next test's reset() loads the usual data
    }

    /** Serves the usual data with count copies of its first group, "Group 1" to "Group count" (ids 1 to count). */
    protected static void serveGroups(int count) throws IOException {
        JsonObject data = usualData();
        JsonArray groups = new JsonArray();
        for (int i = 1; i <= count; i++) {
            // deepCopy gives each group its own object. Without it, every entry would share one
            // instance and end up with the last id and name. A count of 0 serves no groups.
            JsonObject g = data.getAsJsonArray("groups").get(0).getAsJsonObject().deepCopy();
            g.addProperty("id", String.valueOf(i));
            g.addProperty("product_group_name", "Group " + i);
            groups.add(g);
        }
        data.add("groups", groups);
        serve(data);
    }

    /** The usual data file, for a test to change and hand to serve(). */
    protected static JsonObject usualData() throws IOException {
        // This path is relative to the working directory, so tests must run from the module root.
        return JsonParser.parseReader(new FileReader("stubs/server/data.json")).getAsJsonObject();
    }

    /** Has the server load the data (kept in a temporary file) in place of the usual. */
    protected static void serve(JsonObject data) throws IOException {
        // The system property holds only the path, so the file must outlive the test. deleteOnExit
        // removes it when the JVM ends.
        File file = File.createTempFile("data", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
        System.setProperty(BackendServer.DATA_PROPERTY, file.getPath());
        // reset() reads the property, so it must come after setProperty.
        BackendServer.reset();
    }

    protected static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    protected static SharedPreferences prefs() {
        return app().getSharedPreferences(HardwareSharedPreferance.perferance_name, Context.MODE_PRIVATE);
    }

    /** Runs the main looper (and real time, for the server's threads) until the condition holds. */
    protected static void waitUntil(Callable<Boolean> condition) {
        // The limit is 15 s. Each turn advances the main looper 10 ms and sleeps 5 ms of real time
        // so the server's threads can answer.
        long deadline = System.currentTimeMillis() + 15000;
        try {
            while (!condition.call()) {
                // AssertionError is not an Exception, so a timeout passes straight through the
                // catch below.
                assertTrue("timed out waiting", System.currentTimeMillis() < deadline);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
                Thread.sleep(5);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        // One more idle runs whatever the condition's change has posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the next activity the app starts and returns its intent. */
    protected static Intent nextStarted() {
        // peek waits without consuming the intent, and get then removes it so the next call sees
        // the following one.
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Creates, starts and resumes the activity the intent names, as the system would. */
    protected static <T extends Activity> T launch(Class<T> type, Intent intent) {
        // setClass points the intent at the given type, even for an intent taken from
        // nextStarted().
        ActivityController<T> controller = Robolectric.buildActivity(type, intent.setClass(app(), type));
        return controller.setup().get();
    }

    protected static <T extends Activity> T launch(Class<T> type) {
        return launch(type, new Intent());
    }

    /** Calls the backend replacement directly (test setup and read-back only) and returns its answer. */
    protected static JSONObject server(String method, String path, String body) throws Exception {
        // This goes through HttpURLConnection, not the app's queue, so it needs no looper.
        HttpURLConnection c = (HttpURLConnection) new URL(BackendServer.start() + path).openConnection();
        c.setRequestMethod(method);
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        // getInputStream throws on an HTTP error status, which fails the calling test.
        try (InputStream in = c.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The row at the position, scrolled into view and bound. */
    protected static View row(RecyclerView rv, int i) {
        rv.scrollToPosition(i);
        // The row is bound only after layout runs, hence the wait after scrolling.
        waitUntil(() -> rv.findViewHolderForAdapterPosition(i) != null);
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    /** Takes the phone off the network (Robolectric puts it back for the next test). */
    protected static void offline() {
        // NetworkConn treats a null active network as offline.
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /** Stores the user the way a successful login does (only the keys the screens read). */
    protected static void loggedInAs(String userId) {
        // commit writes synchronously, so the keys are stored before the screen under test reads
        // them.
        prefs().edit().putString(HardwareSharedPreferance.user_id, userId)
                .putString(HardwareSharedPreferance.isLogin, "true").commit();
    }
}
