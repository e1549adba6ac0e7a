/*
 * Runs when a video row is chosen: action id 0 takes the live-video path and any other id takes
 * the recorded-video path, with the owner cast to match. Each path first checks the screenshot
 * flag and, if it is set, only shows the no_ss message. Otherwise it may store the selected model
 * and ask a fragment's view model for the video's details. invoke returns null in both paths.
 */
package com.tornevo.core.adapter;

import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.tornevo.core.R;
import com.tornevo.core.fragment.LiveVideoFragment;
import com.tornevo.core.fragment.RecordedVideoFragment;
import com.tornevo.core.model.LiveVideoModel;
import com.tornevo.core.utils.AppUtils;

import callbacks.Invokable;
import listeners.VideoPlayerHost;
import listeners.VideoRequest;

public final class VideoClickAction implements Invokable {
    public final int actionId;
    public final Object owner;
    public final LiveVideoModel model;

    public VideoClickAction(Object owner, LiveVideoModel model, int actionId) {
        this.actionId = actionId;
        this.owner = owner;
        this.model = model;

    }

    @Override
    public final Object invoke() {
        switch (actionId) {
            case 0: {
                LiveVideoAdapter adapter = (LiveVideoAdapter) owner;
                if (((VideoPlayerHost) adapter.host).isScreenshotEnabled()) {
                    Toast.makeText((FragmentActivity) adapter.context, AppUtils.getString(R.string.no_ss), Toast.LENGTH_SHORT).show();
                } else {
                    // With links disabled every video loads; with links enabled, a video for which
                    // isFreeVideo returns true gets a purchase message and any other video loads.
                    if (!adapter.linkEnabled) {
                        ((VideoPlayerHost) adapter.host).setSelectedLiveVideoModel(model);
                        ((LiveVideoFragment) adapter.selector).viewModel.getVideoDetailsById((LiveVideoFragment) adapter.auxView, model.getCourseId(), String.valueOf(model.getYtFlag()), model.getId(), ((LiveVideoFragment) adapter.selector).flag);

                    } else {
                        if (adapter.isFreeVideo(model)) {
                            Toast.makeText((FragmentActivity) adapter.context, "You have to purchase the course to view this video", Toast.LENGTH_SHORT).show();
                        } else {

                            ((VideoPlayerHost) adapter.host).setSelectedLiveVideoModel(model);
                            ((LiveVideoFragment) adapter.selector).viewModel.getVideoDetailsById((LiveVideoFragment) adapter.auxView, model.getCourseId(), String.valueOf(model.getYtFlag()), model.getId(), ((LiveVideoFragment) adapter.selector).flag);
                        }
                    }
                }
                break;
            }
            default: {
                // The recorded path reaches two fragments through the host: fragment for the
                // screenshot check and selection, and ownerFragment for the details request.
                RecordHolder h = (RecordHolder) owner;
                RecordedVideoFragment fragment = ((RecordedVideoFragment) h.host.fragment);
                if (fragment.isScreenshotEnabled()) {
                    Toast.makeText(h.host.context, AppUtils.getString(R.string.no_ss), Toast.LENGTH_SHORT).show();
                } else {
                    // The last argument is true for any nonzero folder-wise flag, so 2 gives true
                    // and 0 gives false.
                    fragment.setSelectedLiveVideoModel(model);
                    ((RecordedVideoFragment) h.host.ownerFragment).viewModel.getVideoDetailsById((VideoRequest) h.host.record,
                            model.getCourseId(), String.valueOf(model.getYtFlag()), model.getId(), model.getFolder_wise_course() != 0);
                }
                break;
            }
        }
        return null;
    }
}
