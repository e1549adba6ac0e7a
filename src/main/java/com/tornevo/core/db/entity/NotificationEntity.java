/*
 * Holds one notification's fields as strings, with a getter and setter for each and no checks, so
 * any field may be null. The push service fills it from the message's data keys of the same names
 * and stores it in TinyDb. Time holds the message's Time value, or else its send time.
 */
package com.tornevo.core.db.entity;

/**
 * One received notification, as stored in TinyDb's Notifications table.
 */
public class NotificationEntity {

    private String Title;
    private String Message;
    /**
     * Text, not a number: the message's Time value, or the send time in milliseconds written as
     * decimal digits.
     */
    private String Time;
    private String Itemtype;
    private String Itemid;
    private String Url;
    private String Notification_title;

    public String getTitle() {
        return Title;
    }

    public String getMessage() {
        return Message;
    }

    public String getTime() {
        return Time;
    }

    public String getItemtype() {
        return Itemtype;
    }

    public String getItemid() {
        return Itemid;
    }

    public String getUrl() {
        return Url;
    }

    public String getNotification_title() {
        return Notification_title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public void setTime(String time) {
        Time = time;
    }

    public void setItemtype(String itemtype) {
        Itemtype = itemtype;
    }

    public void setItemid(String itemid) {
        Itemid = itemid;
    }

    public void setUrl(String url) {
        Url = url;
    }

    public void setNotification_title(String notification_title) {
        Notification_title = notification_title;
    }
}
