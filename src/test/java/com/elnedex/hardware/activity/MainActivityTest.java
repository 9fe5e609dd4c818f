/*
 * Checks MainActivity's bottom tabs: each tab shows its fragment in the frame container and turns
 * only its own label red, and back from another tab returns home. Back on home needs a second
 * press within a time window to exit, and an offline start opens OppsActivity. TABS, LABELS and
 * FRAGMENTS are parallel arrays indexed by tab position, 0 for home through 3 for profile.
 */
package com.elnedex.hardware.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Looper;
import android.widget.TextView;

import com.elnedex.hardware.AppTestSupport;
import com.elnedex.hardware.R;
import com.elnedex.hardware.fragments.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTestSupport {

    private static final int[] TABS = {R.id.home_icon_layout_id, R.id.explore_icon_layout_id, R.id.myorder_icon_layout_id, R.id.profile_icon_layout_id};
    private static final int[] LABELS = {R.id.home_txt_id, R.id.explore_txt_id, R.id.myorder_txt_id, R.id.profile_txt_id};
    private static final Class<?>[] FRAGMENTS = {HomeFragment.class, ExploreFragment.class, MyOrderFragment.class, ProfileFragment.class};

    /** Waits until the tab's fragment is shown, then checks that only that tab's label is red. */
    private static void shows(MainActivity main, int tab) {
        // The fragment swap is awaited before any colour is read, so labels are checked after the
        // click has been handled.
        waitUntil(() -> FRAGMENTS[tab].isInstance(main.getSupportFragmentManager().findFragmentById(R.id.frame_container)));
        for (int i = 0; i < LABELS.length; i++) {
            assertEquals(i == tab ? Color.RED : Color.BLACK, ((TextView) main.findViewById(LABELS[i])).getCurrentTextColor());
        }
    }

    @Test
    public void tabsOpenTheirFragmentsAndMoveTheHighlight() {
        loggedInAs("1");
        MainActivity main = launch(MainActivity.class);
        shows(main, 0);
        // The sequence visits every tab, returns home from profile, and ends on profile so the
        // back press below starts away from home.
        for (int tab : new int[]{1, 2, 3, 0, 3}) {
            main.findViewById(TABS[tab]).performClick();
            shows(main, tab);
        }
        main.onBackPressed(); // from another tab, back returns home first
        shows(main, 0);
        assertFalse(main.isFinishing());
    }

    @Test
    public void backOnHomeAsksForASecondPressWhichExits() {
        loggedInAs("1");
        MainActivity main = launch(MainActivity.class);
        shows(main, 0);
        main.onBackPressed();
        assertEquals("Please click back again to exit.", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)); // too late: the first press is forgotten
        ShadowToast.reset();
        // The toast was cleared just before, so the one asserted below comes from this press.
        main.onBackPressed();
        assertEquals("Please click back again to exit.", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // Two presses with no idle between them finish the activity.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void offlineItOpensOppsAndBackFromThereCloses() {
        loggedInAs("1");
        offline();
        MainActivity main = launch(MainActivity.class);
        assertEquals(OppsActivity.class.getName(), nextStarted().getComponent().getClassName());
        // Back after the offline screen finishes MainActivity instead of switching tabs.
        main.onBackPressed(); // the user came back from the offline screen
        assertTrue(main.isFinishing());
    }
}
