/*
 * Holds a reply's list of MyCourseStudyModel items; data stays null unless filled.
 */
package com.tornevo.core.communication;

import com.tornevo.core.model.MyCourseStudyModel;

import java.util.List;

public class MyCourseStudyResponse {

    private List<MyCourseStudyModel> data;

    public List<MyCourseStudyModel> getData() {
        return data;
    }
}
