package com.tornevo.core.model;

import com.google.gson.annotations.SerializedName;

/**
 * One stored YouTube Data API key, read from the YOUTUBE_API_LIST preference.
 */
public class YoutubeApiResponseItem {

    @SerializedName("API_KEY")
    private String apiKey;

    public String getAPIKEY() {
        return apiKey;
    }
}
