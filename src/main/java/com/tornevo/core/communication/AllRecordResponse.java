/*
 * Holds a reply's list of AllRecordModel items; data stays null unless filled.
 */
package com.tornevo.core.communication;

import com.tornevo.core.model.AllRecordModel;

import java.util.List;

public class AllRecordResponse {

    private List<AllRecordModel> data;

    public List<AllRecordModel> getData() {
        return data;
    }
}
