package com.tornevo.core.model;

/**
 * A broadcast message as stored in the Firebase database, with the time it was sent as text.
 */
public class BroadcastModel extends AdminUserChatModel {

    private String time;

    public BroadcastModel(String userId, String userName, String userComment, String image, String userFlag,
                          String time, Object postedAt, String readStatus) {
        this.userId = userId;
        this.userName = userName;
        this.userComment = userComment;
        this.image = image;
        this.userFlag = userFlag;
        this.time = time;
        this.postedAt = postedAt;
        this.readStatus = readStatus;
    }
}
