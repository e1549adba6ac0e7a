/*
 * The reply of both YouTube class calls in Api; getData returns the list of classes.
 */
package com.tornevo.core.model;

import java.util.List;

public class YoutubeLiveAndUpcomingResponseModel {

    private List<YoutubeClassModel> data;

    public List<YoutubeClassModel> getData() {
        return data;
    }
}
