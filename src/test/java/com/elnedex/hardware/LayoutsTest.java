/*
 * Smoke-tests every layout resource. Each file under src/main/res/layout is inflated with a
 * running activity's themed inflater, measured at 480 px wide, laid out and drawn to a bitmap, so
 * any layout that throws fails the test.
 */
package com.elnedex.hardware;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.elnedex.hardware.activity.OppsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {

    /** Every layout of the app inflates with the app's theme, with its views' classes, and lays out and draws. */
    @Test
    public void everyLayoutInflatesLaysOutAndDraws() throws Exception {
        OppsActivity activity = Robolectric.buildActivity(OppsActivity.class).setup().get();
        LayoutInflater inflater = activity.getLayoutInflater();
        String[] files = new File("src/main/res/layout").list();
        assertTrue(files.length >= 55);
        for (String file : files) {
            String name = file.replace(".xml", "");
            // Reflection maps each file name to its R.layout field, so a file with no matching
            // field throws and fails the test.
            int id = R.layout.class.getField(name).getInt(null);
            View view = inflater.inflate(id, new FrameLayout(activity), false);
            view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
            // The height is at least 1 px, because a bitmap cannot be created with a height of 0.
            view.layout(0, 0, 480, Math.max(1, view.getMeasuredHeight()));
            view.draw(new Canvas(Bitmap.createBitmap(480, Math.max(1, view.getMeasuredHeight()), Bitmap.Config.ARGB_8888)));
        }
    }
}
