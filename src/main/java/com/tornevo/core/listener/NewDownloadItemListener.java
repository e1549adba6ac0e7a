package com.tornevo.core.listener;

import com.tonyodev.fetch2.Download;
import com.tornevo.core.model.NewDownloadModel;

/**
 * What a video download row needs from its screen: the stored entry of a link, and the
 * encryption of a finished file.
 */
public interface NewDownloadItemListener {
    void logDownloadList();

    NewDownloadModel getNewDownloadModel(String url);

    void encryptFile(Download download);
}
