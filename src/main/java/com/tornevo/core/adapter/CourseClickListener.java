/*
 * Dispatches clicks on a course list item to one of several course actions, chosen by the integer
 * fixed at construction. Each branch reads the adapter's shared state at click time: its
 * selected-course holder, its hosting activity, its demo and dialog flags, its dialog config and
 * its set of course ids that get the payment dialog. The branch then records the course as
 * selected and navigates, starts a purchase flow, opens a dialog, or launches another activity.
 * Several branches also build an id/type/title bundle and pass it to an app-event logger when one
 * can be created. Ids 0 and 12, 1 and 7, 2 and 8, 3 and 9, and 6 and every unmatched id each run
 * identical code.
 */
package com.tornevo.core.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.tornevo.core.Appx;
import com.tornevo.core.activity.CourseInstallmentActivity;
import com.tornevo.core.activity.EmiActivity;
import com.tornevo.core.activity.ExampurStyleCourseActivity;
import com.tornevo.core.fragment.CallbackHolder;
import com.tornevo.core.model.CourseModel;
import com.tornevo.core.model.PurchaseNotificationModel;
import com.tornevo.core.model.PurchaseType;
import com.tornevo.core.utils.AppUtils;
import com.tornevo.core.utils.DialogUtils;
import com.google.gson.Gson;

import listeners.CourseDialogAction;
import listeners.CourseDialogListener;
import logging.DebugLog;

/**
 * Holds only three final fields; everything else a click needs is read from the adapter when the
 * click happens.
 */
public final class CourseClickListener implements View.OnClickListener {
    // Selects which click behaviour of the course item this listener performs
    public final int actionId;
    /**
     * Read on every click rather than copied, so later changes to its flags, dialog config or id
     * set affect clicks on items that are already bound.
     */
    public final CourseAdapter adapter;
    public final CourseModel course;

    /**
     * No argument is checked here; a null adapter or course fails only when a click reaches a
     * branch that uses it.
     */
    public CourseClickListener(CourseAdapter adapter, CourseModel courseModel, int actionId) {
        this.actionId = actionId;
        this.adapter = adapter;
        this.course = courseModel;
    }

