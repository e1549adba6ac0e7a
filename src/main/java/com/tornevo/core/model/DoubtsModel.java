/*
 * Mutable doubt record, built through setters and read through getters. Every field except
 * timestamp has a getter; the time can only be written here. The list of answers and their count
 * are separate fields, and setting one never updates the other. For example, allComments can hold
 * 1 entry while totalComments says 4.
 */
package com.tornevo.core.model;

import java.util.List;

/**
 * One doubt, stored under its id in the database; approvalFlag 0 is shown. imageLink is a storage
 * path; allComments holds the first answer, totalComments counts them all.
 */
public class DoubtsModel {

    private String doubtId;
    private String doubt;
    private String examName;
    private String userId;
    private String userName;
    private String imageLink;
    /**
     * An int that defaults to 0 when unset, so a new doubt counts as shown until the flag changes.
     */
    private int approvalFlag;
    /**
     * Set on its own; it is not derived from the size of allComments.
     */
    private int totalComments;
    private long timestamp;
    /**
     * Null until setAllComments is called, so readers must check before iterating.
     */
    private List<DoubtCommentModel> allComments;

    public String getDoubtId() {
        return doubtId;
    }

    public void setDoubtId(String doubtId) {
        this.doubtId = doubtId;
    }

    public String getDoubt() {
        return doubt;
    }

    public void setDoubt(String doubt) {
        this.doubt = doubt;
    }

    public String getExamName() {
        return examName;
    }

    public void setExamName(String examName) {
        this.examName = examName;
    }

    public String getUserId() {
        return userId;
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

    public String getImageLink() {
        return imageLink;
    }

    public void setImageLink(String imageLink) {
        this.imageLink = imageLink;
    }

    public int getApprovalFlag() {
        return approvalFlag;
    }

    public void setApprovalFlag(int approvalFlag) {
        this.approvalFlag = approvalFlag;
    }

    public int getTotalComments() {
        return totalComments;
    }

    public void setTotalComments(int totalComments) {
        this.totalComments = totalComments;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public List<DoubtCommentModel> getAllComments() {
        return allComments;
    }

    /**
     * Keeps the given list itself, so later edits to that list show through this doubt.
     */
    public void setAllComments(List<DoubtCommentModel> allComments) {
        this.allComments = allComments;
    }
}
