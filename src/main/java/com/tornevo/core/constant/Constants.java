package com.tornevo.core.constant;

public class Constants {
    /**
     * The YouTube Data API key that last passed the check on the home screen.
     */
    public static String YOUTUBE_API_KEY = "";
}
