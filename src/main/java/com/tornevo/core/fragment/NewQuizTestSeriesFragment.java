/*
 * Lists quiz test series in a pull-to-refresh recycler, loading them through TestSeriesViewModel
 * with this fragment passed as the callback. The callbacks setQuizTestSeries and
 * setLayoutForNoConnection switch between the list and the offline layout, and each stops the
 * refresh spinner. Choosing an item stores it on the view model with solutions shown.
 */
package com.tornevo.core.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.tornevo.core.R;
import com.tornevo.core.adapter.NewQuizTestSeriesAdapter;
import com.tornevo.core.listener.TestSeriesFragmentListener;
import com.tornevo.core.listener.TestSeriesListener;
import com.tornevo.core.model.NewQuizDataItem;
import com.tornevo.core.model.TestSeriesModel;
import com.tornevo.core.viewmodel.TestSeriesViewModel;

import java.util.ArrayList;
import java.util.List;

public class NewQuizTestSeriesFragment extends Fragment implements TestSeriesFragmentListener {

    public static String TAG = "NewQuizTestSeriesFragment";
    private RecyclerView quizRecycler;
    private SwipeRefreshLayout refresher;
    private LinearLayout noNetwork;
    private NewQuizTestSeriesAdapter testSeriesAdapter;
    private TestSeriesViewModel testSeriesViewModel;

    public NewQuizTestSeriesFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.new_quiz_test_series_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        this.quizRecycler = view.findViewById(R.id.quizTestSeriesRecycler);
        this.refresher = view.findViewById(R.id.quizTestSeriesRefresher);
        this.noNetwork = view.findViewById(R.id.no_network_layout);

        this.testSeriesViewModel = ViewModelProviders.of(this).get(TestSeriesViewModel.class);
        // Loads once when the view is created; each pull-to-refresh repeats the same call with
        // this fragment as the callback.
        this.testSeriesViewModel.fetchQuizTestSeries(this);

        this.refresher.setOnRefreshListener(() -> {
            this.testSeriesViewModel.fetchQuizTestSeries(this);
        });
    }

    /**
     * This overload does nothing; quiz selections arrive through the NewQuizDataItem overload
     * below.
     */
    @Override
    public void setSelectedTestSeries(TestSeriesModel testSeriesModel) {

    }

    @Override
    public void setSelectedTestSeries(NewQuizDataItem newQuizDataItem) {
        // Solutions are unhidden before the item is stored as the selected quiz test series.
        this.testSeriesViewModel.setHideSolution(false);
        this.testSeriesViewModel.setSelectedQuizTestSeries(newQuizDataItem);
    }

    @Override
    public void setTestSeries(List<TestSeriesModel> testSeriesModels) {

    }

    @Override
    public void setQuizTestSeries(List<NewQuizDataItem> quizTestSeries) {
        // The list is made visible and the offline layout hidden before filtering, so even an
        // empty result replaces the offline view.
        this.quizRecycler.setVisibility(View.VISIBLE);
        this.noNetwork.setVisibility(View.GONE);
        this.refresher.setRefreshing(false);

        List<NewQuizDataItem> filteredList = new ArrayList<>();
        for(NewQuizDataItem item : quizTestSeries) {
            // The count arrives as text and is parsed: "3" and "0" are kept and "-1" is dropped.
            // Text that is not an integer throws NumberFormatException.
            if (Integer.parseInt(item.getTotaltesttitle()) >= 0 ) {
                filteredList.add(item);
            }
        }

        // A new adapter is built for every result. The host activity must implement
        // TestSeriesListener, or this cast throws.
        this.testSeriesAdapter = new NewQuizTestSeriesAdapter(getActivity(), filteredList, this, (TestSeriesListener) getActivity());
        this.quizRecycler.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        this.quizRecycler.setAdapter(this.testSeriesAdapter);
        this.testSeriesAdapter.notifyDataSetChanged();
    }

    @Override
    public void setMyTest() {
        // Clears the my-test-series flag on the view model.
        this.testSeriesViewModel.setMyTestSeries(false);
    }

    @Override
    public void setLayoutForNoConnection() {
        this.refresher.setRefreshing(false);
        this.quizRecycler.setVisibility(View.GONE);
        this.noNetwork.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
