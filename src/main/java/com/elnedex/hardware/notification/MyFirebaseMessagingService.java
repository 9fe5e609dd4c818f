/*
 * Turns each incoming data push into a stored row in DatabaseHandler, written first with read = 0,
 * and then a system notification. The "flag" value picks where a tap leads. "imgNotify", in any
 * letter case, opens the full-view image screen, after the image is copied from the "extra" JSON
 * into a static field on that activity. Any other flag, or none, opens the notification list.
 */
package com.elnedex.hardware.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.elnedex.hardware.R;
import com.elnedex.hardware.activity.FullViewImageNotificationActivity;
import com.elnedex.hardware.activity.NotificationActivity;
import com.elnedex.hardware.model.NotificationPojo;
import com.elnedex.hardware.utils.Config;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

/**
 * Receives pushes: stores each one in DatabaseHandler and posts a system notification that opens
 * the notification list, or the image itself for an "imgNotify" push.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {
    public static final String TAG = MyFirebaseMessagingService.class.getName();

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Map<String, String> data = remoteMessage.getData();
        Log.e(TAG, "onMessageReceived: " + data);

        // A push without its own timestamp is stamped with the device's local time as
        // day-month-year hour:minute.
        String timestamp = data.get("timestamp");
        if (timestamp == null || timestamp.isEmpty()) {
            timestamp = new SimpleDateFormat("dd-MM-yyyy HH:mm", Locale.getDefault()).format(new Date());
        }

        NotificationPojo notificationPojo = new NotificationPojo();
        notificationPojo.setTitle(data.get("title"));
        notificationPojo.setDescription(data.get("description"));
        notificationPojo.setStatus(data.get("status"));
        notificationPojo.setFlag_id(data.get("flag"));
        notificationPojo.setExtra(data.get("extra"));
        notificationPojo.setTimestamp(timestamp);
        notificationPojo.setRead(0);
        // The row is stored before the notification is shown, so the list and the unread badge
        // already include it when the user taps.
        new DatabaseHandler(this).addNotification(notificationPojo);

        Intent intent;
        int notificationId;
        if ("imgNotify".equalsIgnoreCase(data.get("flag"))) {
            try {
                FullViewImageNotificationActivity.image = new JSONObject(data.get("extra")).optString("image");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            intent = new Intent(this, FullViewImageNotificationActivity.class);
            // Each kind has its own id, so a new image push replaces the earlier image
            // notification and an ordinary one replaces the earlier ordinary one, while one of
            // each can show together.
            notificationId = Config.NOTIFICATION_ID_BIG_IMAGE;
        } else {
            intent = new Intent(this, NotificationActivity.class);
            notificationId = Config.NOTIFICATION_ID;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Both targets use request code 0, but their intents name different activities, so each
        // gets its own PendingIntent. FLAG_UPDATE_CURRENT refreshes an existing one for the same
        // activity.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from Android 8.0, and creating a channel that already exists adds
        // nothing, so repeating this on every push is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(Config.CHANNEL_ID, Config.NAME, NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(channel);
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, Config.CHANNEL_ID)
                .setSmallIcon(R.drawable.logo)
                .setContentTitle(data.get("title"))
                .setContentText(data.get("description"))
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        notificationManager.notify(notificationId, builder.build());
    }
}
