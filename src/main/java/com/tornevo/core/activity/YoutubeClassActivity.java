/*
 * Lists exams that have YouTube class videos, grouped into sections by exam category. onCreate
 * sets up the toolbar, starts the fetch when online, and then finds the views the callback uses.
 * fetchExamList builds a category-to-exams map from the response, turns it into SectionModel rows
 * sorted by size, and gives them to a SectionRecyclerViewAdapter. When no exam has videos, the
 * heading and list are hidden and a no-items layout is shown.
 */
package com.tornevo.core.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tornevo.core.R;
import com.tornevo.core.adapter.SectionRecyclerViewAdapter;
import com.tornevo.core.communication.YoutubeClassExamListResponse;
import com.tornevo.core.model.SectionModel;
import com.tornevo.core.model.YoutubeClassExamListModel;
import com.tornevo.core.retrofit.RetrofitClient;
import com.tornevo.core.utils.AppUtil;
import com.tornevo.core.utils.LoginManager;
import com.tornevo.core.utils.NetworkCheck;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class YoutubeClassActivity extends CustomAppCompatActivity {

    public static final String TAG = "YoutubeClassActivity";
    private TextView heading;
    private LoginManager loginManager;
    private RecyclerView recyclerView;
    /**
     * The unfiltered list from the latest successful response.
     */
    private List<YoutubeClassExamListModel> examlist;
    private LinearLayout noItems;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        setContentView(R.layout.activity_youtube_class);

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

        loginManager = new LoginManager(this);

        // The callback uses heading, noItems and recyclerView, which are assigned after this call,
        // so they have to be assigned before any response is handled.
        if (NetworkCheck.isConnect(this)){
            fetchExamList();
        }
        else {
            Toast.makeText(this, getResources().getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
        }

        heading = findViewById(R.id.youtubeclasstv);
        noItems = findViewById(R.id.no_items_layout);
        recyclerView = findViewById(R.id.recycle_examlist);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);

    }

    /**
     * Does nothing when AppUtil reports no network, so only the check in onCreate shows a
     * no-internet toast.
     */
    public void fetchExamList(){
        LoginManager loginManager = new LoginManager(this);

        // Keyed by exam category; each list holds that category's exams in response order.
        final HashMap<String, ArrayList<YoutubeClassExamListModel>> examTopics = new HashMap<>();

        if (AppUtil.isNetworkAvailable(getApplication())) {
            RetrofitClient.getInstance().getApi().getExamList(loginManager.gettoken(),loginManager.getuserid()).enqueue(new Callback<YoutubeClassExamListResponse>() {
                @Override
                public void onResponse(@NonNull Call<YoutubeClassExamListResponse> call, @NonNull Response<YoutubeClassExamListResponse> response) {
                    // A successful response with a null body leaves the screen unchanged.
                    if (response.isSuccessful() && response.code() < 300) {
                        if (response.body() != null) {
                            Log.e(TAG, "Number of Course :" +response.body().getData().size());
                            examlist = response.body().getData();

                            final ArrayList<SectionModel> sections = new ArrayList<>();

                            final List<String> examTitle = new ArrayList<>();

                            for (int i = 0; i < examlist.size(); i++) {

                                // Exams whose video count is the string "0" are left out of both
                                // the sections and the title list.
                                if (!examlist.get(i).getTotalvideos().equalsIgnoreCase("0")) {
                                    if (!examTopics.containsKey(examlist.get(i).getExam_category())) {
                                        examTopics.put(examlist.get(i).getExam_category(), new ArrayList<>());
                                    }

                                    examTopics.get(examlist.get(i).getExam_category()).add(examlist.get(i));
                                }

                                if (!examlist.get(i).getTotalvideos().equalsIgnoreCase("0")) {
                                    // examTitle collects distinct exam names only so its emptiness
                                    // can decide which layout to show.
                                    if (!examTitle.contains(examlist.get(i).getExam_name())) {
                                        examTitle.add(examlist.get(i).getExam_name());
                                    }
                                }

                            }

                            Log.e(TAG, "Exam Title Size : " + examTitle.size());

                            // HashMap order is unspecified, so sections start in no fixed order
                            // before sorting.
                            for (Map.Entry<String, ArrayList<YoutubeClassExamListModel>> entry : examTopics.entrySet()) {
                                sections.add(new SectionModel(entry.getKey(), entry.getValue()));
                            }

                            // Largest section first: categories with 5, 2 and 7 exams come out as
                            // 7, 5, 2. Collections.sort is stable, so sections of equal size keep
                            // their map order.
                            Collections.sort(sections, (o1, o2) ->
                                    Integer.compare(o2.getItemArrayList().size(), o1.getItemArrayList().size()));

                            SectionRecyclerViewAdapter adapter = new SectionRecyclerViewAdapter(YoutubeClassActivity.this, sections);
                            recyclerView.setAdapter(adapter);

                            if (examTitle.isEmpty()) {
                                heading.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.GONE);
                                noItems.setVisibility(View.VISIBLE);
                            } else {
                                heading.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.VISIBLE);
                                noItems.setVisibility(View.GONE);
                            }

                        }

                    }
                }

                @Override
                public void onFailure(@NonNull Call<YoutubeClassExamListResponse> call, @NonNull Throwable t) {
                    // The failure message appends the throwable's string form to the server error
                    // text.
                    Toast.makeText(YoutubeClassActivity.this.getApplication(), getResources().getString(R.string.server_error)+t, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Returns the exams whose name matches the given one ignoring case, in list order; for name
     * "abc", entries named "ABC" match.
     */
    private ArrayList<YoutubeClassExamListModel> getSectionData(String name, List<YoutubeClassExamListModel> list) {
        ArrayList<YoutubeClassExamListModel> temp = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            if (name.equalsIgnoreCase(list.get(i).getExam_name())) {
                temp.add(list.get(i));
            }
        }
        return temp;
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

}
