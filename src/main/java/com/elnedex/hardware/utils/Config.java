/*
 * Fixed identifiers for notifications and push messaging: two notification IDs, a preferences
 * name, a topic, broadcast action strings, and a notification channel's ID and display name.
 */
package com.elnedex.hardware.utils;

public class Config {
   public static final int NOTIFICATION_ID           = 100;
    public static final int NOTIFICATION_ID_BIG_IMAGE = 101;
    public static final int IMAPORTANT = 4;

    // The SharedPreferences key for Flag
    public static final String SHARED_PREF = "ah_firebase";

    // Constant values in the app
    public static final String TOPIC_GLOBAL = "global";
    //Broadcast receiver
    public static final String REGISTRATION_COMPLETE = "registrationComplete";
    public static final String PUSH_NOTIFICATION     = "pushNotification";

    public static final String CHANNEL_ID     = "my_channel_01";
    public static final CharSequence NAME     = "Badshah";
}
