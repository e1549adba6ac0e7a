package com.tornevo.core.listener;

import com.tonyodev.fetch2.Download;

/**
 * The buttons of a video download row.
 */
public interface ActionListener {
    void onPauseDownload(int id);

    void onResumeDownload(int id);

    void onRemoveDownload(Download download);

    void onRetryDownload(int id);
}
