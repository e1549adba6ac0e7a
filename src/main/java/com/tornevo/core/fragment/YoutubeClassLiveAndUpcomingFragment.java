/*
 * Lists the live and upcoming classes for the "examid" argument. loadLayout runs when the view is
 * created and again on each swipe. When the device is connected, it asks YoutubeClassViewModel for
 * the videos, and this fragment receives the result through YoutubeClassListener: setData shows
 * the list, or calls noData(true) for an empty result. Offline, a no-internet message replaces the
 * list. The Context held between onAttach and onDetach supplies the Resources used for that
 * message.
 */
package com.tornevo.core.fragment;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.tornevo.core.R;
import com.tornevo.core.adapter.YoutubeClassLiveAndUpcomingAdapter;
import com.tornevo.core.listener.YoutubeClassListener;
import com.tornevo.core.model.YoutubeClassModel;
import com.tornevo.core.utils.NetworkCheck;
import com.tornevo.core.viewmodel.YoutubeClassViewModel;

import java.util.List;

public class YoutubeClassLiveAndUpcomingFragment extends Fragment implements YoutubeClassListener {

    private static final String TAG = "YoutubeLiveAndUpcoming";
    private YoutubeClassViewModel viewModel;
    private RecyclerView recycler;
    private RelativeLayout noDataLayout;
    private TextView noInternet, noData;
    private YoutubeClassLiveAndUpcomingAdapter adapter;
    private String examId;
    private SwipeRefreshLayout swipeRefresher;
    private Context context;
    private Resources resources;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        examId = getArguments().getString("examid");
        return inflater.inflate(R.layout.youtubeliveandupcominglayout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Uses the context stored in onAttach, which runs before onViewCreated, so it is already
        // set here.
        resources = context.getResources();
        recycler = view.findViewById(R.id.eBook_rcv);
        noDataLayout = view.findViewById(R.id.no_data_layout);
        noInternet = view.findViewById(R.id.ebookNoInternet);
        noData = view.findViewById(R.id.ebookNoData);
        viewModel = ViewModelProviders.of(this).get(YoutubeClassViewModel.class);
        recycler.setHasFixedSize(true);
        recycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        swipeRefresher = view.findViewById(R.id.swipeRefresher);

        loadLayout();
        // The same method handles both the first load and pull-to-refresh.
        swipeRefresher.setOnRefreshListener(this::loadLayout);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Held only while the fragment is attached; onDetach clears it.
        this.context = context;
    }

    @Override
    public void onDetach() {
        context = null;
        super.onDetach();
    }

    private void loadLayout() {
        if (NetworkCheck.isConnect(getContext())) {
            // The spinner is turned on for the first load as well; setData turns it off when
            // results arrive.
            swipeRefresher.setRefreshing(true);
            viewModel.getLiveAndUpcomingVideos(examId, this);
        } else {
            swipeRefresher.setRefreshing(false);
            // The offline branch hides the no-data text and the list but leaves noDataLayout's
            // visibility unchanged.
            noInternet.setText(resources.getString(R.string.no_internet_));
            noData.setVisibility(View.GONE);
            noInternet.setVisibility(View.VISIBLE);
            recycler.setVisibility(View.GONE);
        }
    }

    @Override
    public void setData(List<YoutubeClassModel> data) {
        swipeRefresher.setRefreshing(false);

        // An empty list goes to noData(true); otherwise a new adapter replaces the previous one on
        // each refresh.
        if (data.isEmpty()) {
            noData(true);
        } else {
            noData(false);
            adapter = new YoutubeClassLiveAndUpcomingAdapter(getContext(), data);
            recycler.setAdapter(adapter);
        }
    }

    @Override
    public void noData(boolean b) {
        // true shows the no-data text and its container and hides the list and the no-internet
        // text; false shows only the list.
        if (b) {
            Log.e(TAG, "noData: ");
            noData.setVisibility(View.VISIBLE);
            noDataLayout.setVisibility(View.VISIBLE);
            noInternet.setVisibility(View.GONE);
            recycler.setVisibility(View.GONE);
        } else {
            noData.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.GONE);
            noInternet.setVisibility(View.GONE);
            recycler.setVisibility(View.VISIBLE);
        }
    }
}
