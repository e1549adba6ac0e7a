package com.tornevo.core.model;

/**
 * A PDF of a test series.
 */
public class TestPdfModel {

    private String title;
    private String pdfUrl;
    private String saveFlag;

    public String getTitle() {
        return title;
    }

    public String getPdfUrl() {
        return pdfUrl;
    }

    public String getSaveFlag() {
        return saveFlag;
    }
}
