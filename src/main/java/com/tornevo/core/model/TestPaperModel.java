package com.tornevo.core.model;

/**
 * The user's paper of one test, kept on the device; completed once it was submitted.
 */
public class TestPaperModel {

    private boolean completed;

    public boolean isCompleted() {
        return completed;
    }
}
