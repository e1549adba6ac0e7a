/*
 * Holds a reply's list of AllTopicModel items; data stays null unless filled.
 */
package com.tornevo.core.communication;

import com.tornevo.core.model.AllTopicModel;

import java.util.List;

public class AllTopicResponse {

    private List<AllTopicModel> data;

    public List<AllTopicModel> getData() {
        return data;
    }
}
