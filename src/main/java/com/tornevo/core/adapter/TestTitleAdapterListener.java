package com.tornevo.core.adapter;

import com.tornevo.core.model.TestTitleModel;

/**
 * What a row of TestTitleAdapter asks its screen: whether the user's paper of a test is kept, and
 * to open a test in a mode, after the attempts check when one is needed.
 */
public interface TestTitleAdapterListener {
    boolean isTestPaperPresent(TestTitleModel testTitle);

    void setTestMode(int testMode);

    void selectTestTitle(TestTitleModel testTitle);

    void getTestAttemptsCount(TestTitleModel testTitle, boolean isReattempt);

    /** A new attempt goes through the attempts check as a reattempt. */
    default void reattemptTest(TestTitleModel testTitle) {
        getTestAttemptsCount(testTitle, true);
    }
}
