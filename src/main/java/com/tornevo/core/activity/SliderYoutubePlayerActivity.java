package com.tornevo.core.activity;

import android.os.Bundle;

import com.tornevo.core.R;

/**
 * Only inflates its layout; no view lookup or playback setup happens here.
 */
public class SliderYoutubePlayerActivity extends CustomAppCompatActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_slider_youtube_player);

    }
}
