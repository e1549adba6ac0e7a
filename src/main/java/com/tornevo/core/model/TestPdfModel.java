/*
 * Holds one test series PDF as four strings with getters only; pdfUrl, saveFlag and freeFlag share
 * their names with TestTitleModel's fields.
 */
package com.tornevo.core.model;

/**
 * A PDF of a test series.
 */
public class TestPdfModel {

    private String title;
    private String pdfUrl;
    private String saveFlag;
    private String freeFlag;

    public String getTitle() {
        return title;
    }

    public String getPdfUrl() {
        return pdfUrl;
    }

    public String getSaveFlag() {
        return saveFlag;
    }

    public String getFreeFlag() {
        return freeFlag;
    }
}
