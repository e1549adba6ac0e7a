package com.tornevo.core.model;

/**
 * One PDF of the study material (a note or a syllabus): its title, its link, and save_flag "1"
 * when the app keeps the file in its downloads.
 */
public class StudyModel {

    private String title;
    private String pdf_link;
    private String save_flag;

    public String getTitle() {
        return title;
    }

    public String getPdf_link() {
        return pdf_link;
    }

    public String getSave_flag() {
        return save_flag;
    }
}
