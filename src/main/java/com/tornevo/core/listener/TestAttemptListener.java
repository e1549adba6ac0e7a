package com.tornevo.core.listener;

import com.tornevo.core.adapter.TestTitleAdapterListener;
import com.tornevo.core.model.TestPaperModel;
import com.tornevo.core.model.TestSubjectiveAttemptModel;
import com.tornevo.core.model.TestSubjectiveModel;
import com.tornevo.core.model.TestTitleModel;

/**
 * A screen that opens tests after the server's attempts check, and subjective tests.
 */
public interface TestAttemptListener extends TestTitleAdapterListener {
    void testAttemptCountSuccess(TestTitleModel testTitle, boolean isReattempt);

    /** The test's attempts are used up. */
    void testAttemptCountFailure(TestTitleModel testTitle);

    TestPaperModel getTestPaperPresent(TestTitleModel testTitle);

    boolean isTestSubjectivePresent(TestSubjectiveModel testSubjective);

    TestSubjectiveAttemptModel getTestSubjectivePresent(TestSubjectiveModel testSubjective);

    void moveToTestSubjective(TestSubjectiveModel testSubjective);
}
