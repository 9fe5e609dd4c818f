/*
 * Checks the change-password screen in three cases: a correct change, the screen's own input
 * checks, and a wrong old password, each confirmed by logging in through NewLoginActivity
 * afterwards. The change helper fills the three fields and presses the button. logIn drives the
 * login screen for user 1 and turns its outcome into one string: the started screen's class name
 * or the toast shown. The first test also opens MainActivity with the intent the screen produced,
 * to see that it lands on the profile tab.
 */
package com.elnedex.hardware.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.elnedex.hardware.AppTestSupport;
import com.elnedex.hardware.R;
import com.elnedex.hardware.fragments.ProfileFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChangeOldPasswordActivityTest extends AppTestSupport {

    @Test
    public void theRightOldPasswordChangesItAndReturnsToTheProfileTab() {
        loggedInAs("1");
        ChangeOldPasswordActivity activity = launch(ChangeOldPasswordActivity.class);
        change(activity, "secret1", "newpass1", "newpass1");
        Intent main = nextStarted();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(main.hasExtra("profile"));
        assertTrue(activity.isFinishing());
        assertEquals("Password changed successfully", ShadowToast.getTextOfLatestToast());

        // The old password must now fail and the new one must reach WelcomeActivity, so the change
        // took effect on the server and not only on screen.
        assertEquals("Invalid Email or Password", logIn("secret1"));
        assertEquals(WelcomeActivity.class.getName(), logIn("newpass1"));

        MainActivity tabs = launch(MainActivity.class, main);
        // Launching MainActivity with the produced intent must end with ProfileFragment in the
        // frame container.
        waitUntil(() -> tabs.getSupportFragmentManager().findFragmentById(R.id.frame_container)
                instanceof ProfileFragment);
    }

    @Test
    public void theScreensChecksAndAWrongOldPasswordRefuse() {
        loggedInAs("1");
        ChangeOldPasswordActivity activity = launch(ChangeOldPasswordActivity.class);
        // The cases follow the screen's check order: empty old, empty new, empty confirm, old
        // equal to new, then mismatch; each case leaves the other fields valid, so only the
        // intended check can fire.
        change(activity, "", "newpass1", "newpass1");
        assertEquals("Please enter old password", ShadowToast.getTextOfLatestToast());
        change(activity, "secret1", "", "newpass1");
        assertEquals("Please enter new password", ShadowToast.getTextOfLatestToast());
        change(activity, "secret1", "newpass1", "");
        assertEquals("Please enter confirm password", ShadowToast.getTextOfLatestToast());
        change(activity, "secret1", "secret1", "secret1");
        assertEquals("Old password and new password are same", ShadowToast.getTextOfLatestToast());
        change(activity, "secret1", "newpass1", "newpass2");
        assertEquals("Password mismatch", ShadowToast.getTextOfLatestToast());
        // No dialog appeared during the five refusals, so none of them reached the server.
        assertNull("no request went out", ShadowDialog.getLatestDialog());

        // A well-formed request with the wrong old password does go to the server, whose refusal
        // arrives asynchronously, hence the wait.
        change(activity, "wrong1", "newpass1", "newpass1");
        waitUntil(() -> "Wrong password".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Wrong password", ((EditText) activity.findViewById(R.id.old_edt)).getError().toString());
        // Nothing was started and secret1 still logs in, so the refusal left the password
        // unchanged.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(WelcomeActivity.class.getName(), logIn("secret1"));
    }

    private static void change(ChangeOldPasswordActivity activity, String old, String fresh, String confirm) {
        ((EditText) activity.findViewById(R.id.old_edt)).setText(old);
        ((EditText) activity.findViewById(R.id.new_edt)).setText(fresh);
        ((EditText) activity.findViewById(R.id.confirm_edt)).setText(confirm);
        activity.findViewById(R.id.change_btn).performClick();
    }

    /** Logs user 1 in through the login screen: the screen it opens, or the message it shows. */
    private static String logIn(String password) {
        // Clearing the last toast keeps an earlier screen's message from being taken as this
        // attempt's answer.
        ShadowToast.reset();
        NewLoginActivity login = launch(NewLoginActivity.class);
        ((EditText) login.findViewById(R.id.email1_edt)).setText("user@example.com");
        ((EditText) login.findViewById(R.id.password_edt)).setText(password);
        login.findViewById(R.id.continue_btn_id).performClick();
        // peek waits without consuming the started intent; getNextStartedActivity below then takes
        // it.
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null
                || ShadowToast.getTextOfLatestToast() != null);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // A started screen wins over a toast, so a success that also shows a toast still reports
        // the class name.
        return started != null ? started.getComponent().getClassName() : ShadowToast.getTextOfLatestToast();
    }
}
