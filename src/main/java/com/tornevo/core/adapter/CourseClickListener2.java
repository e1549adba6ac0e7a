/*
 * Routes a tap on a course row to CourseListAdapter's listener, using an action code fixed at
 * construction. Code 0 shows a purchase notification built from the course's fields on the
 * adapter's activity, then starts a free purchase. Code 1 and every other code open either the
 * course details or the course itself.
 */
package com.tornevo.core.adapter;

import android.app.Activity;
import android.view.View;

import com.tornevo.core.model.CourseModel;
import com.tornevo.core.model.PurchaseNotificationModel;
import com.tornevo.core.model.PurchaseType;
import com.tornevo.core.utils.AppUtils;

public final class CourseClickListener2 implements View.OnClickListener {
    /**
     * 0 selects the notification and free-purchase path. 1 routes on the EMI flag alone, and any
     * other value also checks whether the course is free.
     */
    public final int action;
    public final CourseListAdapter adapter;
    public final CourseModel course;

    /**
     * Always uses action 0. Its arguments come adapter first, the reverse of the three-argument
     * constructor below.
     */
    public CourseClickListener2(CourseListAdapter courseListAdapter, CourseModel courseModel) {
        this.action = 0;
        this.adapter = courseListAdapter;
        this.course = courseModel;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                CourseListAdapter courseListAdapter = this.adapter;
                Activity activity = courseListAdapter.activity;
                CourseModel courseModel = this.course;
                AppUtils.showPurchaseNotification(activity, new PurchaseNotificationModel(
                        courseModel.getCourseName(),
                        courseModel.getId(),
                        courseModel.getCourseThumbnail(),
                        courseModel.getPrice(),
                        courseModel.getPriceWithoutGst(),
                        courseModel.getMrp(),
                        courseModel.getTest_series_id(),
                        PurchaseType.FolderCourse,
                        courseModel.getEnableInternationPricing(),
                        courseModel.getFolderWiseCourse(),
                        courseModel.getCurrency()
                ));
                String id = courseModel.getId();
                // The purchase type's key goes to the listener as a string, together with the
                // course id read again from the model.
                String key = String.valueOf(PurchaseType.FolderCourse.getKey());
                courseListAdapter.listener.initiateFreePurchase(courseModel, id, key);
                return;

            case 1:
                CourseModel courseModel2 = this.course;
                CourseListAdapter courseListAdapter2 = this.adapter;
                // A showEmiPay of exactly 1 goes to viewDetails; any other value goes to
                // viewCourse.
                if (courseModel2.getShowEmiPay() == 1) {
                    courseListAdapter2.listener.viewDetails(courseModel2);
                    return;
                } else {
                    courseListAdapter2.listener.viewCourse(courseModel2);
                    return;
                }

            default:
                CourseModel courseModel3 = this.course;
                CourseListAdapter courseListAdapter3 = this.adapter;
                // An isPaid of "0" goes to viewDetails before the EMI flag is read. Calling equals
                // on the literal keeps a null isPaid from throwing, so it falls through to the EMI
                // check. For example, isPaid "1" with showEmiPay 0 reaches viewCourse.
                if ("0".equals(courseModel3.getIsPaid())) {
                    courseListAdapter3.listener.viewDetails(courseModel3);
                    return;
                } else if (courseModel3.getShowEmiPay() == 1) {
                    courseListAdapter3.listener.viewDetails(courseModel3);
                    return;
                } else {
                    courseListAdapter3.listener.viewCourse(courseModel3);
                    return;
                }
        }
    }

    public CourseClickListener2(CourseModel courseModel, CourseListAdapter courseListAdapter, int action) {
        this.action = action;
        this.course = courseModel;
        this.adapter = courseListAdapter;
    }
}
