package com.tornevo.core.db.entity;

/**
 * One received notification, as stored in TinyDb's Notifications table.
 */
public class NotificationEntity {

    private String Title;
    private String Message;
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
}
