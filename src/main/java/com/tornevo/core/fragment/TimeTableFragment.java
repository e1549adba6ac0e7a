/*
 * Loads the user's time table entries from the server and lists them, with pull-to-refresh.
 * loadLayout runs once the view exists and again on each swipe. It checks connectivity, then sends
 * the user id and token as headers, plus userid and type "1" as parameters, through
 * RetrofitClient. The callback either fills the list or shows the no-data layout, and entries that
 * repeat a file link are dropped before display. One Dialog created per view is shared with every
 * adapter built here.
 */
package com.tornevo.core.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.tornevo.core.R;
import com.tornevo.core.adapter.TimeTableAdapter;
import com.tornevo.core.communication.TimeTableResponse;
import com.tornevo.core.model.TimeTableModel;
import com.tornevo.core.retrofit.RetrofitClient;
import com.tornevo.core.utils.LoginManager;
import com.tornevo.core.utils.NetworkCheck;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TimeTableFragment extends Fragment {

    private static final String TAG = "TimeTableFragment";
    private RecyclerView rcv;
    private TimeTableAdapter timeTableAdapter;
    private Dialog dialog;
    private List<TimeTableModel> timeTables;
    private LinearLayout noDataLayout;
    private SwipeRefreshLayout eBookRefresh;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_timetable, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rcv = view.findViewById(R.id.eBook_rcv);
        // A fixed size lets RecyclerView skip re-measuring itself when the adapter contents
        // change.
        rcv.setHasFixedSize(true);
        // Built once per view and handed to every adapter that loadLayout creates.
        dialog = new Dialog(getContext());
        noDataLayout = view.findViewById(R.id.no_network_layout);
        rcv.setLayoutManager(new LinearLayoutManager(getContext()));
        eBookRefresh = view.findViewById(R.id.ebookRefresh);
        loadLayout();
        // The method reference sends the first load and every refresh down the same path.
        eBookRefresh.setOnRefreshListener(this::loadLayout);
    }

    private void loadLayout() {
        LoginManager loginManager = new LoginManager(getContext());
        if (NetworkCheck.isConnect(getContext())) {
            // The spinner is turned on explicitly because the first load is not triggered by a
            // swipe; every outcome below turns it off again.
            eBookRefresh.setRefreshing(true);
            Map<String, String> headers = new HashMap<>();
            headers.put("User-ID", loginManager.getuserid());
            headers.put("Authorization", loginManager.gettoken());

            Map<String, String> params = new HashMap<>();
            params.put("userid", loginManager.getuserid());
            params.put("type", "1");

            RetrofitClient.getInstance().getApi().getTimeTable(headers, params).enqueue(new Callback<TimeTableResponse>() {
                @Override
                public void onResponse(Call<TimeTableResponse> call, Response<TimeTableResponse> response) {
                    // A non-success response, null data and an empty list all end in the same
                    // no-data state.
                    if (response.isSuccessful()) {
                        if (response.body().getData() != null) {

                            timeTables = response.body().getData();
                            if (!timeTables.isEmpty()) {
                                // Deduplication keeps the first entry for each file link in server
                                // order. For links A, B, A, C the list shows A, B, C. The inner
                                // scan makes this quadratic in the number of entries.
                                List<TimeTableModel> newList = new ArrayList<>();
                                for (TimeTableModel timeTable : timeTables) {
                                    Log.e(TAG, timeTable.toString());

                                    boolean isFound = false;
                                    // check if the file link is already in the new list
                                    for (TimeTableModel kept : newList) {
                                        if (kept.getFile_link().equals(timeTable.getFile_link())) {
                                            isFound = true;
                                            break;
                                        }
                                    }
                                    if (!isFound) {
                                        newList.add(timeTable);
                                    }
                                }

                                // A new adapter per response replaces the previous one, so entries
                                // from an earlier load are not kept.
                                timeTableAdapter = new TimeTableAdapter(getContext(), newList, dialog);
                                rcv.setAdapter(timeTableAdapter);
                                timeTableAdapter.notifyDataSetChanged();
                                noDataLayout.setVisibility(View.GONE);
                                rcv.setVisibility(View.VISIBLE);
                            } else {
                                noDataLayout.setVisibility(View.VISIBLE);
                                rcv.setVisibility(View.GONE);
                            }
                        } else {
                            noDataLayout.setVisibility(View.VISIBLE);
                            rcv.setVisibility(View.GONE);
                        }
                    } else {
                        noDataLayout.setVisibility(View.VISIBLE);
                        rcv.setVisibility(View.GONE);
                    }
                    eBookRefresh.setRefreshing(false);
                }

                @Override
                public void onFailure(Call<TimeTableResponse> call, Throwable t) {
                    // A network or parsing failure leads to the same no-data state, and no retry
                    // is made.
                    Log.e(TAG, "Failure: ");
                    eBookRefresh.setRefreshing(false);
                    noDataLayout.setVisibility(View.VISIBLE);
                    rcv.setVisibility(View.GONE);
                }
            });
        } else {
            // Offline, no request is sent and any earlier list is hidden.
            Log.e(TAG, "No Net: ");
            eBookRefresh.setRefreshing(false);
            noDataLayout.setVisibility(View.VISIBLE);
            rcv.setVisibility(View.GONE);
        }
    }
}
