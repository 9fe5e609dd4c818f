package com.elnedex.hardware.activity;

import static org.junit.Assert.assertEquals;

import com.elnedex.hardware.JobSupport;
import com.elnedex.hardware.stubs.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest extends JobSupport {

    @Test
    public void withNoServerReachableOpensOppsActivity() {
        BackendServer.stop();
        try {
            launch(SplashActivity.class);
            assertEquals(OppsActivity.class.getName(), nextStarted().getComponent().getClassName());
        } finally {
            BackendServer.start();
        }
    }

    @Test
    public void withNoStoredUserOpensTheIntro() {
        launch(SplashActivity.class);
        assertEquals(IntroImageSiderActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
