/*
 * Lists the tests of a series as cards and routes each card's buttons to the screen that owns the
 * adapter. Every constructor casts the context to CommonListener, which supplies the please-wait
 * dialog. Each constructor also keeps a listener that reports whether a test paper is present and
 * handles selecting, reattempting and counting attempts. The button label and the reattempt button
 * follow the completed and attempted flags, but only when the listener reports the paper present.
 * The PDF button opens a viewer activity directly.
 */
package com.tornevo.core.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.tornevo.core.R;
import com.tornevo.core.activity.PdfViewerActivity;
import com.tornevo.core.listener.CommonListener;
import com.tornevo.core.listener.TestAttemptListener;
import com.tornevo.core.listener.TestTitleFragmentListener;
import com.tornevo.core.model.TestSeriesModel;
import com.tornevo.core.model.TestTitleModel;
import com.tornevo.core.utils.AppUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import timber.log.Timber;

public class TestTitleAdapter extends RecyclerView.Adapter<TestTitleAdapter.SingleItemRowHolder> {

    public static final String TAG = "TestTitleAdapter";

    private List<TestTitleModel> testTitleModelList;
    private CommonListener commonListener;
    private TestTitleAdapterListener testTitleFragmentListener;
    private Context activity;
    private String isPurchased;
    /**
     * Source of the logo drawn on each card; when it is null, no logo is loaded.
     */
    private TestSeriesModel testSeriesModel = null;

    public TestTitleAdapter(Context activity, TestTitleFragmentListener testTitleFragmentListener,
                            List<TestTitleModel> testTitleModelList) {
        // The context must implement CommonListener, or this cast throws ClassCastException.
        this.commonListener = (CommonListener) activity;
        this.testTitleModelList = testTitleModelList;
        this.activity = activity;
        this.testTitleFragmentListener = testTitleFragmentListener;
    }

    public TestTitleAdapter(Context activity, TestTitleFragmentListener testTitleFragmentListener,
                            List<TestTitleModel> testTitleModelList, TestSeriesModel testSeriesModel) {
        this.commonListener = (CommonListener) activity;
        this.testTitleModelList = testTitleModelList;
        this.activity = activity;
        this.testTitleFragmentListener = testTitleFragmentListener;
        this.testSeriesModel = testSeriesModel;
    }

    public TestTitleAdapter(Context activity, TestTitleFragmentListener testTitleFragmentListener,
                            List<TestTitleModel> testTitleModelList, String isPurchased) {
        this.commonListener = (CommonListener) activity;
        this.testTitleModelList = testTitleModelList;
        this.activity = activity;
        this.testTitleFragmentListener = testTitleFragmentListener;
        this.isPurchased = isPurchased;
    }

    /**
     * Rows added page by page (setup starts the list empty); each row asks the listener for the
     * attempts check, so the attempt listener is that same screen.
     */
    public TestTitleAdapter(Context activity, TestTitleAdapterListener testTitleAdapterListener, TestSeriesModel testSeriesModel,
                            TestAttemptListener testAttemptListener, String isPurchased) {
        // testTitleModelList is not assigned here. setup or setItems must therefore run before
        // addItems, getItems or the first layout pass, which calls getItemCount.
        this.commonListener = (CommonListener) activity;
        this.activity = activity;
        this.testTitleFragmentListener = testTitleAdapterListener;
        this.testSeriesModel = testSeriesModel;
        this.isPurchased = isPurchased;
    }

    public void setup() {
        // Replaces any current list with an empty mutable one, so earlier rows are dropped. It
        // does not notify the view.
        testTitleModelList = new ArrayList<>();
    }

    public List<TestTitleModel> getItems() {
        return testTitleModelList;
    }

    public void setItems(List<TestTitleModel> items) {
        // Keeps the caller's list by reference without notifying. addItems later appends into that
        // same list, so it must support addAll.
        testTitleModelList = items;
    }

