/*
 * Drives the login screen through its form and checks where each outcome leads. A good login
 * writes the user's details to shared preferences and opens the welcome screen, and from there the
 * main screen. Malformed input is refused on the device before any request is sent. A server
 * refusal comes back as a toast, an expired account goes to its own screen, and with no network
 * the offline screen opens. Each test goes through logIn and then inspects the next started intent
 * and the preferences.
 */
package com.elnedex.hardware.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.elnedex.hardware.AppTestSupport;
import com.elnedex.hardware.R;
import com.elnedex.hardware.utils.HardwareSharedPreferance;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NewLoginActivityTest extends AppTestSupport {

    /** Types the e-mail and password into the login screen and presses continue. */
    static NewLoginActivity logIn(String email, String password) {
        NewLoginActivity login = launch(NewLoginActivity.class);
        ((EditText) login.findViewById(R.id.email1_edt)).setText(email);
        ((EditText) login.findViewById(R.id.password_edt)).setText(password);
        login.findViewById(R.id.continue_btn_id).performClick();
        return login;
    }

    @Test
    public void goodLoginStoresTheUserAndOpensWelcomeThenMain() {
        // The test expects this address and password to be accepted as an active account; the
        // assertions below check the values the server returned for it.
        logIn("user@example.com", "secret1");
        Intent welcome = nextStarted();
        assertEquals(WelcomeActivity.class.getName(), welcome.getComponent().getClassName());
        // Preferences are read with an empty default, so an empty result means the key was never
        // written at all.
        assertEquals("1", prefs().getString(HardwareSharedPreferance.user_id, ""));
        assertEquals("Ravi Kumar", prefs().getString(HardwareSharedPreferance.user_name, ""));
        assertEquals("Yes", prefs().getString(HardwareSharedPreferance.show_mrp, ""));
        assertEquals("true", prefs().getString(HardwareSharedPreferance.isLogin, ""));
        // Only the user's details and flags are stored; the password key must be absent, not
        // merely empty.
        assertFalse("no password kept on the phone", prefs().contains(HardwareSharedPreferance.password));

        // The welcome screen is launched with the very intent the login started, so it sees
        // whatever extras the login put there.
        launch(WelcomeActivity.class, welcome).findViewById(R.id.cnt).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void refusesBadInputAndShowsTheServersMessage() {
        // A malformed address is flagged on the field itself, compared against the string resource
        // rather than a literal.
        NewLoginActivity login = logIn("not-an-email", "secret1");
        assertEquals(login.getString(R.string.emailerror),
                ((EditText) login.findViewById(R.id.email1_edt)).getError().toString());

        login = logIn("user@example.com", "");
        assertEquals("Please enter password", ((EditText) login.findViewById(R.id.password_edt)).getError().toString());
        // No progress dialog means neither of the two bad inputs reached the network.
        assertNull("nothing sent (no progress dialog)", ShadowDialog.getLatestDialog());

        logIn("user@example.com", "wrong");
        // The server's refusal arrives asynchronously, so the test waits for a toast before
        // reading its text.
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Invalid Email or Password", ShadowToast.getTextOfLatestToast());
        // peek leaves the queue untouched: none of the three attempts may have started a screen,
        // and isLogin stays unwritten.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        assertEquals("", prefs().getString(HardwareSharedPreferance.isLogin, ""));
    }

    @Test
    public void expiredAccountOpensAccountExpeirActivity() {
        logIn("expired@example.com", "secret3");
        assertEquals(AccountExpeirActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("Your account has been Expired", ShadowToast.getTextOfLatestToast());
        assertEquals("", prefs().getString(HardwareSharedPreferance.isLogin, ""));
    }

    @Test
    public void offlineOpensOppsAndBackStillLeaves() {
        // The network is removed before launch, so the screen's connectivity check runs as it
        // starts.
        offline();
        NewLoginActivity login = launch(NewLoginActivity.class);
        assertEquals(OppsActivity.class.getName(), nextStarted().getComponent().getClassName());
        // Back on the login screen still finishes it, even though the offline screen was opened
        // over it.
        login.onBackPressed();
        assertTrue(login.isFinishing());
    }
}
