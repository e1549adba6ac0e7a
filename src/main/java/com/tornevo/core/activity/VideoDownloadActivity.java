package com.tornevo.core.activity;

/**
 * Plays the recorded video at the "url" extra, as StreamingActivity does.
 */
public class VideoDownloadActivity extends StreamingActivity {
}
