package com.tornevo.core.model;

import androidx.annotation.NonNull;

/**
 * One time table: its title, the link to its file, and appStatus "0" when the app hides it.
 */
public class TimeTableModel {

    private String title;
    private String file_link;
    private String appStatus;

    public String getTitle() {
        return title;
    }

    public String getFile_link() {
        return file_link;
    }

    public String getAppStatus() {
        return appStatus;
    }

    @NonNull
    @Override
    public String toString() {
        return "TimeTableModel{title=" + title + ", file_link=" + file_link + ", appStatus=" + appStatus + "}";
    }
}