    public void addItems(List<TestTitleModel> items) {
        // Appends into the current list, which must already exist, then rebinds every row.
        testTitleModelList.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Caches the views of one test card; each view is looked up once here and reused across binds.
     */
    public class SingleItemRowHolder extends RecyclerView.ViewHolder {
        private ImageView image;
        private TextView name, subtitle, questions, marks, minutes, attemptText, attempts;
        private LinearLayout solution, report, attempt, viewPdf, reattempt;
        private CardView mainCard;
        private View space;
        private ImageView lock;

        public SingleItemRowHolder(View view) {
            super(view);
            this.image = view.findViewById(R.id.image);
            this.name = view.findViewById(R.id.name);
            this.subtitle = view.findViewById(R.id.subtitle);
            this.questions = view.findViewById(R.id.questions);
            this.marks = view.findViewById(R.id.marks);
            this.minutes = view.findViewById(R.id.minutes);
            this.solution = view.findViewById(R.id.solution);
            this.report = view.findViewById(R.id.report);
            this.attempt = view.findViewById(R.id.attempt);
            this.reattempt = view.findViewById(R.id.reattempt);
            this.attemptText = view.findViewById(R.id.attempt_text);
            this.attempts = view.findViewById(R.id.attmepts);
            this.space = view.findViewById(R.id.space);
            this.viewPdf = view.findViewById(R.id.view_pdf);
            this.mainCard = view.findViewById(R.id.main_card);
            this.lock=view.findViewById(R.id.lock);
        }
    }

    @NonNull
    @Override
    public TestTitleAdapter.SingleItemRowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.element_test_title, parent, false);
        return new TestTitleAdapter.SingleItemRowHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TestTitleAdapter.SingleItemRowHolder holder, int position) {
        TestTitleModel singleItem = testTitleModelList.get(position);

        holder.name.setText(singleItem.getTitle());
        // The subtitle also receives the title but is hidden on every bind.
        holder.subtitle.setText(singleItem.getTitle());
        holder.subtitle.setVisibility(View.GONE);
        holder.questions.setText(singleItem.getQuestions() + " " + activity.getResources().getString(R.string.questions));
        holder.marks.setText(singleItem.getMarks() + " " + activity.getResources().getString(R.string.marks));
        holder.minutes.setText(singleItem.getTime() + " " + activity.getResources().getString(R.string.minutes));
        setAttempts(holder, position, singleItem);
        holder.attempts.setVisibility(View.GONE);
        // The label is chosen by checks in order. Completed with the paper present reads view
        // results; otherwise attempted with the paper present reads resume test; anything else
        // reads attempt. For example, an attempted test whose paper is absent shows attempt.
        if (singleItem.isCompleted() && testTitleFragmentListener.isTestPaperPresent(singleItem)) {
            holder.attemptText.setText(activity.getResources().getString(R.string.view_results));
        } else if (singleItem.isAttempted() && testTitleFragmentListener.isTestPaperPresent(singleItem)) {
            holder.attemptText.setText(activity.getResources().getString(R.string.resume_test));
        }
        else {
            holder.attemptText.setText(activity.getResources().getString(R.string.attempt));
        }

        if (testSeriesModel != null) {
            Glide.with(activity).load(testSeriesModel.getLogo()).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.image);
        }

        // A new listener is set on each bind, so a reused card acts on its current item. Only a
        // completed test with its paper present goes straight to results in mode 3 behind the wait
        // dialog. Every other case, including a card labelled resume test, asks the listener for
        // the attempts count with false.
        holder.attempt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Timber.e("testSeriesViewModel.isTestAttemptPresent(testTitleModel) :" + testTitleFragmentListener.isTestPaperPresent(singleItem));
                if (singleItem.isCompleted() && testTitleFragmentListener.isTestPaperPresent(singleItem)) {
                    commonListener.showPleaseWaitDialog();
                    testTitleFragmentListener.setTestMode(3);
                    testTitleFragmentListener.selectTestTitle(singleItem);
                } else {
                    testTitleFragmentListener.getTestAttemptsCount(singleItem, false);
                }
            }
        });

        // Reattempt uses the same attempted-and-present check as the resume label, without regard
        // to the completed flag.
        if (singleItem.isAttempted() && testTitleFragmentListener.isTestPaperPresent(singleItem)) {
            holder.reattempt.setVisibility(View.VISIBLE);
        } else {
            holder.reattempt.setVisibility(View.GONE);
        }

        // The PDF button needs a non-null, non-empty URL. The spacer is shown and hidden together
        // with it.
        if (singleItem.getPdfUrl() != null && singleItem.getPdfUrl().length() > 0) {
            holder.space.setVisibility(View.VISIBLE);
            holder.viewPdf.setVisibility(View.VISIBLE);
        } else {
            holder.space.setVisibility(View.GONE);
            holder.viewPdf.setVisibility(View.GONE);
        }

        holder.reattempt.setOnClickListener(view -> {
            // The wait dialog opens before the listener is handed the test to reattempt.
            commonListener.showPleaseWaitDialog();
            testTitleFragmentListener.reattemptTest(singleItem);
        });

        holder.viewPdf.setOnClickListener(view -> {
            openPDF(singleItem);
        });

    }

    private void onViewClick(TestTitleModel model, View view) {
        onClick(model);
    }

    /**
     * Starts PdfViewerActivity with the title, save_flag and url extras taken from the row's
     * model.
     */
    private void openPDF(TestTitleModel model) {
        Intent intent = new Intent(activity, PdfViewerActivity.class);
        intent.putExtra("title", model.getTitle());
        intent.putExtra("save_flag", model.getSaveFlag());
        intent.putExtra("url", model.getPdfUrl());
        activity.startActivity(intent);
    }

    private void onClick(TestTitleModel model) {
        if (AppUtil.isNetworkAvailable(activity)) {
            commonListener.showPleaseWaitDialog();
            if (model.isCompleted()) {
                testTitleFragmentListener.setTestMode(3);
            } else if (model.isAttempted()) {
                testTitleFragmentListener.setTestMode(2);
            } else {
                testTitleFragmentListener.setTestMode(1);
            }
            testTitleFragmentListener.selectTestTitle(model);
        } else {
            Toast.makeText(activity, activity.getResources().getString(R.string.no_connection), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Rebinds all rows after the caller has changed the items in place.
     */
    public void updateList() {
        notifyDataSetChanged();
    }

    /**
     * Builds the attempts label from the row's id, its position and the time since a fixed date.
     * Each label ends with the localized attempts word.
     */
    public void setAttempts(TestTitleAdapter.SingleItemRowHolder holder, int position, TestTitleModel model) {

        // Displayed attempt count grows with the days elapsed since a fixed start date
        Date date = Calendar.getInstance().getTime();
        // If parsing fails, date keeps the current time set just above, so the difference comes
        // from two nearly equal times.
        try {
            date = new SimpleDateFormat("dd/MM/yyyy").parse("01/06/2020");
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Even positions multiply the difference by 2245 and odd ones by 2276. For example, a
        // dateDiff of 10 gives 22450 for row 0 and 22760 for row 1.
        long attempts = AppUtil.dateDiff(date, Calendar.getInstance().getTime()) * (position % 2 == 0 ? 2245L : 2276L);
        // The id must parse as a long, or binding throws NumberFormatException. With id 5 and the
        // 22450 above, total is 22455.
        long total = Long.parseLong(model.getId()) + attempts;
        // Once the added part reaches 100000, the label is a fixed text instead of the total. For
        // example, a dateDiff of 45 on an even row gives 101025.
        if (attempts >= 100000L) {
            holder.attempts.setText("2131952472 " + activity.getResources().getString(R.string.attempts));
        } else {
            holder.attempts.setText(String.valueOf(total) + " " + activity.getResources().getString(R.string.attempts));
        }
    }

    @Override
    public int getItemCount() {
        // Needs the list set by a constructor, setup or setItems.
        return testTitleModelList.size();
    }

}
