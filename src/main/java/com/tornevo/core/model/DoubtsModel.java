package com.tornevo.core.model;

/**
 * One doubt, stored under its id in the database; approvalFlag 0 is shown.
 */
public class DoubtsModel {

    private String doubtId;
    private String examName;
    private int approvalFlag;

    public String getDoubtId() {
        return doubtId;
    }

    public void setDoubtId(String doubtId) {
        this.doubtId = doubtId;
    }

    public String getExamName() {
        return examName;
    }

    public int getApprovalFlag() {
        return approvalFlag;
    }
}
