/*
 * Shows the tests and PDFs of one test series, identified by the "testid" argument, and starts the
 * test the user picks. TestSeriesViewModel does the loading and reports back through this
 * fragment's TestTitleFragmentListener methods: setTestTitle fills both lists,
 * setLayoutForNoConnection swaps them for the no-network layout, and setView stores the series
 * model that both adapters receive. Starting a test runs through getTestAttemptsCount, then the
 * view model calls testAttemptCountSuccess or testAttemptCountFailure. On success a test mode and
 * the selected title are stored on the view model before TestActivity is launched.
 */
package com.tornevo.core.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.tornevo.core.R;
import com.tornevo.core.activity.TestActivity;
import com.tornevo.core.adapter.TestPdfAdapter;
import com.tornevo.core.adapter.TestTitleAdapter;
import com.tornevo.core.listener.CommonListener;
import com.tornevo.core.listener.TestTitleFragmentListener;
import com.tornevo.core.model.NewQuizDataItem;
import com.tornevo.core.model.TestPdfModel;
import com.tornevo.core.model.TestSeriesModel;
import com.tornevo.core.model.TestTitleModel;
import com.tornevo.core.utils.AppUtil;
import com.tornevo.core.utils.LoginManager;
import com.tornevo.core.viewmodel.TestSeriesViewModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TestTitlePurchaseFragment extends Fragment implements TestTitleFragmentListener {

    public static final String TAG = "TestTitlePurchaseFrag";
    private RecyclerView testTitleList,testPdfList;
    private Activity testSeriesActivity;
    private SwipeRefreshLayout testTitleSwipeRefresh;
    private CommonListener commonListener;
    private TestPdfAdapter testPdfAdapter;
    private TestTitleAdapter testTitleAdapter;
    private TestSeriesViewModel testSeriesViewModel;
    /**
     * Self-reference handed to the view model and adapters as their listener, including from
     * inside the anonymous refresh listener, where "this" would mean the listener object.
     */
    private TestTitlePurchaseFragment testTitleFragment;
    private TestSeriesModel testSeriesModel;
    private LoginManager loginManager;
    private LinearLayout noNetworkLayout;
    private Map<String, String> headers;
    private String testid;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.fragment_test_title_purchase, container, false);
        // The host activity must implement CommonListener, or this cast throws ClassCastException.
        commonListener = (CommonListener) getActivity();
        testTitleFragment = this;
        testSeriesActivity = getActivity();

        testTitleList = root.findViewById(R.id.test_title_list);
        testPdfList = root.findViewById(R.id.test_pdf_list);
        noNetworkLayout = root.findViewById(R.id.no_network_layout);
        testTitleSwipeRefresh = root.findViewById(R.id.test_title_swipe_refresh);

        testSeriesViewModel = ViewModelProviders.of(this).get(TestSeriesViewModel.class);
        // getArguments() is dereferenced directly, so the fragment must be given arguments before
        // it is shown; this id is reused for every reload below.
        testid =  getArguments().getString("testid");

        testSeriesViewModel.fetchTestTitleByTestSeriesId(testTitleFragment,testid);

        loginManager = new LoginManager(testSeriesActivity);
        headers = new HashMap<>();
        headers.put("User-ID", loginManager.getuserid());
        headers.put("Authorization", loginManager.gettoken());

        testTitleSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                testSeriesViewModel.fetchTestTitleByTestSeriesId(testTitleFragment,testid);
            }
        });

        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads each time the fragment returns to the foreground; on first display this runs
        // right after the fetch already started in onCreateView.
        testSeriesViewModel.fetchTestTitleByTestSeriesId(testTitleFragment,testid);

    }

    @Override
    public void setTestTitle(List<TestTitleModel> testTitleModelList,List<TestPdfModel> testPdfModelList) {

        testTitleList.setVisibility(View.VISIBLE);
        // Only the PDF list's visibility depends on its content; the title list is shown even when
        // the title list it receives is empty.
        testPdfList.setVisibility(testPdfModelList != null && testPdfModelList.size() > 0 ? View.VISIBLE : View.GONE);
        noNetworkLayout.setVisibility(View.GONE);
        testTitleSwipeRefresh.setRefreshing(false);
        // Adapters are rebuilt on every result and get the testSeriesModel last stored by setView,
        // which is still null if setView has not run yet.
        testTitleAdapter = new TestTitleAdapter(getActivity(), testTitleFragment, testTitleModelList,testSeriesModel);
        testTitleList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        testTitleList.setAdapter(testTitleAdapter);
        testTitleAdapter.notifyDataSetChanged();

        // A null or empty PDF list leaves any earlier PDF adapter in place rather than clearing
        // it; the PDF list is hidden then.
        if(testPdfModelList != null && testPdfModelList.size() > 0){
            testPdfAdapter = new TestPdfAdapter(getActivity(), testTitleFragment, testPdfModelList,testSeriesModel);
            testPdfList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
            testPdfList.setAdapter(testPdfAdapter);
            testPdfAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void setLayoutForNoConnection() {

        testTitleSwipeRefresh.setRefreshing(false);
        testTitleList.setVisibility(View.GONE);
        testPdfList.setVisibility(View.GONE);
        noNetworkLayout.setVisibility(View.VISIBLE);

    }

    @Override
    public void loadingData(boolean isEnabled) {
    }


    @Override
    public void setView(TestSeriesModel testSeriesModel) {
        this.testSeriesModel = testSeriesModel;
    }

    @Override
    public void setView(NewQuizDataItem datum) {

    }


    @Override
    public void selectTestTitle(TestTitleModel testTitle) {

        testSeriesViewModel.setSelectedTestTitle(testTitle);
        // Closes the please-wait dialog that testAttemptCountSuccess opened before it called this
        // method.
        commonListener.dismissPleaseWaitDialog();
        Intent intent = new Intent(testSeriesActivity, TestActivity.class);
        testSeriesActivity.startActivity(intent);

    }


    @Override
    public void setTestMode(int testMode) {
        testSeriesViewModel.setTestMode(testMode);
    }


    @Override
    public void insertLead(String testTitle) {


    }


    @Override
    public void reattemptTest(TestTitleModel testTitle) {
        testSeriesViewModel.reattemptTest(testTitle,testTitleFragment);
    }

    @Override
    public void getTestAttemptsCount(TestTitleModel testTitle, boolean isReattempt) {
        // The result comes back through testAttemptCountSuccess or testAttemptCountFailure;
        // isReattempt is passed through unchanged so the success callback can choose its path.
        testSeriesViewModel.getTestAttemptsCount(testTitleFragment,testTitle,isReattempt);
    }

    @Override
    public void testAttemptCountSuccess(TestTitleModel testTitle, boolean isReattempt) {

        // A reattempt skips both the network check and the mode selection and hands the title to
        // the view model's reattemptTest.
        if(isReattempt){
            commonListener.showPleaseWaitDialog();
            reattemptTest(testTitle);
        }else{
            // Without a network the non-reattempt path does nothing: no dialog, no message and no
            // navigation.
            if (AppUtil.isNetworkAvailable(testSeriesActivity)) {
                commonListener.showPleaseWaitDialog();

                // The mode is 3 for a completed test whose stored paper exists, 2 for an attempted
                // test with a paper, and otherwise 1. For example, a completed test with no stored
                // attempt fails both checks and gets mode 1.
                if (testTitle.isCompleted() && isTestPaperPresent(testTitle)) {
                    setTestMode(3);
                }else if(testTitle.isAttempted() && isTestPaperPresent(testTitle)){
                    setTestMode(2);
                }else{
                    setTestMode(1);
                }
                selectTestTitle(testTitle);
            }
        }

    }

    @Override
    public void testAttemptCountFailure() {
        // Only a toast is shown here; the please-wait dialog is opened only on the success path,
        // so there is none to close.
        Toast.makeText(testSeriesActivity,testSeriesActivity.getResources().getString(R.string.test_series_count_limit),Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean isTestPaperPresent(TestTitleModel testTitle) {

        // Delegates to the view model's isTestAttemptPresent, so a paper counts as present here
        // when the view model finds an attempt for this title.
        return testSeriesViewModel.isTestAttemptPresent(testTitle);

    }

}
