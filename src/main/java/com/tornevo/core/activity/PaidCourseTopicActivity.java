/*
 * Loads one subject's topics with the intent's course and subject ids and lists them through
 * ListScreen in PaidCourseTopicAdapter. The adapter gets the same ids to pass on. The static
 * headers helper builds the user headers that the record and store screens also use for their
 * calls.
 */
package com.tornevo.core.activity;

import android.os.Bundle;

import com.tornevo.core.R;
import com.tornevo.core.adapter.PaidCourseTopicAdapter;
import com.tornevo.core.communication.AllTopicResponse;
import com.tornevo.core.retrofit.RetrofitClient;
import com.tornevo.core.utils.ListScreen;
import com.tornevo.core.utils.LoginManager;

import java.util.HashMap;
import java.util.Map;

/**
 * The topics of one subject of a bought course (extras courseid, subjectid, isPurchased). A topic
 * opens its records.
 */
public class PaidCourseTopicActivity extends CustomAppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.studymycoursefragment);
        String courseid = getIntent().getStringExtra("courseid");
        String subjectid = getIntent().getStringExtra("subjectid");
        // The same two ids go both in the request body and to the adapter, so a topic opens its
        // records for the same course and subject.
        Map<String, String> body = new HashMap<>();
        body.put("courseid", courseid);
        body.put("subjectid", subjectid);
        new ListScreen<>(findViewById(android.R.id.content),
                () -> RetrofitClient.getInstance().getApi().getMyCourseTopics(headers(new LoginManager(this)), body),
                AllTopicResponse::getData, topics -> new PaidCourseTopicAdapter(this, topics, courseid, subjectid,
                getIntent().getStringExtra("isPurchased")));
    }

    /** The headers that name the signed-in user to the server. */
    static Map<String, String> headers(LoginManager loginManager) {
        // A new LoginManager is read each time, so the headers carry the user id and token as they
        // stand when the request is built.
        Map<String, String> headers = new HashMap<>();
        headers.put("User-ID", loginManager.getuserid());
        headers.put("Authorization", loginManager.gettoken());
        return headers;
    }
}
