package com.tornevo.core.model;

/**
 * A chat message as stored in the Firebase database. postedAt is written as
 * ServerValue.TIMESTAMP and read back as the time of the write, a Long.
 */
public class AdminUserChatModel {

    protected String userId;
    protected String userName;
    protected String userComment;
    protected String userFlag;
    protected Object postedAt;
    protected String image;
    protected String type;
    protected String url;
    protected String readStatus;

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserComment() {
        return userComment;
    }

    public String getUserFlag() {
        return userFlag;
    }

    public Object getPostedAt() {
        return postedAt;
    }

    public String getImage() {
        return image;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }
}
