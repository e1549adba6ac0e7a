/*
 * Inflates a list layout and fills its RecyclerView with the series from testSeries(). The
 * no-test-series view shows only when that list is empty. testSeries() is protected, so a subclass
 * can show another list with the same layout and adapter. The list is read once per view creation
 * and reflects the view model at that moment.
 */
package com.tornevo.core.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tornevo.core.R;
import com.tornevo.core.activity.TestSeriesActivity;
import com.tornevo.core.adapter.TestSeriesAdapter;
import com.tornevo.core.model.TestSeriesModel;
import com.tornevo.core.viewmodel.TestSeriesViewModel;

import java.util.List;

/**
 * The All page of TestSeriesFragment: every test series, as last fetched.
 */
public class AllTestSeriesFragment extends Fragment {

    protected TestSeriesViewModel testSeriesViewModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_test_series_list, container, false);
        // ViewModelProviders.of(this) scopes the view model to this fragment, so this page gets
        // its own instance, separate from one obtained through the activity.
        testSeriesViewModel = ViewModelProviders.of(this).get(TestSeriesViewModel.class);
        // Must follow the view model assignment, because testSeries() reads it; a null list would
        // make the isEmpty check below throw.
        List<TestSeriesModel> list = testSeries();
        RecyclerView recyclerView = view.findViewById(R.id.test_series_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The hosting activity must be a TestSeriesActivity, or this cast throws
        // ClassCastException.
        recyclerView.setAdapter(new TestSeriesAdapter((TestSeriesActivity) getActivity(), testSeriesViewModel, list));
        view.findViewById(R.id.no_test_series).setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
        return view;
    }

    /**
     * Subclasses override this to pick which series the page lists.
     */
    protected List<TestSeriesModel> testSeries() {
        return testSeriesViewModel.getTestSeries();
    }
}
