/*
 * Shows the user's timetable in a list loaded from the server, and pull-to-refresh repeats the
 * same load. loadLayout checks connectivity, shows a waiting message, then posts the user id and
 * token. The response callback removes entries with a repeated title, drops entries whose app
 * status is "0", and hands the rest to a new TimeTableAdapter. After each outcome one of the list,
 * the no-data text and the no-internet text is visible, and the refresh spinner is stopped on
 * every path.
 */
package com.tornevo.core.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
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

public class TimeTableActivity extends CustomAppCompatActivity {

    private static final String TAG = "TimeTableActivity";
    private TimeTableAdapter timeTableAdapter;
    private RecyclerView rcv;
    private TextView noInternet;
    private TextView noData;
    private SwipeRefreshLayout refreshLayout;
    private Dialog dialog;
    /**
     * Holds the raw server list from the latest successful response, before duplicates and status
     * "0" entries are removed.
     */
    private List<TimeTableModel> timeTableList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // FLAG_SECURE keeps the window out of screenshots and non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        setContentView(R.layout.activity_time_table);

        Toolbar toolbar = findViewById(R.id.maintoolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_icons8_go_back);
        } else {
            Log.e("TOOLBAR","NULL");
        }

        rcv = findViewById(R.id.eBook_rcv);
        rcv.setHasFixedSize(true);
        // One dialog is created here and passed to each new adapter, so all rows share it.
        dialog = new Dialog(this);

        noInternet = findViewById(R.id.ebookNoInternet);
        noData = findViewById(R.id.ebookNoData);

        rcv.setLayoutManager(new LinearLayoutManager(this));
        refreshLayout = findViewById(R.id.ebookRefresh);

        loadLayout();

        // Each swipe calls loadLayout again, which sends a new request and replaces the adapter
        // when it answers.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadLayout();
            }
        });

    }

    /**
     * Each call sends its own request; when several are pending, the one answered last decides the
     * shown list.
     */
    private void loadLayout() {
        LoginManager loginManager = new LoginManager(this);
        if (NetworkCheck.isConnect(this)) {

            // While waiting, the no-data text carries the "please wait" message and the list is
            // hidden.
            refreshLayout.setRefreshing(true);
            noData.setText(getResources().getString(R.string.please_wait_));
            rcv.setVisibility(View.GONE);
            noInternet.setVisibility(View.GONE);
            noData.setVisibility(View.VISIBLE);

            Map<String, String> header = new HashMap<>();
            header.put("User-ID", loginManager.getuserid());
            header.put("Authorization", loginManager.gettoken());

            Map<String, String> body = new HashMap<>();
            body.put("userid", loginManager.getuserid());
            body.put("type", "1");

            RetrofitClient.getInstance().getApi().getTimeTable(header, body).enqueue(new Callback<TimeTableResponse>() {
                @Override
                public void onResponse(@NonNull Call<TimeTableResponse> call, @NonNull Response<TimeTableResponse> response) {
                    if (response.isSuccessful()) {
                        // A null data field counts as no data, but an empty list goes down the
                        // success path and shows an empty list.
                        if (response.body().getData() != null) {
                            timeTableList = response.body().getData();

                            // Keeps the first entry for each title and skips later ones, comparing
                            // against every kept entry. For titles A, B, A, C the result is A, B,
                            // C. This runs before filterData, so if the first A has app status "0"
                            // and a later A does not, no A is shown.
                            List<TimeTableModel> timetable_list = new ArrayList<>();
                            for (TimeTableModel timeTableModel : timeTableList) {
                                Log.e(TAG, timeTableModel.toString());
                                boolean itemexists = false;
                                for (TimeTableModel model : timetable_list) {
                                    if (model.getTitle().equals(timeTableModel.getTitle())) {
                                        itemexists = true;
                                    }
                                }
                                if (!itemexists) {
                                    timetable_list.add(timeTableModel);
                                }
                            }

                            timeTableAdapter = new TimeTableAdapter(TimeTableActivity.this, filterData(timetable_list), dialog);
                            rcv.setAdapter(timeTableAdapter);
                            timeTableAdapter.notifyDataSetChanged();
                            noData.setVisibility(View.GONE);
                            noInternet.setVisibility(View.GONE);
                            rcv.setVisibility(View.VISIBLE);
                        } else {
                            noData.setText(getResources().getString(R.string.no_data_available));
                            noData.setVisibility(View.VISIBLE);
                            noInternet.setVisibility(View.GONE);
                            rcv.setVisibility(View.GONE);
                        }
                    } else {
                        noData.setText(getResources().getString(R.string.no_response_from_server));
                        noData.setVisibility(View.VISIBLE);
                        noInternet.setVisibility(View.GONE);
                        rcv.setVisibility(View.GONE);
                    }
                    // Stops the spinner after every response branch above.
                    refreshLayout.setRefreshing(false);
                }

                @Override
                public void onFailure(@NonNull Call<TimeTableResponse> call, @NonNull Throwable t) {
                    refreshLayout.setRefreshing(false);
                    noData.setText(getResources().getString(R.string.server_not_responding));
                    noData.setVisibility(View.VISIBLE);
                    noInternet.setVisibility(View.GONE);
                    rcv.setVisibility(View.GONE);
                }
            });

        } else {
            // Without a connection no request is sent, and only the no-internet text stays
            // visible.
            refreshLayout.setRefreshing(false);
            noInternet.setText(getResources().getString(R.string.no_internet_));
            noData.setVisibility(View.GONE);
            noInternet.setVisibility(View.VISIBLE);
            rcv.setVisibility(View.GONE);
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow closes this screen.
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Keeps entries whose app status is anything but "0", in their original order; for statuses 1,
     * 0, 2 the first and third are kept.
     */
    private List<TimeTableModel> filterData(List<TimeTableModel> list){
        List<TimeTableModel> timeTableModels = new ArrayList<>();
        for (TimeTableModel timeTableModel : list) {
            if (!timeTableModel.getAppStatus().equals("0"))
                timeTableModels.add(timeTableModel);
        }
        return timeTableModels;
    }
}
