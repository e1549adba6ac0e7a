/*
 * Plays the intent's video URL in a VideoView with standard media controls, starting playback at
 * once.
 */
package com.tornevo.core.activity;

import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

/**
 * Streams the recorded video at the "url" extra, under its "title".
 */
public class StreamingActivity extends CustomAppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("title"));
        VideoView video = new VideoView(this);
        // The VideoView is built in code and is the whole content view, with no layout file.
        setContentView(video);
        video.setMediaController(new MediaController(this));
        video.setVideoURI(Uri.parse(getIntent().getStringExtra("url")));
        video.start();
    }
}
