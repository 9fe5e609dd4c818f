/*
 * Drives the app's messaging service with a hand-built message and checks three results. The
 * message must be stored in the notification database, a notification must be posted on the right
 * channel with the right target activity, and it must be counted on the home badge. The static
 * push helper builds the message and is shared with other tests. The posted helper requires
 * exactly one posted notification, so each test pushes once.
 */
package com.elnedex.hardware.notification;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.elnedex.hardware.AppTestSupport;
import com.elnedex.hardware.R;
import com.elnedex.hardware.activity.FullViewImageNotificationActivity;
import com.elnedex.hardware.activity.MainActivity;
import com.elnedex.hardware.activity.NotificationActivity;
import com.elnedex.hardware.model.NotificationPojo;
import com.elnedex.hardware.utils.Config;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest extends AppTestSupport {

    /** Plays the push service: hands the app's messaging service one message (NotificationActivityTest uses it too). */
    public static void push(String title, String description, String flag, String extra) {
        Map<String, String> data = new HashMap<>();
        data.put("title", title);
        data.put("description", description);
        // Status is fixed to "New" for every pushed message; only title, description, flag and
        // extra vary per call.
        data.put("status", "New");
        data.put("flag", flag);
        data.put("extra", extra);
        // Robolectric creates the service through its lifecycle, and onMessageReceived is then
        // called directly, so Firebase delivery plays no part.
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(data));
    }

    private static Notification posted(int id) {
        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one notification must be posted. Because of this check, pushing twice in one
        // test fails here even if the wanted id is present.
        assertEquals(1, shadowOf(manager).size());
        return shadowOf(manager).getNotification(id);
    }

    @Test
    public void aPushIsStoredNotifiedAndCountedOnTheHomeBadge() {
        push("New price list", "March prices are out", "new_document", "{}");

        List<NotificationPojo> stored = new DatabaseHandler(app()).getAllNotifications();
        assertEquals(1, stored.size());
        NotificationPojo n = stored.get(0);
        assertEquals("New price list", n.getTitle());
        assertEquals("March prices are out", n.getDescription());
        assertEquals("New", n.getStatus());
        assertEquals("new_document", n.getFlag_id());
        assertEquals("{}", n.getExtra());
        // A stored message starts unread (read is 0), which is what the home badge later counts.
        assertEquals(0, n.getRead());

        Notification shown = posted(Config.NOTIFICATION_ID);
        assertEquals(Config.CHANNEL_ID, shown.getChannelId());
        assertEquals("New price list", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("March prices are out", shown.extras.getString(Notification.EXTRA_TEXT));
        Intent opens = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(NotificationActivity.class.getName(), opens.getComponent().getClassName());

        // The badge is read only after a login is set up, and it must show "1" for the single
        // unread message stored above.
        loggedInAs("1");
        TextView badge = launch(MainActivity.class).findViewById(R.id.txtCount);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("1", badge.getText().toString());
    }

    @Test
    public void anImagePushOpensTheFullImageScreen() {
        String url = "https://images.example/offer.jpg";
        // The "imgNotify" flag takes the image path: the URL travels inside the extra as a JSON
        // object under "image", and the notification is posted under the big-image id instead of
        // NOTIFICATION_ID.
        push("Offer", "Diwali offer", "imgNotify", "{\"image\":\"" + url + "\"}");

        // The service leaves the URL in a static field of the full-image activity, which that
        // screen reads when it opens.
        assertEquals(url, FullViewImageNotificationActivity.image);
        Intent opens = shadowOf(posted(Config.NOTIFICATION_ID_BIG_IMAGE).contentIntent).getSavedIntent();
        assertEquals(FullViewImageNotificationActivity.class.getName(), opens.getComponent().getClassName());
        // Opening the screen with the notification's own intent checks only that it launches
        // without throwing; nothing is asserted about it.
        launch(FullViewImageNotificationActivity.class, opens);
    }
}
