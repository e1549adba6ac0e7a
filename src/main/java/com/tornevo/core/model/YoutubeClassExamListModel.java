package com.tornevo.core.model;

/**
 * One exam with YouTube classes. totalvideos "0" means it has none.
 */
public class YoutubeClassExamListModel {

    private String examid;
    private String exam_name;
    private String exam_category;
    private String totalvideos;

    public String getExamid() {
        return examid;
    }

    public String getExam_name() {
        return exam_name;
    }

    public String getExam_category() {
        return exam_category;
    }

    public String getTotalvideos() {
        return totalvideos;
    }
}
