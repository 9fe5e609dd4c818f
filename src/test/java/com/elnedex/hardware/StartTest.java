package com.elnedex.hardware;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.elnedex.hardware.stubs.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** The start command, with no stored user, goes from the splash through the intro to the login screen. */
    @Test
    public void startReachesTheLoginScreen() throws Exception {
        List<String> screens = Start.follow(4);
        // Exactly three screens: the run must stop at the login screen and not go past it.
        assertEquals(3, screens.size());
        assertTrue(screens.get(0).startsWith("== SplashActivity"));
        assertTrue(screens.get(1).startsWith("== IntroImageSiderActivity"));
        assertTrue(screens.get(2).startsWith("== NewLoginActivity"));
        // The login screen is also checked by its text, not only by its activity name.
        assertTrue(screens.get(2).contains("Forgot Password?"));
    }
}
