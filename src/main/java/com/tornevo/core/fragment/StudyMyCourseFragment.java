/*
 * Shows the study items of one course in a three-column grid with pull-to-refresh. The course id
 * and a purchase flag come from the fragment arguments as strings. loadLayout sends the course id,
 * with the user's id and token as headers, to the API, and on reply fills the grid through
 * PaidCourseStudyAdapter, which also receives both strings. Each outcome (loading, data, no data,
 * HTTP error, failure or no network) leaves exactly one of these visible: the title with the grid,
 * the noData text or the noInternet text.
 */
package com.tornevo.core.fragment;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.tornevo.core.R;
import com.tornevo.core.adapter.PaidCourseStudyAdapter;
import com.tornevo.core.communication.MyCourseStudyResponse;
import com.tornevo.core.model.MyCourseStudyModel;
import com.tornevo.core.retrofit.RetrofitClient;
import com.tornevo.core.utils.LoginManager;
import com.tornevo.core.utils.NetworkCheck;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StudyMyCourseFragment extends Fragment {
    private static final String TAG = "StudyMyCourseFragment";
    private Context context;
    /**
     * Taken from the context once the view exists, so the request callbacks can read strings
     * without going back to the context.
     */
    private Resources resources;
    private RecyclerView rcv;
    private TextView noInternet;
    private TextView noData;
    private TextView title;
    private PaidCourseStudyAdapter paidCourseStudyAdapter;
    private List<MyCourseStudyModel> studyList;
    private SwipeRefreshLayout eBookRefresh;
    /**
     * Both come as strings from the arguments bundle and are passed to the adapter unchanged.
     */
    private String courseid, isPurchased;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onDetach() {
        context = null;
        super.onDetach();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The fragment must be created with an arguments bundle; a missing key gives null.
        this.courseid = getArguments().getString("courseid");
        this.isPurchased = getArguments().getString("isPurchased");
        return inflater.inflate(R.layout.studymycoursefragment, container, false);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Relies on the context saved in onAttach.
        resources = context.getResources();

        rcv = view.findViewById(R.id.eBook_rcv);
        rcv.setHasFixedSize(true);
        noInternet = view.findViewById(R.id.ebookNoInternet);
        noData = view.findViewById(R.id.ebookNoData);
        title = view.findViewById(R.id.title);
        // Three items per row.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        rcv.setLayoutManager(layoutManager);
        eBookRefresh = view.findViewById(R.id.ebookRefresh);
        loadLayout();

        eBookRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadLayout();
            }
        });
    }

    /**
     * Runs when the view is first created and on every pull to refresh. Each run starts a new
     * request and builds a new adapter when data arrives.
     */
    private void loadLayout() {
        LoginManager loginManager = new LoginManager(getContext());
        if (NetworkCheck.isConnect(getContext())) {


            // While the request runs, the spinner and the please-wait text in noData are shown,
            // and the grid and title are hidden.
            eBookRefresh.setRefreshing(true);
            noData.setText(getActivity().getResources().getString(R.string.please_wait_));
            title.setVisibility(View.GONE);
            rcv.setVisibility(View.GONE);
            noInternet.setVisibility(View.GONE);
            noData.setVisibility(View.VISIBLE);

            Map<String, String> headers = new HashMap<>();
            // The user id and token from LoginManager go in as request headers, and the course id
            // goes in the separate data map.
            headers.put("User-ID", loginManager.getuserid());
            headers.put("Authorization", loginManager.gettoken());

            Map<String, String> data = new HashMap<>();
            data.put("courseid", this.courseid);
            Log.e(TAG, "getMyCourseStudy : " + data.toString());

            Call<MyCourseStudyResponse> call = RetrofitClient.getInstance().getApi().getMyCourseStudy(headers, data);
            call.enqueue(new Callback<MyCourseStudyResponse>() {
                @Override
                public void onResponse(Call<MyCourseStudyResponse> call, Response<MyCourseStudyResponse> response) {
                    // HTTP success with non-null data fills the grid, and success with null data
                    // shows the no-data message. Any other status shows the no-response text
                    // followed by the server's reason phrase, e.g. a reason of "Not Found" is
                    // appended as ": Not Found".
                    if (response.isSuccessful()) {

                        if (response.body().getData() != null) {
                            studyList = response.body().getData();

                            // A new adapter is built on each load and also receives the course id
                            // and purchase flag.
                            paidCourseStudyAdapter = new PaidCourseStudyAdapter(getActivity(), studyList, courseid, isPurchased);
                            rcv.setAdapter(paidCourseStudyAdapter);
                            paidCourseStudyAdapter.notifyDataSetChanged();
                            noData.setVisibility(View.GONE);
                            noInternet.setVisibility(View.GONE);
                            title.setVisibility(View.VISIBLE);
                            rcv.setVisibility(View.VISIBLE);
                        } else {
                            noData.setText(resources.getString(R.string.no_data_available));
                            noData.setVisibility(View.VISIBLE);
                            noInternet.setVisibility(View.GONE);
                            title.setVisibility(View.GONE);
                            rcv.setVisibility(View.GONE);
                        }
                    } else {
                        noData.setText(resources.getString(R.string.no_response_from_server) + ": " + response.message());
                        noData.setVisibility(View.VISIBLE);
                        noInternet.setVisibility(View.GONE);
                        title.setVisibility(View.GONE);
                        rcv.setVisibility(View.GONE);
                    }

                    // Stops the spinner after every onResponse branch.
                    eBookRefresh.setRefreshing(false);
                }

                @Override
                public void onFailure(Call<MyCourseStudyResponse> call, Throwable t) {
                    // Covers a request that got no usable response; the grid is hidden and only
                    // the server-not-responding text remains.
                    eBookRefresh.setRefreshing(false);
                    noData.setText(resources.getString(R.string.server_not_responding));
                    noData.setVisibility(View.VISIBLE);
                    noInternet.setVisibility(View.GONE);
                    title.setVisibility(View.GONE);
                    rcv.setVisibility(View.GONE);
                }
            });

        } else {
            // No request is made; only the no-internet text stays visible.
            eBookRefresh.setRefreshing(false);
            noInternet.setText(resources.getString(R.string.no_internet_));
            noData.setVisibility(View.GONE);
            noInternet.setVisibility(View.VISIBLE);
            title.setVisibility(View.GONE);
            rcv.setVisibility(View.GONE);
        }
    }

}
