package com.tornevo.core.fragment;

import com.tornevo.core.model.TestSeriesModel;

import java.util.List;

/**
 * The Live page of TestSeriesFragment: the series running now.
 */
public class LiveTestSeriesFragment extends AllTestSeriesFragment {

    @Override
    protected List<TestSeriesModel> testSeries() {
        return testSeriesViewModel.getLiveTestSeries();
    }
}
