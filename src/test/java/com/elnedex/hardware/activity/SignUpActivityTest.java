/*
 * One end-to-end test follows account creation through several screens. The create-account button
 * on the login screen opens SignUpActivity, and the filled form leads to OTPVerifyActivity.
 * Entering the OTP carried in that intent finishes signup, and the home prompt then leads to
 * MainActivity. Each screen is launched from the intent the previous one started, read with
 * nextStarted. Finally the test logs in with the new credentials to show the account persists on
 * the stub server.
 */
package com.elnedex.hardware.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

import com.elnedex.hardware.AppTestSupport;
import com.elnedex.hardware.R;
import com.elnedex.hardware.utils.HardwareSharedPreferance;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SignUpActivityTest extends AppTestSupport {

    @Test
    public void createAccountSignsUpThroughOtpAndLogsTheNewUserIn() {
        launch(NewLoginActivity.class).findViewById(R.id.createacc_id).performClick();
        Intent form = nextStarted();
        assertEquals(SignUpActivity.class.getName(), form.getComponent().getClassName());

        // Launching with the captured intent gives SignUpActivity the same extras the login screen
        // sent.
        SignUpActivity signUp = launch(SignUpActivity.class, form);
        ((EditText) signUp.findViewById(R.id.signup_name_edt)).setText("Asha Rao");
        ((EditText) signUp.findViewById(R.id.signup_email_edt)).setText("asha@example.com");
        ((EditText) signUp.findViewById(R.id.signup_mobile_edt)).setText("9876543299");
        ((EditText) signUp.findViewById(R.id.signup_password_edt)).setText("asha55");
        signUp.findViewById(R.id.signup_btn_id).performClick();
        Intent otp = nextStarted();
        assertEquals(OTPVerifyActivity.class.getName(), otp.getComponent().getClassName());
        // OTPVerifyActivity must receive "SignUp" under the key "SignUp" and "5" as the new user's
        // id.
        assertEquals("SignUp", otp.getStringExtra("SignUp"));
        assertEquals("5", otp.getStringExtra("user_id"));

        OTPVerifyActivity verify = launch(OTPVerifyActivity.class, otp);
        ((EditText) verify.findViewById(R.id.pinentery)).setText(otp.getStringExtra("otp"));
        verify.findViewById(R.id.verify_btn_id).performClick();
        Intent home = nextStarted();
        assertEquals(EnterHomeActivity.class.getName(), home.getComponent().getClassName());
        // Verifying the OTP must store both the user id and the login flag in shared preferences
        // as strings.
        assertEquals("5", prefs().getString(HardwareSharedPreferance.user_id, ""));
        assertEquals("true", prefs().getString(HardwareSharedPreferance.isLogin, ""));
        launch(EnterHomeActivity.class, home).findViewById(R.id.continue_home_btn).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());

        NewLoginActivityTest.logIn("asha@example.com", "asha55"); // the server keeps the new account
        // A successful login with the new account starts WelcomeActivity.
        assertEquals(WelcomeActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
