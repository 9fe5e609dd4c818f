/*
 * A mutable row with an int id, an int read flag and String fields, filled through setters on the
 * default constructor. A new object starts with read = 0, so one that never had setRead called
 * counts as unread in NotificationRecyclerViewAdapter.
 */
package com.elnedex.hardware.model;

/**
 * A received push notification as stored by DatabaseHandler; read is 1 once opened, else 0.
 */
public class NotificationPojo {

    /**
     * A numeric id, unlike the String ids in the other model classes.
     */
    private int id;
    private String title;
    private String description;
    private String status;
    private String timestamp;
    private String flag_id;
    private String extra;
    /**
     * The int default is 0. The adapter shows the unread look only for exactly 0, so any other
     * value, not just 1, displays as read.
     */
    private int read;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getFlag_id() {
        return flag_id;
    }

    public void setFlag_id(String flag_id) {
        this.flag_id = flag_id;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public int getRead() {
        return read;
    }

    public void setRead(int read) {
        this.read = read;
    }
}
