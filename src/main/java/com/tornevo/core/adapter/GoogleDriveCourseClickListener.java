/*
 * Handles clicks on a GoogleDriveCourseAdapter item, using the adapter and the course captured at
 * construction. The adapter's inFragment flag decides whether payment and detail navigation go to
 * its fragment or to its activity. Opening a paid course always goes through the activity.
 */
package com.tornevo.core.adapter;

import android.view.View;

import com.tornevo.core.model.GoogleDriveCourseModel;

/**
 * Click listener for GoogleDriveCourseAdapter items: kind 0 opens a paid course
 * or offers payment, any other kind shows the course details.
 */
public final class GoogleDriveCourseClickListener implements View.OnClickListener {

    public final int kind;
    public final GoogleDriveCourseAdapter owner;
    public final GoogleDriveCourseModel model;

    public GoogleDriveCourseClickListener(GoogleDriveCourseAdapter owner, GoogleDriveCourseModel model, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.model = model;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 0: {
                GoogleDriveCourseAdapter adapter = owner;
                GoogleDriveCourseModel course = model;
                // Whatever type getIsPaid returns, only a value whose string form is exactly "1"
                // opens the course. Any other value offers payment.
                if ("1".equals(String.valueOf(course.getIsPaid()))) {
                    // Inside a fragment too, the course opens through the host activity.
                    adapter.activity.nextActivity(course.getId(), "0");
                } else {
                    if (!adapter.inFragment)
                        adapter.activity.showBottomPaymentDialog(Integer.parseInt(course.getId()), 6, course.getTitle(), course, adapter.activity);
                    else
                        adapter.fragment.showBottomPaymentDialog(Integer.parseInt(course.getId()), 6, course.getTitle(), course, adapter.activity);
                }
                break;
            }
            default: {
                GoogleDriveCourseAdapter adapter = owner;
                GoogleDriveCourseModel course = model;
                course.toString();
                A6.a_2.b();
                // The course is stored in the view model before navigation starts, so the
                // selection is already set when either detail move is made.
                adapter.viewModel.setSelectedCourse(course);
                if (!adapter.inFragment)
                    adapter.activity.moveToCourseDetailFragment();
                else
                    adapter.fragment.moveToGDCourseDetailFragment();
                break;
            }
        }
    }
}
