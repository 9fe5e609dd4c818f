/*
 * Checks the profile tab end to end. It logs in through the login screen, then opens
 * MainActivity's profile icon and waits for ProfileFragment to fill the frame container. It then
 * reads the user's fields from the fragment's view. Finally it clicks each profile action and
 * checks which activity each click starts and with what extra.
 */
package com.elnedex.hardware.fragments;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.elnedex.hardware.AppTestSupport;
import com.elnedex.hardware.R;
import com.elnedex.hardware.activity.AboutUsActivity;
import com.elnedex.hardware.activity.ChangeOldPasswordActivity;
import com.elnedex.hardware.activity.MainActivity;
import com.elnedex.hardware.activity.MyProductActivity;
import com.elnedex.hardware.activity.NewLoginActivity;
import com.elnedex.hardware.activity.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProfileFragmentTest extends AppTestSupport {

    @Test
    public void profileTabShowsTheLoggedInUserAndOpensItsScreens() {
        NewLoginActivity login = launch(NewLoginActivity.class);
        ((EditText) login.findViewById(R.id.email1_edt)).setText("user@example.com");
        ((EditText) login.findViewById(R.id.password_edt)).setText("secret1");
        login.findViewById(R.id.continue_btn_id).performClick();
        // The profile checks below depend on this login having gone through, so the test first
        // confirms the Welcome screen was started.
        assertEquals(WelcomeActivity.class.getName(), nextStarted().getComponent().getClassName());

        MainActivity main = launch(MainActivity.class);
        main.findViewById(R.id.profile_icon_layout_id).performClick();
        // The click may not swap the fragment at once, so the test polls until the container holds
        // a ProfileFragment; reading getView before that could return the previous fragment's view
        // or null.
        waitUntil(() -> main.getSupportFragmentManager().findFragmentById(R.id.frame_container)
                instanceof ProfileFragment);
        View profile = main.getSupportFragmentManager().findFragmentById(R.id.frame_container).getView();
        assertEquals("Ravi Kumar", text(profile, R.id.profile_name));
        assertEquals("user@example.com", text(profile, R.id.profile_email));
        assertEquals("9876543210", text(profile, R.id.profile_mobile));
        // GST number, unique code and expiry date are shown with a label prefix, while name, email
        // and mobile are shown bare.
        assertEquals("GST No : 27ABCDE1234F1Z5", text(profile, R.id.profile_gstno));
        assertEquals("Unique Code : ELX0001", text(profile, R.id.profile_unique_code));
        assertEquals("Expiry Date : 2030-03-31", text(profile, R.id.profile_expiry_date));

        profile.findViewById(R.id.profile_change_password).performClick();
        assertEquals(ChangeOldPasswordActivity.class.getName(), nextStarted().getComponent().getClassName());
        profile.findViewById(R.id.profile_about_us).performClick();
        assertEquals(AboutUsActivity.class.getName(), nextStarted().getComponent().getClassName());
        // The two arrays run in parallel, so index i pairs a button with the "days" extra it must
        // send; for example, profile_my_product_30 must send "30".
        int[] periods = {R.id.profile_my_product_7, R.id.profile_my_product_30, R.id.profile_my_product_90};
        String[] days = {"7", "30", "90"};
        for (int i = 0; i < periods.length; i++) {
            profile.findViewById(periods[i]).performClick();
            // Each click is matched to its own started intent before the next click, so one
            // missing start would make the following check compare the wrong intent.
            Intent myProducts = nextStarted();
            assertEquals(MyProductActivity.class.getName(), myProducts.getComponent().getClassName());
            assertEquals(days[i], myProducts.getStringExtra("days"));
        }
    }
}