    @Override
    public final void onClick(View view) {
        // Ids 0 to 12 have their own cases; any other value, negative ones included, falls to the
        // default installment branch.
        switch (this.actionId) {
            case 0: {
                CourseAdapter courseAdapter = this.adapter;
                CourseModel courseModel = this.course;
                // The course is stored in the shared holder before navigating, so the holder
                // already has it when nextActivity runs.
                courseAdapter.selectedCourseHolder.setSelectedCourse(courseModel);
                courseAdapter.activity.nextActivity(courseModel);
                return;
            }
            case 1: {
                CourseAdapter courseAdapter = this.adapter;
                CourseModel courseModel = this.course;
                PurchaseType purchaseType = PurchaseType.Course;
                PurchaseNotificationModel purchaseNotificationModel = new PurchaseNotificationModel(courseModel.getCourseName(), courseModel.getId(), courseModel.getCourseThumbnail(), courseModel.getPrice(), courseModel.getPriceWithoutGst(), courseModel.getMrp(), courseModel.getTest_series_id(), purchaseType, courseModel.getEnableInternationPricing(), courseModel.getFolderWiseCourse(), courseModel.getCurrency());
                // The notification is stored before the free purchase starts, so it is already
                // saved when initiateFreePurchase runs.
                AppUtils.storePurchaseNotification(courseAdapter.activity, purchaseNotificationModel);
                String courseId = courseModel.getId();
                // The purchase type is passed as the string form of its key; a key of 3, for
                // instance, would be sent as "3".
                String purchaseTypeKey = String.valueOf(purchaseType.getKey());
                courseAdapter.selectedCourseHolder.initiateFreePurchase(courseModel, courseId, purchaseTypeKey);
                return;
            }
            case 2: {
                CourseAdapter courseAdapter = this.adapter;
                boolean demoEnabled = courseAdapter.demoEnabled;
                CourseModel courseModel = this.course;
                ExampurStyleCourseActivity activity = courseAdapter.activity;
                // The adapter's demo flag alone decides between the demo path and the EMI screen.
                if (demoEnabled) {
                    // Integer.parseInt throws NumberFormatException when the id is not a plain
                    // decimal integer: "42" gives 42, but "c42" throws, and then neither the lead
                    // insert nor the navigation happens.
                    activity.insertLead("View Demo", 1, Integer.parseInt(courseModel.getId()), false);
                    activity.nextActivity(courseModel);
                    return;
                }
                // Without demo mode the course id goes to the EMI screen unparsed, as the string
                // extra "itemId".
                Intent intent = new Intent(activity, EmiActivity.class);
                intent.putExtra("itemId", courseModel.getId());
                activity.startActivity(intent);
                return;
            }
            case 3: {
                CourseAdapter courseAdapter = this.adapter;
                CourseModel courseModel = this.course;
                courseAdapter.selectedCourseHolder.setSelectedCourse(courseModel);
                // "1".equals is null-safe, so a null flag or any value other than exactly "1"
                // counts as unpaid and takes the buy path below.
                boolean paid = "1".equals(courseModel.getIsPaid());
                CallbackHolder eventLogger = null;
                if (paid) {
                    // Paid courses whose id is in the adapter's set open the bottom payment dialog
                    // with two zero ints and a null argument; other paid courses go straight to
                    // nextActivity.
                    boolean listed = courseAdapter.paymentDialogCourseIds.contains(courseModel.getId());
                    ExampurStyleCourseActivity activity = courseAdapter.activity;
                    if (listed) {
                        activity.showBottomPaymentDialog(courseModel, 0, 0, null);
                        return;
                    }
                    activity.nextActivity(courseModel);
                    return;
                }
                // Events are logged only when none of the three string resources is blank
                if (!AppUtils.isBlank(AppUtils.getStringResource(2132017691)) && !AppUtils.isBlank(AppUtils.getStringResource(2132017700)) && !AppUtils.isBlank(AppUtils.getStringResource(2132017692))) {
                    // The && chain stops at the first blank resource, so later resources are not
                    // looked up; the logger is built from the application-wide context, not from
                    // the view's context.
                    eventLogger = CallbackHolder.forAppEvents(Appx.appContext);
                }
                // The keys id, type and title form the event parameters, and type is always the
                // literal "Course".
                Bundle bundle = new Bundle();
                bundle.putString("id", courseModel.getId());
                bundle.putString("type", "Course");
                bundle.putString("title", courseModel.getCourseName());
                if (eventLogger != null) {
                    eventLogger.logEvent(bundle, "BUY_NOW_CLICKED_COURSE");
                }
                // buyCourse runs whether or not a logger was available.
                courseAdapter.buyCourse(courseModel);
                return;
            }
            case 4: {
                CourseAdapter courseAdapter = this.adapter;
                CallbackHolder eventLogger = null;
                // Same three-resource check as in the buy branch; VIEW_DETAILS_CLICKED_COURSE is
                // logged only when all three are non-blank.
                if (!AppUtils.isBlank(AppUtils.getStringResource(2132017691)) && !AppUtils.isBlank(AppUtils.getStringResource(2132017700)) && !AppUtils.isBlank(AppUtils.getStringResource(2132017692))) {
                    eventLogger = CallbackHolder.forAppEvents(Appx.appContext);
                }
                CourseModel courseModel = this.course;
                Bundle bundle = new Bundle();
                bundle.putString("id", courseModel.getId());
                bundle.putString("type", "Course");
                bundle.putString("title", courseModel.getCourseName());
                if (eventLogger != null) {
                    eventLogger.logEvent(bundle, "VIEW_DETAILS_CLICKED_COURSE");
                }
                courseModel.toString();
                DebugLog.trace();
                // The selection is set before moveToCourseDetailFragment is called, so the holder
                // already holds this course at that call.
                courseAdapter.selectedCourseHolder.setSelectedCourse(courseModel);
                courseAdapter.activity.moveToCourseDetailFragment();
                return;
            }
            case 5: {
                CourseAdapter courseAdapter = this.adapter;
                CourseModel courseModel = this.course;
                // Both conditions must hold: with the flag on but no config, the click skips the
                // dialog and proceeds directly.
                if (courseAdapter.dialogEnabled && courseAdapter.dialogConfig != null) {
                    Context context = view.getContext();
                    // The dialog receives a listener carrying action 12, the adapter and the
                    // course; what happens on confirmation is decided by that listener.
                    DialogUtils.showCourseDialog(context, new CourseDialogListener(12, courseAdapter, courseModel));
                    return;
                }
                // Only the id, name and thumbnail are passed on, not the whole model.
                courseAdapter.proceedWithCourse(courseModel.getId(), courseModel.getCourseName(), courseModel.getCourseThumbnail());
                return;
            }
            case 6: {
                // The hosting activity serves as the Context for both the preference write and the
                // activity launch.
                Context context = this.adapter.activity;
                // The whole course is serialised with Gson into JSON under
                // COURSE_INSTALLMENT_MODEL instead of being put in the Intent, so the installment
                // screen must read it from there; each click overwrites the previous entry.
                AppUtils.getPreferences(context).edit().putString("COURSE_INSTALLMENT_MODEL", new Gson().toJson(this.course)).apply();
                context.startActivity(new Intent(context, CourseInstallmentActivity.class));
                return;
            }
            case 7: {
                CourseAdapter courseAdapter = this.adapter;
                CourseModel courseModel = this.course;
                PurchaseType purchaseType = PurchaseType.Course;
                // Same steps as action 1: the purchase notification is stored first, then the free
                // purchase starts.
                PurchaseNotificationModel purchaseNotificationModel = new PurchaseNotificationModel(courseModel.getCourseName(), courseModel.getId(), courseModel.getCourseThumbnail(), courseModel.getPrice(), courseModel.getPriceWithoutGst(), courseModel.getMrp(), courseModel.getTest_series_id(), purchaseType, courseModel.getEnableInternationPricing(), courseModel.getFolderWiseCourse(), courseModel.getCurrency());
                AppUtils.storePurchaseNotification(courseAdapter.activity, purchaseNotificationModel);
                String courseId = courseModel.getId();
                String purchaseTypeKey = String.valueOf(purchaseType.getKey());
                courseAdapter.selectedCourseHolder.initiateFreePurchase(courseModel, courseId, purchaseTypeKey);
                return;
            }
            case 8: {
                CourseAdapter courseAdapter = this.adapter;
                boolean demoEnabled = courseAdapter.demoEnabled;
                CourseModel courseModel = this.course;
                ExampurStyleCourseActivity activity = courseAdapter.activity;
                // Same logic as action 2, including the parse of the id on the demo path.
                if (demoEnabled) {
                    activity.insertLead("View Demo", 1, Integer.parseInt(courseModel.getId()), false);
                    activity.nextActivity(courseModel);
                    return;
                }
                Intent intent = new Intent(activity, EmiActivity.class);
                intent.putExtra("itemId", courseModel.getId());
                activity.startActivity(intent);
                return;
            }
            case 9: {
                CourseAdapter courseAdapter = this.adapter;
                CourseModel courseModel = this.course;
                courseAdapter.selectedCourseHolder.setSelectedCourse(courseModel);
                // Same paid-versus-unpaid split as action 3.
                boolean paid = "1".equals(courseModel.getIsPaid());
                CallbackHolder eventLogger = null;
                if (paid) {
                    boolean listed = courseAdapter.paymentDialogCourseIds.contains(courseModel.getId());
                    ExampurStyleCourseActivity activity = courseAdapter.activity;
                    if (listed) {
                        activity.showBottomPaymentDialog(courseModel, 0, 0, null);
                        return;
                    }
                    activity.nextActivity(courseModel);
                    return;
                }
                if (!AppUtils.isBlank(AppUtils.getStringResource(2132017691)) && !AppUtils.isBlank(AppUtils.getStringResource(2132017700)) && !AppUtils.isBlank(AppUtils.getStringResource(2132017692))) {
                    eventLogger = CallbackHolder.forAppEvents(Appx.appContext);
                }
                Bundle bundle = new Bundle();
                bundle.putString("id", courseModel.getId());
                bundle.putString("type", "Course");
                bundle.putString("title", courseModel.getCourseName());
                if (eventLogger != null) {
                    eventLogger.logEvent(bundle, "BUY_NOW_CLICKED_COURSE");
                }
                courseAdapter.buyCourse(courseModel);
                return;
            }
            case 10: {
                CourseAdapter courseAdapter = this.adapter;
                CourseModel courseModel = this.course;
                // Unlike action 4, the trace runs before the event is logged; the remaining steps
                // match.
                courseModel.toString();
                DebugLog.trace();
                CallbackHolder eventLogger = null;
                if (!AppUtils.isBlank(AppUtils.getStringResource(2132017691)) && !AppUtils.isBlank(AppUtils.getStringResource(2132017700)) && !AppUtils.isBlank(AppUtils.getStringResource(2132017692))) {
                    eventLogger = CallbackHolder.forAppEvents(Appx.appContext);
                }
                Bundle bundle = new Bundle();
                bundle.putString("id", courseModel.getId());
                bundle.putString("type", "Course");
                bundle.putString("title", courseModel.getCourseName());
                if (eventLogger != null) {
                    eventLogger.logEvent(bundle, "VIEW_DETAILS_CLICKED_COURSE");
                }
                courseAdapter.selectedCourseHolder.setSelectedCourse(courseModel);
                courseAdapter.activity.moveToCourseDetailFragment();
                return;
            }
            case 11: {
                CourseAdapter courseAdapter = this.adapter;
                CourseModel courseModel = this.course;
                if (courseAdapter.dialogEnabled && courseAdapter.dialogConfig != null) {
                    Context context = view.getContext();
                    // Differs from action 5 only in the dialog callback, a CourseDialogAction
                    // carrying 11 and false.
                    DialogUtils.showCourseDialog(context, new CourseDialogAction(11, courseAdapter, courseModel, false));
                    return;
                }
                courseAdapter.proceedWithCourse(courseModel.getId(), courseModel.getCourseName(), courseModel.getCourseThumbnail());
                return;
            }
            case 12: {
                CourseAdapter courseAdapter = this.adapter;
                CourseModel courseModel = this.course;
                courseAdapter.selectedCourseHolder.setSelectedCourse(courseModel);
                // Same as action 0: the course is selected first, then nextActivity opens with it.
                courseAdapter.activity.nextActivity(courseModel);
                return;
            }
            default: {
                Context context = this.adapter.activity;
                // Runs action 6's code for any id outside 0 to 12, writing the course JSON and
                // opening the installment screen.
                AppUtils.getPreferences(context).edit().putString("COURSE_INSTALLMENT_MODEL", new Gson().toJson(this.course)).apply();
                context.startActivity(new Intent(context, CourseInstallmentActivity.class));
                return;
            }
        }
    }
}
