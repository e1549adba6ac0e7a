/*
 * Declares what a host supplies to its caller: HLS links returned through a VideoLinkCallback,
 * test-paper lookup and titles by id, a video's quiz, the screenshot setting and the chosen
 * recorded video.
 */
package com.tornevo.core.adapter;

import callbacks.VideoLinkCallback;

import com.tornevo.core.model.AllRecordModel;
import com.tornevo.core.model.TestPaperModel;

public interface LecturePlayerHost {
    void getHlsLinks(String url, VideoLinkCallback videoFallbackCallback);

    TestPaperModel getTestPaperPresent(String testId);

    void getTestTitle(String testId, boolean flag);

    void getVideoQuiz(String videoId);

    boolean isScreenshotEnabled();

    boolean isTestPaperPresent(String testId);

    void setSelectedRecordVideo(AllRecordModel recordModel);
}
