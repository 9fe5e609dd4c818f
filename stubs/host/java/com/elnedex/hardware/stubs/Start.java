/*
 * Stand-in for the phone that hosts the app: Robolectric runs it here. Starts the shop server stand-in, launches the
 * app's launcher activity through the manifest, follows each activity it starts and prints the title and the visible
 * texts of every screen it reaches. A screen that waits for the user and shows a "Skip" button gets it pressed, as a
 * first-time user does on the intro.
 */
package com.elnedex.hardware.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        for (String screen : follow(4)) {
            System.out.println(screen);
        }
    }

    /** Runs the app from its launcher activity through at most the given number of screens. */
    public static List<String> follow(int screens) throws Exception {
        BackendServer.start();
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        List<String> shown = new ArrayList<>();
        while (intent != null && shown.size() < screens) {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            Intent next = waitForNext(app, 3000);
            shown.add(describe(activity));
            if (next == null) {
                Button skip = find(activity.getWindow().getDecorView(), "Skip");
                if (skip != null && skip.performClick()) {
                    next = waitForNext(app, 3000);
                }
            }
            intent = next;
        }
        return shown;
    }

    private static Intent waitForNext(Application app, long millis) throws InterruptedException {
        long deadline = System.currentTimeMillis() + millis;
        while (shadowOf(app).peekNextStartedActivity() == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        return shadowOf(app).getNextStartedActivity();
    }

    private static String describe(Activity activity) {
        StringBuilder text = new StringBuilder("== " + activity.getClass().getSimpleName() + ": " + activity.getTitle());
        texts(activity.getWindow().getDecorView(), text);
        return text.toString();
    }

    private static void texts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("\n   ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private static Button find(View view, String label) {
        if (view instanceof Button && view.isShown() && label.contentEquals(((Button) view).getText())) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = find(((ViewGroup) view).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
