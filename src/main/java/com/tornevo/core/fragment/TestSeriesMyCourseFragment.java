/*
 * Shows a course's test titles and its PDFs in two vertical lists, loaded through a
 * fragment-scoped TestSeriesViewModel using the course id from the fragment arguments. Titles are
 * requested on view creation, on every resume and on swipe-to-refresh, and setTestTitle or
 * setLayoutForNoConnection then switches between the lists and a no-network panel. Starting a test
 * goes through an attempt-count check: the view model receives this fragment as its listener, and
 * on success the code either reattempts or chooses a test mode, stores the selected title and
 * opens TestActivity.
 */
package com.tornevo.core.fragment;

import android.app.ProgressDialog;
import android.content.Context;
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
import com.tornevo.core.viewmodel.TestSeriesViewModel;

import java.util.List;

public class TestSeriesMyCourseFragment extends Fragment implements TestTitleFragmentListener {
    public static final String TAG = "TestTitleFragment";

    private TestTitleAdapter testTitleAdapter;
    private RecyclerView testTitleList;

    private TestPdfAdapter testPdfAdapter;
    private RecyclerView testPdfList;

    private TestSeriesModel testSeriesModel;
    private CommonListener commonListener;
    private TestSeriesViewModel testSeriesViewModel;
    /**
     * Always this fragment, used as the listener passed to the view model and the adapters.
     */
    private TestSeriesMyCourseFragment testTitleFragment;

    /**
     * Captured in onAttach for building the progress dialog in loadingData.
     */
    private Context context;
    private ProgressDialog progressDialog;


