// Stand-in for the YouTube Android Player API's player fragment (a jar no registry serves): a
// WebView that plays a video's YouTube embed page. initialize hands over the player at once;
// loadVideo loads the video's embed page and play starts it.
package com.google.android.youtube.player;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

public class YouTubePlayerSupportFragmentX extends Fragment implements YouTubePlayer, YouTubePlayer.Provider {

    private WebView webView;
    private String videoId;
    private PlaybackEventListener playbackEventListener;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        webView = new WebView(inflater.getContext());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient());
        if (videoId != null) {
            loadVideo(videoId);
        }
        return webView;
    }

    public void initialize(String apiKey, OnInitializedListener listener) {
        listener.onInitializationSuccess(this, this, false);
    }

    @Override
    public void loadVideo(String videoId) {
        this.videoId = videoId;
        if (webView != null) {
            webView.loadUrl("https://www.youtube.com/embed/" + videoId);
        }
    }

    @Override
    public void play() {
        if (webView != null && videoId != null) {
            webView.loadUrl("https://www.youtube.com/embed/" + videoId + "?autoplay=1");
            if (playbackEventListener != null) {
                playbackEventListener.onPlaying();
            }
        }
    }

    @Override
    public void setPlaybackEventListener(PlaybackEventListener listener) {
        playbackEventListener = listener;
    }
}
