package com.tornevo.core.listener;

import com.tornevo.core.model.CourseModel;

/**
 * The course detail screen as its view model drives it.
 */
public interface CourseDetailListener {
    void setView(CourseModel courseModel);

    void openOTPDialog();

    void hideOTPDialog();

    void startPayment();

    void startPayTMTransaction();

    void showDialog();

    void dismissDialog();
}
