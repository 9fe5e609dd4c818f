/*
 * Pages the intro through its seven images with the next button and expects the login screen after
 * the last page. It then launches the intro again to check that a second start goes straight to
 * login without building the pager.
 */
package com.elnedex.hardware.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;

import com.elnedex.hardware.AppTestSupport;
import com.elnedex.hardware.R;
import com.elnedex.hardware.adapter.ViewPagerAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IntroImageSiderActivityTest extends AppTestSupport {

    @Test
    public void pagesThroughTheImagesThenOpensLoginAndIsSkippedOnTheNextStart() {
        IntroImageSiderActivity intro = launch(IntroImageSiderActivity.class);
        ViewPager pager = intro.findViewById(R.id.intro_pager);
        assertTrue(pager.getAdapter() instanceof ViewPagerAdapter);
        // Seven pages; the loop presses next on each, and the press on the last page opens login
        // instead of moving on.
        assertEquals(7, pager.getAdapter().getCount());
        for (int page = 0; page < 7; page++) {
            waitUntil(() -> true); // lets the pager lay out its pages
            assertEquals(page, pager.getCurrentItem());
            assertNotNull("page " + page + " shows its image", pager.findViewById(R.id.imageView));
            intro.findViewById(R.id.btn_next).performClick();
        }
        assertEquals(NewLoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(intro.isFinishing());

        // second start: the intro is not shown again
        IntroImageSiderActivity again = launch(IntroImageSiderActivity.class);
        assertEquals(NewLoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(again.isFinishing());
        // No pager view exists on the second start, so the screen finished without showing its
        // pages.
        assertNull(again.findViewById(R.id.intro_pager));
    }
}
