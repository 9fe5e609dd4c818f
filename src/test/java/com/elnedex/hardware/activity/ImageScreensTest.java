package com.elnedex.hardware.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnedex.hardware.JobSupport;
import com.elnedex.hardware.R;
import com.elnedex.hardware.utility.VerticalTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The full-screen image screens, the screens that only show a layout, and VerticalTextView. */
@RunWith(RobolectricTestRunner.class)
public class ImageScreensTest extends JobSupport {

    private static int placeholderOf(Activity screen, int imageId) {
        return shadowOf(((ImageView) screen.findViewById(imageId)).getDrawable()).getCreatedFromResId();
    }

    private static List<String> texts(View view, List<String> into) {
        if (view instanceof TextView) {
            into.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), into);
            }
        }
        return into;
    }

    private static List<String> texts(Activity screen) {
        return texts(screen.findViewById(android.R.id.content), new ArrayList<>());
    }

    @Test
    public void fullScreenImagesLoadWithTheirPlaceholders() {
        FullViewImageActivity relative = launch(FullViewImageActivity.class,
                new Intent().putExtra("com.carimov.app.utility.OBJECT", "group/pvc_ball_valve.jpg"));
        assertEquals(R.drawable.image_placeholder, placeholderOf(relative, R.id.imageView));
        FullViewImageActivity absolute = launch(FullViewImageActivity.class, new Intent().putExtra("INT", 1)
                .putExtra("com.carimov.app.utility.OBJECT", "https://images.example/admin/notify/offer.jpg"));
        assertEquals(R.drawable.image_placeholder, placeholderOf(absolute, R.id.imageView));

        FullViewImageNotificationActivity.image = "https://images.example/admin/notify/offer.jpg";
        FullViewImageNotificationActivity pushed = launch(FullViewImageNotificationActivity.class);
        assertEquals(R.drawable.logo, placeholderOf(pushed, R.id.fullImage));
        assertFalse(pushed.getSupportActionBar().isShowing());
        assertTrue((pushed.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
    }

    @Test
    public void layoutOnlyScreensShowTheirTexts() {
        assertEquals(Arrays.asList("NEW", "New products added", "New products have been added. See them in Explore."),
                texts(launch(NewProductAdded.class)));
        assertEquals(Arrays.asList("Products updated", "Prices of some products have been updated."),
                texts(launch(UpdatedProduct.class)));
        OppsActivity opps = launch(OppsActivity.class);
        assertEquals(Arrays.asList("Oops!", "No internet connection. Please check your connection and try again.", "OK"),
                texts(opps));
        opps.findViewById(R.id.cnt).performClick();
        assertTrue(opps.isFinishing());
    }

    @Test
    public void verticalTextViewStandsUpAndDrawsIntoItsLayoutSize() {
        NewProductAdded screen = launch(NewProductAdded.class);
        LinearLayout root = (LinearLayout) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        VerticalTextView label = (VerticalTextView) root.getChildAt(0);
        waitUntil(() -> label.getWidth() > 0);
        // laid out as a column as tall as the screen: the view's own frame is that column turned on its side
        assertEquals(root.getHeight(), label.getWidth());
        assertTrue(label.getHeight() < label.getWidth());
        // as on a device, Canvas follows the app's targetSdk: from 28 on, clipping with Region.Op.REPLACE throws
        ReflectionHelpers.callStaticMethod(Canvas.class, "setCompatibilityVersion",
                ClassParameter.from(int.class, app().getApplicationInfo().targetSdkVersion));
        Canvas canvas = new Canvas(Bitmap.createBitmap(label.getHeight(), label.getWidth(), Bitmap.Config.ARGB_8888));
        label.draw(canvas);
        assertEquals("NEW", shadowOf(canvas).getDrawnTextEvent(0).text);
    }
}
