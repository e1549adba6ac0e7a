/*
 * Routes a click to one of twenty-two behaviours chosen by an action id. It uses two untyped
 * objects whose types depend on that id: usually a holder or owner as source and a model as data,
 * though case 5 reverses them. Most branches open a screen through an intent, hand the model to a
 * callback on the holder, or update a view model before switching fragments. The id, source and
 * data must be created as a matching triple, because every branch casts without checking.
 */
package com.tornevo.core.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.tornevo.core.Appx;
import com.tornevo.core.R;
import com.tornevo.core.activity.ApprovedTestimonialsActivity;
import com.tornevo.core.activity.CategoryHolder;
import com.tornevo.core.activity.CustomAppCompatActivity;
import com.tornevo.core.activity.MainActivity;
import com.tornevo.core.activity.PdfViewerActivity;
import com.tornevo.core.activity.TestSeriesWithCategory;
import com.tornevo.core.activity.UpTeacherDetailsActivity;
import com.tornevo.core.fragment.CallbackHolder;
import com.tornevo.core.fragment.TestSeriesCategoriesFragment;
import com.tornevo.core.model.AllShareModel;
import com.tornevo.core.model.EncryptedRecordModel;
import com.tornevo.core.model.GridModel;
import com.tornevo.core.model.InstructorDataItem;
import com.tornevo.core.model.LiveVideoModel;
import com.tornevo.core.model.MarketingNotification;
import com.tornevo.core.model.StockTrackerDataModel;
import com.tornevo.core.model.StudyPassDataModel;
import com.tornevo.core.model.TeacherPaidCourseModel;
import com.tornevo.core.model.TestOmrAttemptModel;
import com.tornevo.core.model.TestPaperModel;
import com.tornevo.core.model.TestPdfModel;
import com.tornevo.core.model.TestSectionServerModel;
import com.tornevo.core.model.TestSeriesModel;
import com.tornevo.core.model.TestimonialsDataModel;
import com.tornevo.core.model.ZoomRecordModel;
import com.tornevo.core.utils.AppUtils;
import com.tornevo.core.utils.DialogUtils;

import config.AppConfig;
import holders.TestimonialHolder;
import shared.DeferredAction;
import store.TestSeriesStore;

public final class MultiActionClickListener implements View.OnClickListener {
    /**
     * Cases 0 through 20 are explicit; every other value runs the default branch, which opens a
     * record's meeting link.
     */
    public final int actionId;
    /**
     * Usually the holder or owner; in case 5 it carries the StudyPassDataModel.
     */
    public final Object source;
    /**
     * Usually the clicked row's model; in case 5 it carries the StackCourseHolder.
     */
    public final Object data;

    public MultiActionClickListener(int i, Object source, Object data) {
        this.source = source;
        this.data = data;
        this.actionId = i;
    }

