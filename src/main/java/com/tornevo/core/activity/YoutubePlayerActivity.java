package com.tornevo.core.activity;

/**
 * The app's YouTube player: plays the "url" (or "videoId") extra with its "title".
 */
public class YoutubePlayerActivity extends SliderYoutubePlayerActivity {
}
