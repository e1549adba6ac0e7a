/*
 * A WebView set up to play YouTube embeds with JavaScript on and autoplay allowed. Its
 * WebChromeClient handles the player's full-screen request by putting the player's custom view on
 * top of the window's decor view. Leaving full screen removes that view again. If
 * setInstanseOfActivity was called, the live chat activity is also told to turn to landscape on
 * entry and back to portrait on exit. The view's context must be an Activity, because both
 * callbacks cast it to reach the window.
 */
package com.tornevo.core.youtube;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tornevo.core.activity.YoutubePlayerLiveChatActivity;

/**
 * Plays a YouTube embed page. Its full-screen button shows the video over the whole window and
 * tells the live chat screen, if one was given, to turn to landscape; leaving turns it back.
 */
public class YTubePlayerView extends WebView {

    /**
     * This stays null until setInstanseOfActivity is called, and both full-screen callbacks check
     * for that before using it.
     */
    private YoutubePlayerLiveChatActivity activity;

    public YTubePlayerView(Context context) {
        this(context, null);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public YTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The embed player runs on JavaScript, so without this line the page shows no working
        // player.
        getSettings().setJavaScriptEnabled(true);
        getSettings().setMediaPlaybackRequiresUserGesture(false);
        // Setting a plain WebViewClient keeps page navigation inside this view instead of handing
        // links to an outside browser.
        setWebViewClient(new WebViewClient());
        setWebChromeClient(new WebChromeClient() {
            // Holds the view that was added, so onHideCustomView can remove that same view.
            private View fullScreen;

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                // The cast on the next line fails with ClassCastException if the view was built
                // with a context that is not an Activity.
                fullScreen = view;
                ((ViewGroup) ((Activity) getContext()).getWindow().getDecorView()).addView(view);
                if (activity != null) {
                    activity.setLandscape();
                }
            }

            @Override
            public void onHideCustomView() {
                ((ViewGroup) ((Activity) getContext()).getWindow().getDecorView()).removeView(fullScreen);
                // Cleared so the removed player view is no longer referenced.
                fullScreen = null;
                if (activity != null) {
                    activity.setPotrait();
                }
            }
        });
    }

    public void setInstanseOfActivity(YoutubePlayerLiveChatActivity activity) {
        this.activity = activity;
    }
}
