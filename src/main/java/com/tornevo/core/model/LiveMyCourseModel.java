/*
 * Read-only class entry of a course: title, thumbnail, link, live and PDF flags, save flag and
 * schedule texts, all strings. Nothing here assigns them, so they come from reflective filling and
 * stay null when absent.
 */
package com.tornevo.core.model;

/**
 * One class of a course. live_status "1" is live (file_link is its stream); pdf_link "0" or empty
 * means no PDF.
 */
public class LiveMyCourseModel {

    private String title;
    private String thumbnail;
    private String file_link;
    private String live_status;
    private String pdf_link;
    private String save_flag;
    private String date_and_time;
    private String recordingSchedule;
    private String specialCourse;

    public String getTitle() {
        return title;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getFile_link() {
        return file_link;
    }

    public String getLive_status() {
        return live_status;
    }

    /**
     * Besides "0" and empty, the value can be null when the server omits it, so test all three
     * before opening a PDF.
     */
    public String getPdf_link() {
        return pdf_link;
    }

    public String getSave_flag() {
        return save_flag;
    }

    /**
     * Plain text; nothing here parses or checks its format.
     */
    public String getDate_and_time() {
        return date_and_time;
    }

    public String getRecordingSchedule() {
        return recordingSchedule;
    }

    public String getSpecialCourse() {
        return specialCourse;
    }
}
