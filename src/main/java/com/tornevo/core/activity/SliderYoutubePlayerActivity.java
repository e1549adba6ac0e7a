package com.tornevo.core.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.tornevo.core.R;
import com.tornevo.core.youtube.YTubePlayerView;

/**
 * Plays the YouTube video whose id is the "url" extra (or "videoId") under its "title".
 */
public class SliderYoutubePlayerActivity extends CustomAppCompatActivity{
    private YTubePlayerView player;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_slider_youtube_player);
        String url = getIntent().getStringExtra("url");
        player = findViewById(R.id.youtube_player_view);
        player.loadUrl("https://www.youtube.com/embed/" + (url != null ? url : getIntent().getStringExtra("videoId")));
        ((TextView) findViewById(R.id.title_tv)).setText(getIntent().getStringExtra("title"));
    }

    @Override
    protected void onDestroy() {
        // An empty page stops the video.
        player.loadUrl("");
        super.onDestroy();
    }
}
