package com.tornevo.core.listener;

import com.tornevo.core.model.NewQuizDataItem;
import com.tornevo.core.model.TestSeriesModel;

import java.util.List;

/**
 * Gets a quiz series and its tests, PDFs and subjective tests that TestSeriesViewModel fetches.
 */
public interface TestSeriesDataListener {
    void loadingData(boolean isLoading);

    void setTestTitleForLive(List<?> list);

    void setTestTitle(List<?> testTitleModelList, List<?> testPdfModelList, List<?> testSubjectiveModelList);

    void setLayoutForNoConnection();

    void setView(TestSeriesModel model);

    void setView(NewQuizDataItem quizSeries);

    /** The tests are to be fetched again when the screen shows next. */
    void markForRefetch();
}
