// Stand-in for the YouTube Android Player API (a jar no registry serves): see
// YouTubePlayerSupportFragmentX.
package com.google.android.youtube.player;

public interface YouTubePlayer {

    void loadVideo(String videoId);

    void play();

    void setPlaybackEventListener(PlaybackEventListener listener);

    /**
     * The Provider declared here has no initialize method, unlike the YouTube Player API's
     * Provider, which declares initialize with a developer key and an OnInitializedListener.
     */
    interface Provider {
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }

    interface PlaybackEventListener {
        void onPlaying();

        void onPaused();

        void onStopped();

        void onBuffering(boolean isBuffering);

        void onSeekTo(int newPositionMillis);
    }
}
