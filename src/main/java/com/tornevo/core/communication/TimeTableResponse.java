/*
 * Holds a reply's list of TimeTableModel items; data stays null unless filled.
 */
package com.tornevo.core.communication;

import com.tornevo.core.model.TimeTableModel;

import java.util.List;

public class TimeTableResponse {

    private List<TimeTableModel> data;

    public List<TimeTableModel> getData() {
        return data;
    }
}
