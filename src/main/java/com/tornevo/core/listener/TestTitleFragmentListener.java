package com.tornevo.core.listener;

import com.tornevo.core.adapter.TestTitleAdapterListener;
import com.tornevo.core.model.NewQuizDataItem;
import com.tornevo.core.model.TestPdfModel;
import com.tornevo.core.model.TestSeriesModel;
import com.tornevo.core.model.TestTitleModel;

import java.util.List;

/**
 * A screen that lists the tests and PDFs of a series or course and opens a test.
 */
public interface TestTitleFragmentListener extends TestTitleAdapterListener {
    void setTestTitle(List<TestTitleModel> testTitleModelList, List<TestPdfModel> testPdfModelList);

    void setLayoutForNoConnection();

    void loadingData(boolean isEnabled);

    void setView(TestSeriesModel testSeriesModel);

    void setView(NewQuizDataItem datum);

    void selectTestTitle(TestTitleModel testTitle);

    void setTestMode(int testMode);

    void insertLead(String testTitle);

    void reattemptTest(TestTitleModel testTitle);

    void getTestAttemptsCount(TestTitleModel testTitle, boolean isReattempt);

    /** The server allows another attempt. */
    void testAttemptCountSuccess(TestTitleModel testTitle, boolean isReattempt);

    /** The test's attempts are used up. */
    void testAttemptCountFailure();

    boolean isTestPaperPresent(TestTitleModel testTitle);
}
