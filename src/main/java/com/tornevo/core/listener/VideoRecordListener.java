package com.tornevo.core.listener;

/**
 * Told when the user opens a recorded video, with the record's id.
 */
public interface VideoRecordListener {
    void updateVideoView(String recordId);
}
