package com.tornevo.core.activity;

import android.os.Bundle;

import com.tornevo.core.model.CourseModel;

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
        for (CourseModel course : cachedCourses()) {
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
