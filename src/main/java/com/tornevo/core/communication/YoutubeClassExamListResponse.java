/*
 * Holds a reply's list of YoutubeClassExamListModel items; data stays null unless filled in.
 */
package com.tornevo.core.communication;

import com.tornevo.core.model.YoutubeClassExamListModel;

import java.util.List;

public class YoutubeClassExamListResponse {

    private List<YoutubeClassExamListModel> data;

    public List<YoutubeClassExamListModel> getData() {
        return data;
    }
}
