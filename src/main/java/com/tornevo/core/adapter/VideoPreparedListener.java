/*
 * Runs once the MediaPlayer behind a preview is prepared. It hides the progress bar and thumbnail,
 * starts playback, then stretches the VideoView along one axis so the video's aspect ratio covers
 * the view.
 */
package com.tornevo.core.adapter;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.VideoView;

import layouts.VideoPreviewBinding;

public final class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
    public final VideoPreviewBinding binding;

    public VideoPreparedListener(VideoPreviewBinding binding) {
        this.binding = binding;
    }

    @Override
    public final void onPrepared(MediaPlayer mp) {
        VideoPreviewBinding preview = this.binding;

        float videoRatio, screenRatio;

        ((ProgressBar) preview.progressBar).setVisibility(View.GONE);
        ((ImageView) preview.thumbnailImage).setVisibility(View.GONE);

        mp.start();

        videoRatio = (float) mp.getVideoWidth() / (float) mp.getVideoHeight();

        // Scale the view so the video fills it without distortion.
        VideoView videoView = (VideoView) preview.videoView;
        screenRatio = (float) videoView.getWidth() / (float) videoView.getHeight();
        // For example, a 1920x1080 video (ratio about 1.78) in a 1080x1080 view (ratio 1) gives
        // scale 1.78, which stretches X by 1.78. A 1080x1920 video in the same view gives 0.5625,
        // so Y is scaled by 1/0.5625, about 1.78.
        float scale = videoRatio / screenRatio;

        if (scale >= 1f) {
            videoView.setScaleX(scale);
        } else {
            videoView.setScaleY(1f / scale);
        }
    }
}
