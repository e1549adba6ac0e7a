package com.tornevo.core.model;

/**
 * One daily quiz in the backend's list: its number of questions, and whether the user has
 * attempted it ("1") or not ("0").
 */
public class QuizTitleModel {

    private String id;
    private String exam;
    private String title;
    private String totalquestion;
    private String checkattempt;

    public String getId() {
        return id;
    }

    public String getExam() {
        return exam;
    }

    public String getTitle() {
        return title;
    }

    public String getTotalquestion() {
        return totalquestion;
    }

    public String getCheckattempt() {
        return checkattempt;
    }
}
