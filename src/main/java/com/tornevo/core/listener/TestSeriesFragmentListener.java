/*
 * Receives what TestSeriesViewModel fetches: either the plain test series list or the quiz series
 * list, each paired with its own selection overload, plus a no-connection layout and a move to the
 * user's own tests.
 */
package com.tornevo.core.listener;

import com.tornevo.core.model.NewQuizDataItem;
import com.tornevo.core.model.TestSeriesModel;

import java.util.List;

/**
 * Gets the test series lists that TestSeriesViewModel fetches.
 */
public interface TestSeriesFragmentListener {
    void setLayoutForNoConnection();

    void setTestSeries(List<TestSeriesModel> testSeriesList);

    /**
     * The overloads are chosen by static type, so passing a bare null needs a cast.
     */
    void setSelectedTestSeries(TestSeriesModel testSeriesModel);

    void setQuizTestSeries(List<NewQuizDataItem> testSeriesList);

    void setSelectedTestSeries(NewQuizDataItem testSeriesModel);

    void setMyTest();
}
