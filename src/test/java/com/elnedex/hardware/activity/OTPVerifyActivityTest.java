/*
 * Tests the forgotten-password path from the forgot form on the login screen. A mobile number is
 * posted, and the OTP screen receives the expected code in its intent. That screen compares the
 * code typed, or read from an incoming SMS, and on a match it opens the password change. Saving a
 * new password logs the user in and leads home. The other tests cover local and server refusals,
 * the resend count-down and resuming the home screen after being offline; smsPdu builds the raw
 * message for the SMS test.
 */
package com.elnedex.hardware.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.elnedex.hardware.AppTestSupport;
import com.elnedex.hardware.R;
import com.elnedex.hardware.utils.HardwareSharedPreferance;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;

/** Forgot password: login screen → OTPVerifyActivity → ChangePasswordActivity → EnterHomeActivity. */
@RunWith(RobolectricTestRunner.class)
public class OTPVerifyActivityTest extends AppTestSupport {

    private static NewLoginActivity askForOtp(String mobile) {
        NewLoginActivity login = launch(NewLoginActivity.class);
        // The forgot link swaps in the mobile field; nothing is sent until fcontinue is pressed.
        login.findViewById(R.id.forget_pwd_id).performClick();
        ((EditText) login.findViewById(R.id.forget_email_edt)).setText(mobile);
        login.findViewById(R.id.fcontinue_btn_id).performClick();
        return login;
    }

    private static OTPVerifyActivity otpScreenFor(String mobile) {
        askForOtp(mobile);
        Intent otp = nextStarted();
        assertEquals(OTPVerifyActivity.class.getName(), otp.getComponent().getClassName());
        // This extra tells the OTP screen it serves a password reset; the same intent carries the
        // expected code under otp.
        assertEquals("forget", otp.getStringExtra("forget"));
        return launch(OTPVerifyActivity.class, otp);
    }

    private static Intent verify(OTPVerifyActivity screen, String otp) {
        ((EditText) screen.findViewById(R.id.pinentery)).setText(otp);
        screen.findViewById(R.id.verify_btn_id).performClick();
        // Returns whatever the verify press started, for the caller to check.
        return nextStarted();
    }

    @Test
    public void typedOtpLetsTheUserSetANewPasswordAndGoHome() {
        OTPVerifyActivity screen = otpScreenFor("9876543210");
        // The code the server sent, read back from the screen's own intent, must match.
        Intent change = verify(screen, screen.getIntent().getStringExtra("otp"));
        assertEquals(ChangePasswordActivity.class.getName(), change.getComponent().getClassName());
        // The user id is passed on so the change screen knows whose password to set.
        assertEquals("1", change.getStringExtra("user_id"));

        ChangePasswordActivity password = launch(ChangePasswordActivity.class, change);
        ((EditText) password.findViewById(R.id.new_pass_edt)).setText("fresh99");
        ((EditText) password.findViewById(R.id.confirm_pass_edt)).setText("fresh99");
        password.findViewById(R.id.change_pwd_btn).performClick();
        Intent home = nextStarted();
        assertEquals(EnterHomeActivity.class.getName(), home.getComponent().getClassName());
        // Saving a new password also logs the user in, so isLogin is written as true.
        assertEquals("true", prefs().getString(HardwareSharedPreferance.isLogin, ""));
        launch(EnterHomeActivity.class, home).findViewById(R.id.continue_home_btn).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());

