package com.tornevo.core.model;

/**
 * One record of a topic (or of the study material): a video, a PDF or a quiz, by its materialType.
 * ytFlag 1 lets the user pick a player; liveStatus "0" means the video is still being processed.
 */
public class AllRecordModel {

    private String id;
    private String courseid;
    private String title;
    private String materialType;
    private String fileLink;
    private String pdfLink;
    private String downloadLink;
    private String downloadLink2;
    private String thumbnail;
    private String liveStatus;
    private int ytFlag;
    private String quizTitleId;
    private String saveFlag;
    private String recordingSchedule;

    public String getId() {
        return id;
    }

    public String getCourseId() {
        return courseid;
    }

    public String getTitle() {
        return title;
    }

    public String getMaterialType() {
        return materialType;
    }

    public String getFileLink() {
        return fileLink;
    }

    public String getPdfLink() {
        return pdfLink;
    }

    public String getDownloadLink() {
        return downloadLink;
    }

    public String getDownloadLink2() {
        return downloadLink2;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getLiveStatus() {
        return liveStatus;
    }

    public int getYtFlag() {
        return ytFlag;
    }

    public String getQuizTitleId() {
        return quizTitleId;
    }

    public String getSaveFlag() {
        return saveFlag;
    }

    public String getRecordingSchedule() {
        return recordingSchedule;
    }
}
