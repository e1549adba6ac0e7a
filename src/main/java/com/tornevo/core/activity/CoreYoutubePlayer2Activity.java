package com.tornevo.core.activity;

import android.os.Bundle;

/**
 * Plays the record's YouTube video, whose id is the "youtube" extra, in the app's YouTube player.
 */
public class CoreYoutubePlayer2Activity extends SliderYoutubePlayerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("url", getIntent().getStringExtra("youtube"));
        super.onCreate(savedInstanceState);
    }
}
