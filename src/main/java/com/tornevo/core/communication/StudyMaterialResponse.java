/*
 * Holds a reply's list of StudyModel items; data stays null unless filled.
 */
package com.tornevo.core.communication;

import com.tornevo.core.model.StudyModel;

import java.util.List;

public class StudyMaterialResponse {

    private List<StudyModel> data;

    public List<StudyModel> getData() {
        return data;
    }
}
