package com.tornevo.core.activity;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tornevo.core.R;
import com.tornevo.core.adapter.CourseAdapter;
import com.tornevo.core.listener.CourseListCallback;
import com.tornevo.core.model.CourseModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The paid courses: the server's list, bought ones marked, with their detail page and payment.
 */
public class CourseActivity extends CourseHostActivity implements CourseListCallback {

    private RecyclerView courseList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course);
        courseList = findViewById(R.id.course_list);
        courseList.setLayoutManager(new LinearLayoutManager(this));
        courseViewModel.fetchCourseList(this);
    }

    @Override
    public void populateCourseList() {
        List<CourseModel> courses = cachedCourses();
        findViewById(R.id.no_courses).setVisibility(courses.isEmpty() ? View.VISIBLE : View.GONE);
        courseList.setAdapter(new CourseAdapter(this, this, courses, false));
    }

    /** The course list as last fetched. */
    protected List<CourseModel> cachedCourses() {
        List<CourseModel> courses = new Gson().fromJson(paymentViewModel.getSharedPreferences().getString("ALL_COURSE_LIST", null),
                new TypeToken<List<CourseModel>>() {
                }.getType());
        return courses != null ? courses : new ArrayList<>();
    }

    @Override
    public void paymentSuccessful() {
        getSupportFragmentManager().popBackStack();
        courseViewModel.fetchCourseList(this);
    }
}
