/*
 * Holds one test row with getters only. questions, marks and time are strings that a caller must
 * parse, while attempted and completed are booleans that stay false when nothing sets them.
 */
package com.tornevo.core.model;

/**
 * One test of a series, with the signed-in user's state: attempted once it was started, completed
 * once it was submitted.
 */
public class TestTitleModel {

    private String id;
    private String title;
    /**
     * Counts are kept as text, such as "50", so parse them before any arithmetic.
     */
    private String questions;
    private String marks;
    private String time;
    private String pdfUrl;
    private String saveFlag;
    /**
     * There are no setters, so these flags change only when a fresh instance is filled.
     */
    private boolean attempted;
    private boolean completed;
    private String freeFlag;
    private String showSectionSelector;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getQuestions() {
        return questions;
    }

    public String getMarks() {
        return marks;
    }

    public String getTime() {
        return time;
    }

    public String getPdfUrl() {
        return pdfUrl;
    }

    public String getSaveFlag() {
        return saveFlag;
    }

    public boolean isAttempted() {
        return attempted;
    }

    public boolean isCompleted() {
        return completed;
    }

    public String getFreeFlag() {
        return freeFlag;
    }

    public String getShowSectionSelector() {
        return showSectionSelector;
    }
}
