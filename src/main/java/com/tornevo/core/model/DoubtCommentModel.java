/*
 * Mutable answer to a doubt, filled through setters before it is stored and read back for display.
 * userId, doubtId and the timestamp can be set but have no getters here.
 */
package com.tornevo.core.model;

/**
 * One answer to a doubt, stored with its doubtId; approvalFlag 0 is shown. imageLink is a
 * storage path.
 */
public class DoubtCommentModel {

    private String comment;
    private String imageLink;
    private String userId;
    private String userName;
    private String doubtId;
    /**
     * An int that defaults to 0 when never set, so by the rule above an answer counts as shown
     * until the flag changes.
     */
    private int approvalFlag;
    /**
     * Defaults to 0 until setCommentTimeStamp is called.
     */
    private long commentTimeStamp;

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getImageLink() {
        return imageLink;
    }

    public void setImageLink(String imageLink) {
        this.imageLink = imageLink;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setDoubtId(String doubtId) {
        this.doubtId = doubtId;
    }

    public int getApprovalFlag() {
        return approvalFlag;
    }

    public void setApprovalFlag(int approvalFlag) {
        this.approvalFlag = approvalFlag;
    }

    public void setCommentTimeStamp(long commentTimeStamp) {
        this.commentTimeStamp = commentTimeStamp;
    }
}
