package com.tornevo.core.activity;

import android.os.Bundle;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tornevo.core.model.CourseModel;

import java.util.List;

/**
 * The course of a slider page, notification or pop-up (extra "id"): a bought one opens its
 * content, any other its detail page with the payment sheet, as the course list does.
 */
public class SliderCourseActivity extends CourseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportFragmentManager().addOnBackStackChangedListener(() -> {
            if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                finish();
            }
        });
    }

    @Override
    public void populateCourseList() {
        List<CourseModel> courses = new Gson().fromJson(paymentViewModel.getSharedPreferences().getString("ALL_COURSE_LIST", null),
                new TypeToken<List<CourseModel>>() {
                }.getType());
        for (CourseModel course : courses != null ? courses : List.<CourseModel>of()) {
            if (course.getId().equals(getIntent().getStringExtra("id"))) {
                if ("1".equals(course.getIsPaid())) {
                    nextActivity(course.getId(), course.getTest_series_id(), course.getIsPaid());
                    finish();
                } else if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                    setSelectedCourse(course);
                    moveToCourseDetailFragment();
                }
                return;
            }
        }
        finish();
    }

    @Override
    public void paymentSuccessful() {
        courseViewModel.fetchCourseList(this);
    }
}
