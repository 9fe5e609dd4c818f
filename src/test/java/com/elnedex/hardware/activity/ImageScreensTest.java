/*
 * Launches the screens that only display an image or a fixed layout and checks what they show. For
 * image screens that means the placeholder drawable an image view holds while its image loads,
 * plus the full-screen window state of the notification image screen; for layout screens, the
 * concatenated texts of each layout. The last test lays out NewProductAdded's VerticalTextView,
 * checks its turned frame, and draws it onto a canvas to read back the text it paints.
 */
package com.elnedex.hardware.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.*;
import android.view.*;
import android.widget.*;

import com.elnedex.hardware.AppTestSupport;
import com.elnedex.hardware.R;
import com.elnedex.hardware.utility.VerticalTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** The full-screen image screens, the screens that only show a layout, and VerticalTextView. */
@RunWith(RobolectricTestRunner.class)
public class ImageScreensTest extends AppTestSupport {

    /**
     * Extra key the tests put the image path or address under for FullViewImageActivity.
     */
    private static final String OBJECT = "com.carimov.app.utility.OBJECT";

    private static int placeholderOf(Activity screen, int imageId) {
        // Robolectric records the resource a drawable was created from, so a drawable set from a
        // placeholder resource reports that id.
        return shadowOf(((ImageView) screen.findViewById(imageId)).getDrawable()).getCreatedFromResId();
    }

    /** The texts the screen shows, in order. */
    private static String texts(View view) {
        // Depth-first walk: each TextView's text followed by "|", children taken in child order,
        // so the result follows the layout; views without text add nothing.
        String texts = view instanceof TextView ? ((TextView) view).getText() + "|" : "";
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts += texts(((ViewGroup) view).getChildAt(i));
        }
        return texts;
    }

    @Test
    public void fullScreenImagesLoadWithTheirPlaceholders() {
        // A relative path and, with INT set to 1, a full address both start with image_placeholder
        // in the image view.
        Activity relative = launch(FullViewImageActivity.class, new Intent().putExtra(OBJECT, "group/pvc_ball_valve.jpg"));
        assertEquals(R.drawable.image_placeholder, placeholderOf(relative, R.id.imageView));
        Activity absolute = launch(FullViewImageActivity.class,
                new Intent().putExtra("INT", 1).putExtra(OBJECT, "https://images.example/admin/notify/offer.jpg"));
        assertEquals(R.drawable.image_placeholder, placeholderOf(absolute, R.id.imageView));

        // The notification screen takes its image from this static field rather than from an
        // extra, so it is set before launch; the next test overwrites it.
        FullViewImageNotificationActivity.image = "https://images.example/admin/notify/offer.jpg";
        FullViewImageNotificationActivity pushed = launch(FullViewImageNotificationActivity.class);
        assertEquals(R.drawable.logo, placeholderOf(pushed, R.id.fullImage));
        assertFalse(pushed.getSupportActionBar().isShowing());
        // The window's full-screen flag is checked alongside the hidden action bar.
        assertTrue((pushed.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
    }

    @Test
    public void theNotificationImageScreenShowsTheLogoWhenNoImageIsSet() {
        // An empty value still shows the logo drawable.
        FullViewImageNotificationActivity.image = "";
        assertEquals(R.drawable.logo, placeholderOf(launch(FullViewImageNotificationActivity.class), R.id.fullImage));
    }

    @Test
    public void layoutOnlyScreensShowTheirTexts() {
        assertEquals("NEW|New products added|New products have been added. See them in Explore.|",
                texts(launch(NewProductAdded.class).findViewById(android.R.id.content)));
        assertEquals("Products updated|Prices of some products have been updated.|",
                texts(launch(UpdatedProduct.class).findViewById(android.R.id.content)));
        OppsActivity opps = launch(OppsActivity.class);
        assertEquals("Oops!|No internet connection. Please check your connection and try again.|OK|",
                texts(opps.findViewById(android.R.id.content)));
        // cnt is the OK button; pressing it finishes the screen.
        opps.findViewById(R.id.cnt).performClick();
        assertTrue(opps.isFinishing());
    }

    @Test
    public void verticalTextViewStandsUpAndDrawsIntoItsLayoutSize() {
        // The vertical label is the first child of the layout's root view.
        ViewGroup root = (ViewGroup) ((ViewGroup) launch(NewProductAdded.class).findViewById(android.R.id.content)).getChildAt(0);
        VerticalTextView label = (VerticalTextView) root.getChildAt(0);
        waitUntil(() -> label.getWidth() > 0);
        // laid out as a column as tall as the screen: its own frame is that column turned on its side
        assertEquals(root.getHeight(), label.getWidth());
        assertTrue(label.getHeight() < label.getWidth());
        // as on a device, Canvas follows the app's targetSdk: from 28 on, clipping with Region.Op.REPLACE throws
        ReflectionHelpers.callStaticMethod(Canvas.class, "setCompatibilityVersion",
                ClassParameter.from(int.class, app().getApplicationInfo().targetSdkVersion));
        // The bitmap is the label's height wide and its width tall, the upright size of the turned
        // text, so drawing must fit the label's laid-out size.
        Canvas canvas = new Canvas(Bitmap.createBitmap(label.getHeight(), label.getWidth(), Bitmap.Config.ARGB_8888));
        label.draw(canvas);
        // The first drawn text event must be the label's text, so drawing finished under the
        // target SDK's clipping rules.
        assertEquals("NEW", shadowOf(canvas).getDrawnTextEvent(0).text);
    }
}
