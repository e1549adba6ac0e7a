// Stand-in for the YouTube Android Player API (a jar no registry serves): see
// YouTubePlayerSupportFragmentX. The WebView player never fails to start, so none is made.
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
    SUCCESS
}