    private SwipeRefreshLayout testTitleSwipeRefresh;
    private LinearLayout noNetworkLayout;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Any exception while reading the argument, such as missing arguments, falls back to "-1",
        // which still parses as an int. A bundle without the key returns null instead, which the
        // checks further down guard.
        try{
            this.courseid=getArguments().getString("courseid");
        }catch (Exception e){
            this.courseid = "-1";

        }
        // The host activity must implement CommonListener, otherwise this cast throws.
        this.commonListener = (CommonListener) getActivity();
        testid = getArguments() != null ? getArguments().getString("testid") : null;
        // Without arguments both fields are null; isPurchased is handed unchanged to both list
        // adapters.
        isPurchased = getArguments() != null ? getArguments().getString("isPurchased") : null;
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.testseries_mycourse, container, false);
        this.testTitleFragment = this;
        this.testPdfList = view.findViewById(R.id.test_pdf_list);

        this.testTitleList = view.findViewById(R.id.test_title_list);
        this.noNetworkLayout = view.findViewById(R.id.no_network_layout);
        this.testTitleSwipeRefresh = view.findViewById(R.id.test_title_swipe_refresh);

        this.testSeriesViewModel = ViewModelProviders.of(this).get(TestSeriesViewModel.class);
        // This fragment receives the result through setView, which stores the model that the PDF
        // adapter is later given.
        this.testSeriesViewModel.getSelectedTestSeries(this.testTitleFragment);
        // A bundle without the key leaves courseid null, so no fetch is made; the fallback "-1"
        // does pass this check.
        if(this.courseid != null) {
            this.testSeriesViewModel.fetchTestTitleNew(this.testTitleFragment, Integer.parseInt(this.courseid));
        }

        // Like onResume, fetches only for a numeric id; without one there is nothing to refresh.
        this.testTitleSwipeRefresh.setOnRefreshListener(() -> {
            if (isNumeric(this.courseid)) testSeriesViewModel.fetchTestTitleNew(testTitleFragment, Integer.parseInt(this.courseid));
            else testTitleSwipeRefresh.setRefreshing(false);
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // This also runs straight after onCreateView on first display, so titles are fetched again
        // then, and on every return to the screen.
        if(this.courseid != null && isNumeric(this.courseid)) {
            this.testSeriesViewModel.fetchTestTitleNew(this.testTitleFragment, Integer.parseInt(this.courseid));
        }
    }

    /**
     * Examples: "42" and "-1" give true; "4.2", "" and values beyond int range such as
     * "9999999999" give false, as does null, because parseInt throws NumberFormatException for it.
     */
    public static boolean isNumeric(String str) {
        try {
            Integer.parseInt(str);
            return true;
        }
        catch (NumberFormatException ex) {
            return false;
        }
    }

    @Override
    public void setTestTitle(List<TestTitleModel> testTitleList,List<TestPdfModel> testPdfList) {
        // Any successful result clears the no-network state and stops the refresh spinner. The PDF
        // list is shown only when it has at least one entry.
        this.testTitleList.setVisibility(View.VISIBLE);
        this.testPdfList.setVisibility(testPdfList != null && testPdfList.size() > 0 ? View.VISIBLE : View.GONE);
        this.noNetworkLayout.setVisibility(View.GONE);
        this.testTitleSwipeRefresh.setRefreshing(false);

        // A new title adapter and layout manager are created on every call rather than updating
        // the existing ones.
        this.testTitleAdapter = new TestTitleAdapter(getActivity(), this.testTitleFragment, testTitleList,isPurchased);
        this.testTitleList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        this.testTitleList.setAdapter(this.testTitleAdapter);
        this.testTitleAdapter.notifyDataSetChanged();
        // The PDF adapter is replaced only for a non-empty list. On a null or empty list the
        // previously bound PDF adapter stays in place, hidden.
        if(testPdfList!=null && testPdfList.size()>0) {
            // testSeriesModel is whatever setView last stored, and is null if setView has not run
            // yet.
            this.testPdfAdapter = new TestPdfAdapter(getActivity(), this.testTitleFragment, testPdfList, this.testSeriesModel,isPurchased);
            this.testPdfList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
            this.testPdfList.setAdapter(this.testPdfAdapter);
            this.testPdfAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setLayoutForNoConnection() {
        // Hides both lists rather than clearing them, so their adapters keep the last data.
        this.testTitleSwipeRefresh.setRefreshing(false);
        this.testTitleList.setVisibility(View.GONE);
        this.testPdfList.setVisibility(View.GONE);
        this.noNetworkLayout.setVisibility(View.VISIBLE);
    }

    String testid;
    String courseid;
    String isPurchased;

    @Override
    public void setView(TestSeriesModel testSeriesModel) {
        this.testSeriesModel = testSeriesModel;
    }

    @Override
    public void setView(NewQuizDataItem testSeriesModel) {

    }

    @Override
    public void selectTestTitle(TestTitleModel testTitleModel) {
        // Stores the selection in the view model before launching, then closes the please-wait
        // dialog opened in testAttemptCountSuccess.
        this.testSeriesViewModel.setSelectedTestTitle(testTitleModel);
        this.commonListener.dismissPleaseWaitDialog();

        Intent intent = new Intent(getContext(), TestActivity.class);
        getActivity().startActivity(intent);
    }

    @Override
    public void setTestMode(int mode) {
        this.testSeriesViewModel.setTestMode(mode);
    }

    @Override
    public void reattemptTest(TestTitleModel testTitleModel) {
        this.testSeriesViewModel.reattemptTest(testTitleModel, this.testTitleFragment);
    }

    @Override
    public void loadingData(boolean loader) {
        // One dialog is created lazily and reused for every call; a hide request before any show
        // does nothing.
        if(loader) {
            if (this.progressDialog == null) {
                this.progressDialog = new ProgressDialog(this.context);
            }
            this.progressDialog.setMessage("Loading...");
            this.progressDialog.show();
        } else if (this.progressDialog != null) {
            this.progressDialog.dismiss();
        }
    }

    @Override
    public void getTestAttemptsCount(TestTitleModel testTitleModel, boolean isReattempt) {
        // Passes this fragment so the view model can report back through testAttemptCountSuccess
        // or testAttemptCountFailure.
        this.testSeriesViewModel.getTestAttemptsCount(this.testTitleFragment, testTitleModel, isReattempt);
    }

    @Override
    public void testAttemptCountSuccess(TestTitleModel testTitleModel, boolean isReattempt) {
        // A reattempt skips the network check and mode choice and goes straight to reattemptTest.
        if(isReattempt) {
            this.commonListener.showPleaseWaitDialog();
            this.reattemptTest(testTitleModel);
        } else {
            // With no network nothing happens: no dialog, no message and no launch.
            if(AppUtil.isNetworkAvailable(getActivity())) {
                this.commonListener.showPleaseWaitDialog();
                // The mode is picked in order: completed with a stored paper gives 3; otherwise
                // attempted with a stored paper gives 2; anything else gives 1. For example, an
                // attempted title with no stored paper gets mode 1.
                if (testTitleModel.isCompleted() && this.isTestPaperPresent(testTitleModel)) {
                    this.setTestMode(3);
                } else if (testTitleModel.isAttempted() && this.isTestPaperPresent(testTitleModel)) {
                    this.setTestMode(2);
                } else {
                    this.setTestMode(1);
                }
                this.selectTestTitle(testTitleModel);
            }
        }
    }

    @Override
    public void testAttemptCountFailure() {
        // Needs an attached activity, since getActivity() is dereferenced directly.
        Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.test_series_count_limit), Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean isTestPaperPresent(TestTitleModel testTitleModel) {
        // Asks the view model whether an attempt is stored for this title; testAttemptCountSuccess
        // uses the answer to choose between modes 3, 2 and 1.
        return this.testSeriesViewModel.isTestAttemptPresent(testTitleModel);
    }

    @Override
    public void insertLead(String testTitleName) {

    }

}
