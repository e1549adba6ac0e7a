/*
 * Pairs a category label with its exam list. Both fields are final, but the list is stored as
 * given and not copied, so changes made through getItemArrayList show up in every holder of it.
 */
package com.tornevo.core.model;

import java.util.ArrayList;

/**
 * One exam category and its exams.
 */
public class SectionModel {

    private final String sectionLabel;
    private final ArrayList<YoutubeClassExamListModel> itemArrayList;

    public SectionModel(String sectionLabel, ArrayList<YoutubeClassExamListModel> itemArrayList) {
        this.sectionLabel = sectionLabel;
        this.itemArrayList = itemArrayList;
    }

    public String getSectionLabel() {
        return sectionLabel;
    }

    public ArrayList<YoutubeClassExamListModel> getItemArrayList() {
        return itemArrayList;
    }
}
