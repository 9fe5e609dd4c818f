package com.elnedex.hardware.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.elnedex.hardware.JobSupport;
import com.elnedex.hardware.R;
import com.elnedex.hardware.fragments.ExploreFragment;
import com.elnedex.hardware.fragments.HomeFragment;
import com.elnedex.hardware.fragments.MyOrderFragment;
import com.elnedex.hardware.fragments.ProfileFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends JobSupport {

    private static final int[] TABS = {R.id.home_icon_layout_id, R.id.explore_icon_layout_id,
            R.id.myorder_icon_layout_id, R.id.profile_icon_layout_id};
    private static final int[] LABELS = {R.id.home_txt_id, R.id.explore_txt_id, R.id.myorder_txt_id, R.id.profile_txt_id};

    /** Waits until the container shows a fragment of the type and only that tab's label is red. */
    private static void shows(MainActivity main, Class<? extends Fragment> type, int tab) {
        waitUntil(() -> type.isInstance(main.getSupportFragmentManager().findFragmentById(R.id.frame_container)));
        for (int i = 0; i < LABELS.length; i++) {
            int colour = ((TextView) main.findViewById(LABELS[i])).getCurrentTextColor();
            assertEquals("label " + i, i == tab ? Color.RED : Color.BLACK, colour);
        }
    }

    @Test
    public void tabsOpenTheirFragmentsAndMoveTheHighlight() {
        loggedInAs("1");
        MainActivity main = launch(MainActivity.class);
        shows(main, HomeFragment.class, 0);
        Class<?>[] fragments = {HomeFragment.class, ExploreFragment.class, MyOrderFragment.class, ProfileFragment.class};
        for (int tab : new int[]{1, 2, 3, 0, 3}) {
            main.findViewById(TABS[tab]).performClick();
            shows(main, fragments[tab].asSubclass(Fragment.class), tab);
        }
        main.onBackPressed(); // from another tab, back returns home first
        shows(main, HomeFragment.class, 0);
        assertFalse(main.isFinishing());
    }

    @Test
    public void backOnHomeAsksForASecondPressWhichExits() {
        loggedInAs("1");
        MainActivity main = launch(MainActivity.class);
        shows(main, HomeFragment.class, 0);
        main.onBackPressed();
        shows(main, HomeFragment.class, 0);
        assertEquals("Please click back again to exit.", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)); // the first press is forgotten
        ShadowToast.reset();
        main.onBackPressed();
        assertEquals("Please click back again to exit.", ShadowToast.getTextOfLatestToast());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
