package com.tornevo.core.utils;

import com.tornevo.core.constant.Constants;

/**
 * The YouTube player's key: the one the home screen's check kept.
 */
public class YouTubePlayerConfig {

    public static String getApiKey() {
        return Constants.YOUTUBE_API_KEY;
    }
}
