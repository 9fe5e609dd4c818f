/*
 * Keeps pushed notifications in one SQLite table and serves both the list screen and the unread
 * badge. Each public method opens the database through SQLiteOpenHelper, runs one statement and
 * closes it again, so no connection is held between calls. A row is added with its read value
 * taken from the caller. Rows are listed newest first and are set to read = 1 by id, and the
 * unread count is a COUNT over rows still at 0.
 */
package com.elnedex.hardware.notification;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.elnedex.hardware.model.NotificationPojo;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores the received push notifications; read is 0 until the user opens one.
 */
public class DatabaseHandler extends SQLiteOpenHelper {

    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade, which drops the table and
     * rebuilds it empty, so every stored notification is lost.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "notificationManager";
    private static final String TABLE_NOTIFICATIONS = "notifications";

    private static final String KEY_ID = "id";
    private static final String KEY_TITLE = "title";
    private static final String KEY_DESCRIPTION = "description";
    private static final String KEY_STATUS = "status";
    private static final String KEY_TIMESTAMP = "timestamp";
    private static final String KEY_FLAG_ID = "flag_id";
    private static final String KEY_EXTRA = "extra";
    private static final String KEY_READ = "read";

    public DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // id is AUTOINCREMENT, so each new row gets a larger id than any row before it. read
        // becomes 0 whenever an insert leaves it out.
        String CREATE_NOTIFICATIONS_TABLE = "CREATE TABLE " + TABLE_NOTIFICATIONS + "("
                + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + KEY_TITLE + " TEXT,"
                + KEY_DESCRIPTION + " TEXT,"
                + KEY_STATUS + " TEXT,"
                + KEY_TIMESTAMP + " TEXT,"
                + KEY_FLAG_ID + " TEXT,"
                + KEY_EXTRA + " TEXT,"
                + KEY_READ + " INTEGER DEFAULT 0" + ")";
        db.execSQL(CREATE_NOTIFICATIONS_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NOTIFICATIONS);
        onCreate(db);
    }

    public void addNotification(NotificationPojo notification) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_TITLE, notification.getTitle());
        values.put(KEY_DESCRIPTION, notification.getDescription());
        values.put(KEY_STATUS, notification.getStatus());
        values.put(KEY_TIMESTAMP, notification.getTimestamp());
        values.put(KEY_FLAG_ID, notification.getFlag_id());
        values.put(KEY_EXTRA, notification.getExtra());
        // read is written from the pojo instead of being left to the column default; the messaging
        // service passes 0.
        values.put(KEY_READ, notification.getRead());

        db.insert(TABLE_NOTIFICATIONS, null, values);
        db.close();
    }

    // Newest first
    public List<NotificationPojo> getAllNotifications() {
        List<NotificationPojo> notificationList = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        // Rows are sorted by id, not by timestamp: timestamps are TEXT and would sort by
        // characters, while ids grow with each insert.
        Cursor cursor = db.query(TABLE_NOTIFICATIONS, null, null, null, null, null, KEY_ID + " DESC");

        // An empty table gives a cursor with no first row, so the loop is skipped and an empty
        // list is returned.
        if (cursor.moveToFirst()) {
            do {
                NotificationPojo notification = new NotificationPojo();
                notification.setId(cursor.getInt(cursor.getColumnIndex(KEY_ID)));
                notification.setTitle(cursor.getString(cursor.getColumnIndex(KEY_TITLE)));
                notification.setDescription(cursor.getString(cursor.getColumnIndex(KEY_DESCRIPTION)));
                notification.setStatus(cursor.getString(cursor.getColumnIndex(KEY_STATUS)));
                notification.setTimestamp(cursor.getString(cursor.getColumnIndex(KEY_TIMESTAMP)));
                notification.setFlag_id(cursor.getString(cursor.getColumnIndex(KEY_FLAG_ID)));
                notification.setExtra(cursor.getString(cursor.getColumnIndex(KEY_EXTRA)));
                notification.setRead(cursor.getInt(cursor.getColumnIndex(KEY_READ)));
                notificationList.add(notification);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return notificationList;
    }

    // Unread notifications, for the badge
    public int getNotificationsCount() {
        SQLiteDatabase db = this.getReadableDatabase();
        // SQLite's INTEGER affinity makes the bound "0" compare as the number 0, so rows already
        // set to 1 are not counted.
        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM " + TABLE_NOTIFICATIONS + " WHERE " + KEY_READ + " = ?",
                new String[]{"0"});
        int count = 0;
        // COUNT(*) always yields exactly one row, which holds 0 for an empty table.
        if (cursor.moveToFirst()) {
            count = cursor.getInt(0);
        }
        cursor.close();
        db.close();
        return count;
    }

    // Marks the notification as read
    public int updateNotification(NotificationPojo notification) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        // Only read changes, and it is always set to 1 whatever the pojo's own read value is.
        values.put(KEY_READ, 1);

        // Matches on the pojo's id alone; an id with no matching row updates nothing and 0 is
        // returned.
        int rows = db.update(TABLE_NOTIFICATIONS, values, KEY_ID + " = ?",
                new String[]{String.valueOf(notification.getId())});
        db.close();
        return rows;
    }
}
