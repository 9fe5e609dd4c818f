package com.elnedex.hardware.model;

/**
 * Notification list type kept by NotificationActivity; stored notifications are NotificationPojo.
 */
public class Notification {
}
