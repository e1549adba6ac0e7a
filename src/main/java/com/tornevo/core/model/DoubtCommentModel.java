package com.tornevo.core.model;

/**
 * One answer to a doubt; approvalFlag 0 is shown.
 */
public class DoubtCommentModel {

    private int approvalFlag;

    public int getApprovalFlag() {
        return approvalFlag;
    }
}
