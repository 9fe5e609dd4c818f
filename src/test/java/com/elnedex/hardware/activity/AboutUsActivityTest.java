/*
 * Checks that the about screen shows the title and description served by the backend replacement
 * that AppTestSupport starts.
 */
package com.elnedex.hardware.activity;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.elnedex.hardware.AppTestSupport;
import com.elnedex.hardware.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutUsActivityTest extends AppTestSupport {

    @Test
    public void showsTheServersTitleAndDescription() {
        AboutUsActivity activity = launch(AboutUsActivity.class);
        TextView title = activity.findViewById(R.id.txtTitle);
        TextView description = activity.findViewById(R.id.txtDescrip);
        // The text arrives asynchronously, so the test waits until the title matches and only then
        // compares the description.
        waitUntil(() -> title.getText().toString().equals("About Elnedex Hardware"));
        assertEquals("Elnedex Hardware supplies sanitary ware, plumbing and electrical goods to dealers and "
                + "contractors. Browse the catalogue, check prices and stock, and place your orders from the app.",
                description.getText().toString());
    }
}
