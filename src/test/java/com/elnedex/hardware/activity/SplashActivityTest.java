/*
 * Robolectric tests of where the splash screen sends the user. With the backend stopped it opens
 * OppsActivity, with no stored user it opens the intro, and with logged-in user 1 it opens
 * MainActivity. When a temporary data file serves a higher app version, an update dialog holds the
 * splash in place until its button opens the store listing. Users 4 and 3 get the deactivated and
 * expired alerts instead of any navigation. Tests that change the backend restore it in finally
 * blocks, so later tests see the default server.
 */
package com.elnedex.hardware.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.elnedex.hardware.AppTestSupport;
import com.elnedex.hardware.R;
import com.elnedex.hardware.stubs.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest extends AppTestSupport {

    @Test
    public void withNoServerReachableOpensOppsActivity() {
        // The finally block restarts the server even if an assertion fails, so the next test still
        // has a backend.
        BackendServer.stop();
        try {
            launch(SplashActivity.class);
            assertEquals(OppsActivity.class.getName(), nextStarted().getComponent().getClassName());
        } finally {
            BackendServer.start();
        }
    }

    @Test
    public void withNoStoredUserOpensTheIntro() {
        launch(SplashActivity.class);
        assertEquals(IntroImageSiderActivity.class.getName(), nextStarted().getComponent().getClassName());
        // A null latest dialog means the default data's version did not trigger the update prompt.
        assertNull("same version: no update dialog", ShadowDialog.getLatestDialog());
    }

    @Test
    public void withLoggedInActiveUserOpensMainActivity() {
        loggedInAs("1");
        launch(SplashActivity.class);
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void higherServerVersionShowsTheUpdateDialogAndStaysThere() throws Exception {
        // A temporary JSON file with appversion "2.0" is pointed to through DATA_PROPERTY, and the
        // server is reset once the property is set and again after it is cleared.
        File data = File.createTempFile("elnedex-version", ".json");
        Files.write(data.toPath(), "{\"appversion\": \"2.0\"}".getBytes(StandardCharsets.UTF_8));
        System.setProperty(BackendServer.DATA_PROPERTY, data.getPath());
        try {
            BackendServer.reset();
            launch(SplashActivity.class);
            waitUntil(() -> ShadowDialog.getLatestDialog() != null);
            Dialog dialog = ShadowDialog.getLatestDialog();
            // Advancing the main looper by two seconds checks that the splash does not move on
            // after a delay while the update dialog is up.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
            dialog.findViewById(R.id.btnUpdate).performClick();
            Intent store = nextStarted();
            assertEquals(Intent.ACTION_VIEW, store.getAction());
            assertEquals("market://details?id=com.elnedex.hardware", store.getDataString());
            // Tapping update must both start the VIEW intent for the market URI and close the
            // dialog.
            assertFalse(dialog.isShowing());
        } finally {
            System.clearProperty(BackendServer.DATA_PROPERTY);
            BackendServer.reset();
            data.delete();
        }
    }

    @Test
    public void deactivatedAndExpiredUsersGetTheirAlert() {
        // Both messages end with a space and are compared exactly.
        assertStatusAlert("4", "Your account has been deactivated by admin. ");
        assertStatusAlert("3", "Your account has been Expired. ");
    }

    /**
     * Logs in as the user, waits for a showing AlertDialog, and checks its exact message, a
     * visible positive button and that no activity was started.
     */
    private static void assertStatusAlert(String userId, String message) {
        loggedInAs(userId);
        launch(SplashActivity.class);
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(message, ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
        assertTrue(alert.getButton(DialogInterface.BUTTON_POSITIVE).isShown());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        // Dismissing matters because the wait checks isShowing; if the first alert were still
        // showing, the second call could pass before its own alert appeared.
        alert.dismiss();
    }
}
