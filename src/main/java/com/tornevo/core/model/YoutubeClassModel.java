package com.tornevo.core.model;

/**
 * One YouTube class of an exam. live_status "1" is live, "2" upcoming, "0" recorded; file_link is
 * the video id; pdf_link "0" or empty means no PDF.
 */
public class YoutubeClassModel {

    private String title;
    private String thumbnail;
    private String file_link;
    private String live_status;
    private String pdf_link;
    private String date_and_time;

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

    public String getPdf_link() {
        return pdf_link;
    }

    public String getDate_and_time() {
        return date_and_time;
    }
}
