package com.tornevo.core.model;

import androidx.annotation.NonNull;

/**
 * One live chat comment, stored under its video in the database: userFlag "0" is shown, "1" is a
 * blocked user's comment; userTime is the time as shown.
 */
public class LiveUserModel {

    private String userId;
    private String userName;
    private String userComment;
    private String userFlag;
    private String userTime;

    public LiveUserModel() {
    }

    public LiveUserModel(String userId, String userName, String userComment, String userFlag, String userTime) {
        this.userId = userId;
        this.userName = userName;
        this.userComment = userComment;
        this.userFlag = userFlag;
        this.userTime = userTime;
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

    public String getUserTime() {
        return userTime;
    }

    @NonNull
    @Override
    public String toString() {
        return "LiveUserModel{userId=" + userId + ", userName=" + userName + ", userComment=" + userComment
                + ", userFlag=" + userFlag + ", userTime=" + userTime + "}";
    }
}
