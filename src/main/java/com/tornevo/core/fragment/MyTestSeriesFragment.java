/*
 * The purchased-series page reuses the parent's view and list but reads getMyTestSeries. It also
 * shows the browse_all button, whose click asks the owning TestSeriesFragment to switch to the All
 * page.
 */
package com.tornevo.core.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tornevo.core.R;
import com.tornevo.core.model.TestSeriesModel;

import java.util.List;

/**
 * The My page of TestSeriesFragment: the series the user bought; with none, a button leads to
 * the All page.
 */
public class MyTestSeriesFragment extends AllTestSeriesFragment {

    private final TestSeriesFragment testSeriesFragment;

    public MyTestSeriesFragment(TestSeriesFragment testSeriesFragment) {
        this.testSeriesFragment = testSeriesFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent inflates and fills the view first; browse_all is made visible only here, as
        // the layout is shared with the other pages.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        View browseAll = view.findViewById(R.id.browse_all);
        browseAll.setVisibility(View.VISIBLE);
        browseAll.setOnClickListener(v -> testSeriesFragment.switchToAllCourses());
        return view;
    }

    @Override
    protected List<TestSeriesModel> testSeries() {
        return testSeriesViewModel.getMyTestSeries();
    }
}
