/*
 * Loads one topic's records from the server, using the intent's ids and the signed-in user's
 * headers, and lists them through ListScreen in PaidCourseRecordAdapter. This activity is also the
 * adapter's two listeners. Opening a video reports its record id to the server, and a quiz is
 * added as a QuizFragment over the content view.
 */
package com.tornevo.core.activity;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.google.gson.JsonElement;
import com.tornevo.core.R;
import com.tornevo.core.adapter.PaidCourseRecordAdapter;
import com.tornevo.core.communication.AllRecordResponse;
import com.tornevo.core.fragment.QuizFragment;
import com.tornevo.core.listener.VideoRecordListener;
import com.tornevo.core.retrofit.RetrofitClient;
import com.tornevo.core.utils.FragmentHelper;
import com.tornevo.core.utils.ListScreen;
import com.tornevo.core.utils.LoginManager;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The records of one topic of a bought course (extras courseid, subjectid, topicid, isPurchased):
 * videos, PDFs and quizzes. The server is told which videos the user opens. A record's quiz plays
 * over the list and closes this screen when it ends.
 */
public class PaidCourseRecordActivity extends CustomAppCompatActivity
        implements VideoRecordListener, PaidCourseRecordAdapter.PaidCourseRecordListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.studymycoursefragment);
        // The request body carries the three ids as strings; a missing extra goes in as a null
        // value.
        Map<String, String> body = new HashMap<>();
        for (String key : new String[]{"courseid", "subjectid", "topicid"}) {
            body.put(key, getIntent().getStringExtra(key));
        }
        // ListScreen gets the root view, a supplier that builds the call, the getter that takes
        // the list out of the response, and a factory that wraps that list in an adapter; this
        // activity fills the adapter's context argument and its last two arguments.
        new ListScreen<>(findViewById(android.R.id.content),
                () -> RetrofitClient.getInstance().getApi().getMyCourseRecords(PaidCourseTopicActivity.headers(new LoginManager(this)), body),
                AllRecordResponse::getData, records -> new PaidCourseRecordAdapter(this, records, new Dialog(this),
                getIntent().getStringExtra("isPurchased"), this, this));
    }

    @Override
    public void updateVideoView(String recordId) {
        // The view is reported fire-and-forget: both callbacks are empty, so a failed report is
        // neither retried nor shown.
        RetrofitClient.getInstance().getApi().updateVideoView(PaidCourseTopicActivity.headers(new LoginManager(this)), recordId)
                .enqueue(new Callback<JsonElement>() {
                    @Override
                    public void onResponse(@NonNull Call<JsonElement> call, @NonNull Response<JsonElement> response) {
                    }

                    @Override
                    public void onFailure(@NonNull Call<JsonElement> call, @NonNull Throwable t) {
                    }
                });
    }

    @Override
    public void getVideoQuiz(String quizTitleId) {
        // The quiz goes into android.R.id.content on top of the list, under QuizFragment.TAG.
        FragmentHelper.AddFragment(this, android.R.id.content,
                new QuizFragment("", quizTitleId, android.R.id.content, true), QuizFragment.TAG);
    }
}