    @Override
    public final void onClick(View v) {
        switch (this.actionId) {
            // The PDF viewer receives title, save flag and URL from the model, and the same
            // activity both builds and starts the intent.
            case 0: {
                ScreenHolder o = (ScreenHolder) source;
                Intent i = new Intent(((FragmentActivity) o.activity), PdfViewerActivity.class);
                TestPdfModel m = (TestPdfModel) data;
                i.putExtra("title", m.getTitle());
                i.putExtra("save_flag", m.getSaveFlag());
                i.putExtra("url", m.getPdfUrl());
                ((FragmentActivity) o.activity).startActivity(i);
                break;
            }
            case 1: {

                ShareHolder share = (ShareHolder) source;
                share.listener.viewShareDetail((AllShareModel) data);
                break;
            }
            case 2: {
                LiveVideoHolder holder = (LiveVideoHolder) source;
                LiveVideoAdapter adapter = holder.adapter;
                // Sends the same three extras as case 0, taking the model's PDF link and using the
                // adapter's context.
                Intent i = new Intent((Context) adapter.context, PdfViewerActivity.class);
                LiveVideoModel m = (LiveVideoModel) data;
                i.putExtra("url", m.getPdfLink());
                i.putExtra("title", m.getTitle());
                i.putExtra("save_flag", m.getSaveFlag());
                ((Context) adapter.context).startActivity(i);
                break;
            }
            case 3: {
                BookmarkHolder holder = (BookmarkHolder) source;
                holder.listener.onClick((StockTrackerDataModel) data);
                break;
            }
            case 4: {
                ItemClickHolder holder = (ItemClickHolder) source;
                holder.listener.onItemClick(((GridModel) data).getItemID());
                break;
            }
            case 5: {
                // An empty API URL shows a toast and stops; otherwise the pass model and the
                // holder's course data go to MainActivity, so the holder's activity must be one.
                StudyPassDataModel m = (StudyPassDataModel) source;
                boolean emptyUrl = AppUtils.isEmpty(m.getApiUrl());
                StackCourseHolder holder = (StackCourseHolder) data;
                MainActivity activity = (MainActivity) holder.activity;
                if (!emptyUrl) {
                    activity.redirectToStackCourses(m, holder.courseData);
                } else {
                    Toast.makeText(activity, "Base Url is Empty", Toast.LENGTH_SHORT).show();
                }
                break;
            }
            case 6: {
                InstructorHolder holder = (InstructorHolder) source;
                holder.listener.openTeacherDetailsActivity(((InstructorDataItem) data).getId());
                break;
            }
            case 7: {
                OmrAttemptHolder holder = (OmrAttemptHolder) source;
                holder.listener.moveToQuestion((TestOmrAttemptModel) data);
                break;
            }

            case 8: {
                OmrAttemptHolderAlt holder = (OmrAttemptHolderAlt) source;
                holder.listener.moveToQuestion((TestOmrAttemptModel) data);
                break;
            }

            case 9: {
                TestSectionHolder holder = (TestSectionHolder) source;
                TestSectionServerModel m = (TestSectionServerModel) data;

                // A section opens only when getIsOptional() returns exactly "1"; any other value,
                // null included, shows the cant_open_section message.
                if ("1".equals(m.getIsOptional()))
                    holder.listener.swapSelectedTestSectionModel(m);
                else
                    Toast.makeText(holder.activity, holder.activity.getResources().getString(R.string.cant_open_section), Toast.LENGTH_SHORT).show();
                break;
            }
            case 10: {
                TestSeriesHolder o = (TestSeriesHolder) source;
                // The demo PDF button's own context builds and starts the viewer, and only the URL
                // extra is sent, with no title or save flag.
                Intent i = new Intent(((Button) o.binding.demoPdfButton).getContext(), PdfViewerActivity.class);
                i.putExtra("url", ((TestSeriesModel) data).getDemoPdfUrl());
                ((Button) o.binding.demoPdfButton).getContext().startActivity(i);
                break;
            }
            case 11:{
                TestSeriesBuyHandler h = (TestSeriesBuyHandler)source;
                TestSeriesModel m = (TestSeriesModel)data;

                // When requireLogin is set and a purchase listener exists, the purchase is
                // deferred behind a dialog through DeferredAction 16 over the handler and model;
                // otherwise buy runs at once with id, title and logo.
                if (h.requireLogin && h.purchaseListener != null){
                    DialogUtils.showDialog(v.getContext(), new DeferredAction(16, h, m));
                }else{
                    h.buy(m.getId(),m.getTitle(),m.getLogo());
                }

                break;
            }

            case 12: {
                com.android.billingclient.api.h_2 o = (com.android.billingclient.api.h_2) ((ScreenHolder) source).owner;
                TestSeriesModel m = (TestSeriesModel) data;
                TestSeriesCategoriesFragment fragment = (TestSeriesCategoriesFragment) o.b;
                // The series is stored in the fragment's view model before the move; isPaid is
                // turned into text by concatenation, for example 1 becomes "1".
                fragment.testSeriesViewModel.setSelectedTestSeries(m);
                fragment.moveToTestTitleFragment("" + m.isPaid());
                break;
            }

            case 13: {
                CategoryHolder o = (CategoryHolder) ((ScreenHolder) source).owner;
                TestSeriesModel m = (TestSeriesModel) data;
                // Unlike case 12, the selection goes into the shared store's view model, and the
                // TestSeriesWithCategory activity performs the move.
                TestSeriesStore.testSeriesViewModel.setSelectedTestSeries(m);
                ((TestSeriesWithCategory) o.activity).moveToTestTitleFragment("" + m.isPaid());
                break;
            }

            case 14: {
                BuyButtonHolder o = (BuyButtonHolder) source;
                if (AppConfig.isDisabled()) {
                    Toast.makeText(o.binding.container.getContext(), "This option isn't available", Toast.LENGTH_SHORT).show();
                } else {
                    // The app-events holder is created only when both payment key resources and a
                    // third string resource are non-empty; if any is blank it stays null and the
                    // event below is not logged.
                    CallbackHolder firebaseAnalytics = (AppUtils.isEmpty(AppUtils.getString(R.string.razorpay_api_key)) || AppUtils.isEmpty(AppUtils.getString(R.string.razorpay_secret_key)) || AppUtils.isEmpty(AppUtils.getString(2132017692))) ? null : CallbackHolder.forAppEvents(Appx.appContext);
                    // The event bundle records the series id and title with type "Test-Series".
                    Bundle B = new Bundle();
                    B.putString("id", ((TestSeriesModel) data).getId());
                    B.putString("type", "Test-Series");
                    B.putString("title", ((TestSeriesModel) data).getTitle());
                    if (firebaseAnalytics != null) {
                        firebaseAnalytics.logEvent(B, "BUY_NOW_CLICKED_TEST_SERIES");
                    }
                    // Always ends in a NullPointerException after the click is logged.
                    throw null;
                }
                break;
            }
            case 15: {
                TestPaperHolder holder = (TestPaperHolder) source;
                holder.fragment.viewModel.getTestTitleAttemptsCount(holder.fragment, (TestPaperModel) data, true);
                break;
            }
            // Cases 16 and 17 have identical bodies; putExtra compiles for the model only because
            // it is Parcelable or Serializable.
            case 16: {
                TestimonialHolder o = (TestimonialHolder) source;
                Intent i = new Intent(o.itemView.getContext(), ApprovedTestimonialsActivity.class);
                i.putExtra("testimonial", (TestimonialsDataModel) data);
                o.itemView.getContext().startActivity(i);
                break;
            }

            case 17: {
                TestimonialHolder o = (TestimonialHolder) source;
                Intent i = new Intent(o.itemView.getContext(), ApprovedTestimonialsActivity.class);
                i.putExtra("testimonial", (TestimonialsDataModel) data);
                o.itemView.getContext().startActivity(i);
                break;
            }

            case 18: {
                // The holder's adapter field is cast to MarketingAdapter, which handles the
                // notification.
                FolderCourseFlag f = (FolderCourseFlag) source;
                ((MarketingAdapter)f.adapter).onNotificationClick((MarketingNotification) data);
                break;

            }
            case 19:{
                TeacherCourseHolder h = (TeacherCourseHolder)source;
                TeacherPaidCourseModel m = (TeacherPaidCourseModel)data;
                // isPaid is compared as text, so a numeric 1 or the string "1" both count as paid;
                // a paid course goes to the next activity, and any other course is selected
                // through courseHandler and shown in the course detail fragment.
                if ("1".equals(String.valueOf(m.getIsPaid()))) {
                    ((UpTeacherDetailsActivity) h.activity).nextActivity(m.getId(), m.getTestSeriesId(), String.valueOf(m.getIsPaid()));
                }else{
                    h.courseHandler.select(m);
                    ((UpTeacherDetailsActivity)h.activity).moveToCourseDetailFragment();
                }
                break;
            }

            case 20:{
                CoursePriceHolder h = (CoursePriceHolder)source;
                ((EncryptedRecordDownloadListener)(CustomAppCompatActivity)h.activity).downloadOnClick((EncryptedRecordModel)data);
                break;
            }

            // The record's link is parsed as a URI and opened with ACTION_VIEW, so whichever
            // installed app handles that URI receives it.
            default: {
                ZoomHolder holder = (ZoomHolder) source;
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(((ZoomRecordModel) data).getZoomlink()));
                holder.context.startActivity(intent);
                break;
            }
        }
    }
}
