package com.tornevo.core.model;

/**
 * One live class of a course: its title, thumbnail, video link, start time and PDF link ("0" for
 * none).
 */
public class LiveMyCourseModel {

    private String title;
    private String thumbnail;
    private String file_link;
    private String date_and_time;
    private String pdf_link;
    private String save_flag;

    public String getTitle() {
        return title;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getFile_link() {
        return file_link;
    }

    public String getDate_and_time() {
        return date_and_time;
    }

    public String getPdf_link() {
        return pdf_link;
    }

    public String getSave_flag() {
        return save_flag;
    }
}
