/*
 * Holds one option of a test question. The number and text come from the reply, and selected is
 * the only field that code changes after creation, through setSelected.
 */
package com.tornevo.core.model;

import androidx.annotation.NonNull;

/**
 * One option of a test question; optionImage is "" or "0" when it has none.
 */
public class TestOptionModel {

    private int optionNumber;
    private String option;
    /**
     * Starts as "", so an instance built without an image returns empty text instead of null.
     */
    private String optionImage = "";
    private boolean selected;

    public int getOptionNumber() {
        return optionNumber;
    }

    public String getOption() {
        return option;
    }

    public String getOptionImage() {
        return optionImage;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @NonNull
    @Override
    public String toString() {
        return "TestOptionModel{optionNumber=" + optionNumber + ", option=" + option + ", selected=" + selected + "}";
    }
}
