/*
 * Shows a syllabus list with pull-to-refresh. loadLayout checks for a network, shows a please-wait
 * message and asks a fragment-scoped StudyMaterialViewModel for the syllabus, passing itself as
 * the listener. The view model answers through setSyllabus with a list or through noData with a
 * flag. Each answer stops the spinner and sets which of the list, the no-data text, the
 * no-internet text and the no-content layout is visible.
 */
package com.tornevo.core.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.tornevo.core.R;
import com.tornevo.core.adapter.RcvAdapter;
import com.tornevo.core.listener.StudyMaterialListener;
import com.tornevo.core.model.StudyModel;
import com.tornevo.core.utils.AppUtil;
import com.tornevo.core.viewmodel.StudyMaterialViewModel;

import java.util.List;

public class SyllabusFragment extends Fragment implements StudyMaterialListener {

    private RecyclerView rcv;
    private LinearLayout noContentLayout;
    private TextView noInternet;
    private TextView noData;
    private List<StudyModel> syllabusList;
    private RcvAdapter mAdapter;
    private SwipeRefreshLayout eBookRefresh;
    private StudyMaterialViewModel viewModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_syllabus, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        rcv = view.findViewById(R.id.eBook_rcv);
        rcv.setHasFixedSize(true);
        noInternet = view.findViewById(R.id.ebookNoInternet);
        noData = view.findViewById(R.id.ebookNoData);

        // Scoped to this fragment, not to the activity, so the view model lives and is cleared
        // with this fragment.
        viewModel = ViewModelProviders.of(this).get(StudyMaterialViewModel.class);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        rcv.setLayoutManager(layoutManager);
        eBookRefresh = view.findViewById(R.id.ebookRefresh);

        noContentLayout = view.findViewById(R.id.no_item_layout);
        // Hidden at start; setSyllabus shows it only for an empty list.
        noContentLayout.setVisibility(View.GONE);

        loadLayout();
        // Each pull repeats the whole load, including the request.
        eBookRefresh.setOnRefreshListener(() -> {
            loadLayout();
        });
    }

    private void loadLayout() {
        if (AppUtil.isNetworkAvailable(getContext())) {
            eBookRefresh.setRefreshing(true);
            noData.setText(getContext().getResources().getString(R.string.please_wait_));
            rcv.setVisibility(View.GONE);
            noInternet.setVisibility(View.GONE);
            noData.setVisibility(View.VISIBLE);

            // Nothing is returned here; the result arrives later through setSyllabus or noData.
            viewModel.getSyllabus("4", this);
        } else {
            eBookRefresh.setRefreshing(false);
            noInternet.setText(getContext().getResources().getString(R.string.no_internet_));
            noData.setVisibility(View.GONE);
            noInternet.setVisibility(View.VISIBLE);
            rcv.setVisibility(View.GONE);
        }
    }

    @Override
    public void setSyllabus(List<StudyModel> studyModelList) {
        // The answer can arrive after the fragment has left its activity, and in that case
        // getContext() and the views are not used.
        if (!isAdded()) return;
        eBookRefresh.setRefreshing(false);
        // A null list counts as no data. An empty list still shows the list, with the no-content
        // layout shown on top.
        if (studyModelList != null) {
            syllabusList = studyModelList;
            // A new adapter replaces the previous one on each answer.
            mAdapter = new RcvAdapter(getActivity(), syllabusList);
            rcv.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();
            noData.setVisibility(View.GONE);
            noInternet.setVisibility(View.GONE);
            rcv.setVisibility(View.VISIBLE);
            noContentLayout.setVisibility(View.GONE);

            if (syllabusList.isEmpty()) {
                noContentLayout.setVisibility(View.VISIBLE);
            }
        } else {
            noData.setText(getContext().getResources().getString(R.string.no_data_available));
            noData.setVisibility(View.VISIBLE);
            noInternet.setVisibility(View.GONE);
            rcv.setVisibility(View.GONE);
        }
    }

    @Override
    public void noData(boolean flag) {
        if (!isAdded()) return;
        eBookRefresh.setRefreshing(false);
        // true shows the no-data text; false shows the list as it stands, keeping whatever adapter
        // it already has.
        if (flag) {
            noData.setText(getContext().getResources().getString(R.string.no_data_available));
            noData.setVisibility(View.VISIBLE);
            noInternet.setVisibility(View.GONE);
            rcv.setVisibility(View.GONE);
        } else {
            noData.setVisibility(View.GONE);
            noInternet.setVisibility(View.GONE);
            rcv.setVisibility(View.VISIBLE);
        }
    }
}