        // Logging in afterwards with the new password shows the server stored it.
        NewLoginActivityTest.logIn("user@example.com", "fresh99");
        assertEquals(WelcomeActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void refusesABadMobileAnUnknownOneAndAWrongOtp() {
        // Five digits are refused with the mobile error before any request is made.
        NewLoginActivity login = askForOtp("98765");
        assertEquals(login.getString(R.string.mobileerror),
                ((EditText) login.findViewById(R.id.forget_email_edt)).getError().toString());
        assertNull("nothing sent (no progress dialog)", ShadowDialog.getLatestDialog());

        // A well-formed but unknown number does reach the server, whose refusal comes as a toast.
        askForOtp("9999999999");
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Does not Have Account With This Mobile Number", ShadowToast.getTextOfLatestToast());

        OTPVerifyActivity screen = otpScreenFor("9876543210");
        ((EditText) screen.findViewById(R.id.pinentery)).setText("000000"); // the server's OTPs have six digits from 100000
        screen.findViewById(R.id.verify_btn_id).performClick();
        assertEquals("OTP Mismatch", ShadowToast.getTextOfLatestToast());
        // On a mismatch nothing is started and the screen stays open for another try.
        assertFalse(screen.isFinishing());
    }

    @Test
    public void otpReadFromAnIncomingSmsOpensChangePassword() {
        OTPVerifyActivity screen = otpScreenFor("9876543210");
        String otp = screen.getIntent().getStringExtra("otp");
        // The broadcast is shaped as the system delivers an incoming SMS: raw PDUs, plus a format
        // extra that names their encoding, here 3gpp for GSM.
        Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED")
                .putExtra("pdus", new Object[] {smsPdu("Your OTP is " + otp)})
                .putExtra("format", "3gpp");
        app().sendBroadcast(sms);
        Intent change = nextStarted();
        assertEquals(ChangePasswordActivity.class.getName(), change.getComponent().getClassName());
        // The screen copies the code it found in the message text into the pin field and moves on
        // by itself.
        assertEquals(otp, ((EditText) screen.findViewById(R.id.pinentery)).getText().toString());
    }

    @Test
    public void resendAfterTheTimerAsksForANewOtp() {
        OTPVerifyActivity screen = otpScreenFor("9876543210");
        View resend = screen.findViewById(R.id.resend_otp);
        assertEquals(View.GONE, resend.getVisibility());
        screen.secondsLeft = 1; // the 59 s count-down, all but its last second
        // When the count-down ends, resend appears and the timer row hides.
        waitUntil(() -> resend.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, screen.findViewById(R.id.timerlayout).getVisibility());

        String first = screen.otp;
        resend.performClick();
        // The resend answer arrives asynchronously and replaces otp, so the test waits on that
        // change rather than on the click.
        waitUntil(() -> !first.equals(screen.otp));
        assertEquals(View.GONE, resend.getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.timerlayout).getVisibility());
        // The timer restarts from 59, and the new code is the one that verifies.
        waitUntil(() -> "59".equals(((TextView) screen.findViewById(R.id.timer_sec)).getText().toString()));
        assertEquals(ChangePasswordActivity.class.getName(), verify(screen, screen.otp).getComponent().getClassName());
    }

    @Test
    public void enterHomeStartedOfflineGoesOnOnceBackOnline() {
        ConnectivityManager manager = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is saved before offline() so that it can be restored later.
        NetworkInfo online = manager.getActiveNetworkInfo();
        offline();
        EnterHomeActivity home = launch(EnterHomeActivity.class);
        assertEquals(OppsActivity.class.getName(), nextStarted().getComponent().getClassName());
        // Restoring it lets the same home screen continue to the main screen without being
        // relaunched.
        shadowOf(manager).setActiveNetworkInfo(online);
        home.findViewById(R.id.continue_home_btn).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /** A GSM SMS-DELIVER PDU (no SMSC, 7-bit text) from +919876500000, as the radio hands it over. */
    private static byte[] smsPdu(String text) {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        byte[] head = {0x00, 0x04, 0x0C, (byte) 0x91, 0x19, (byte) 0x89, 0x67, 0x05, 0x00, 0x00, 0x00, 0x00,
                0x52, 0x30, 0x11, 0x21, 0x43, 0x65, 0x00};
        pdu.write(head, 0, head.length);
        // In 7-bit encoding the user-data length counts characters, not bytes, so it is the text
        // length.
        pdu.write(text.length());
        int bits = 0;
        int acc = 0;
        for (char c : text.toCharArray()) { // letters, digits and space are the same in the GSM alphabet
            // Each 7-bit character is ORed into acc above the bits still waiting. While eight or
            // more bits wait, the low byte is written and shifted out. For "Yo", Y (0x59) leaves 7
            // bits; o (0x6F) shifted by 7 makes acc 0x37D9, so 0xD9 is written and 0x37 stays with
            // 6 bits.
            acc |= (c & 0x7F) << bits;
            for (bits += 7; bits >= 8; bits -= 8, acc >>>= 8) {
                pdu.write(acc & 0xFF);
            }
        }
        // Fewer than eight leftover bits still fill one final byte; acc is below 256 here, so
        // write keeps it whole.
        if (bits > 0) {
            pdu.write(acc);
        }
        return pdu.toByteArray();
    }
}
