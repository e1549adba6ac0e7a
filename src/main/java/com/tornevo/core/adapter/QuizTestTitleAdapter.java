/*
 * Binds a series' tests to rows showing question, mark and minute counts, a main button whose
 * label and effect depend on the test's state, and a PDF button shown only when the test has a PDF
 * URL. Whether this phone keeps the test's sheet is asked of
 * TestTitleFragmentListener.isTestPaperPresent at bind time. That answer, combined with
 * isCompleted and isAttempted, picks one of three modes. A tap on the main button needs a network
 * connection, then in turn logs a lead with the current date, shows the activity's wait dialog,
 * sets the mode and selects the test.
 */
package com.tornevo.core.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.tornevo.core.R;
import com.tornevo.core.activity.PdfViewerActivity;
import com.tornevo.core.listener.CommonListener;
import com.tornevo.core.listener.TestTitleFragmentListener;
import com.tornevo.core.model.NewQuizDataItem;
import com.tornevo.core.model.TestTitleModel;
import com.tornevo.core.utils.AppUtil;

import java.util.List;

/**
 * Lists the tests of a quiz series. A row's button opens its test at once, with no attempts check:
 * the results of a completed test or the started paper of an attempted one when this phone keeps
 * its sheet, else a new attempt. It also tells the screen of the user's interest as a lead.
 */
public class QuizTestTitleAdapter extends RecyclerView.Adapter<QuizTestTitleAdapter.TitleViewHolder> {

    private final Activity activity;
    private final CommonListener commonListener;
    private final TestTitleFragmentListener testTitleFragmentListener;
    private final List<TestTitleModel> testTitleModelList;
    private final NewQuizDataItem quizDataItem;

    /** The activity must implement CommonListener. */
    public QuizTestTitleAdapter(Activity activity, TestTitleFragmentListener testTitleFragmentListener,
                                List<TestTitleModel> testTitleModelList, NewQuizDataItem quizDataItem) {
        this.activity = activity;
        // The cast happens at construction, so an activity that does not implement CommonListener
        // fails here with ClassCastException rather than at the first tap.
        this.commonListener = (CommonListener) activity;
        this.testTitleFragmentListener = testTitleFragmentListener;
        this.testTitleModelList = testTitleModelList;
        this.quizDataItem = quizDataItem;
    }

    static class TitleViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView name, questions, marks, minutes, attemptText;
        LinearLayout attempt, reattempt, viewPdf;
        View attempts, space;

        TitleViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.image);
            name = view.findViewById(R.id.name);
            questions = view.findViewById(R.id.questions);
            marks = view.findViewById(R.id.marks);
            minutes = view.findViewById(R.id.minutes);
            attemptText = view.findViewById(R.id.attempt_text);
            attempt = view.findViewById(R.id.attempt);
            reattempt = view.findViewById(R.id.reattempt);
            viewPdf = view.findViewById(R.id.view_pdf);
            attempts = view.findViewById(R.id.attmepts);
            space = view.findViewById(R.id.space);
        }
    }

    @NonNull
    @Override
    public TitleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TitleViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.element_test_title, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull TitleViewHolder holder, int position) {
        TestTitleModel test = testTitleModelList.get(position);
        holder.name.setText(test.getTitle());
        holder.questions.setText(test.getQuestions() + " " + activity.getString(R.string.questions));
        holder.marks.setText(test.getMarks() + " " + activity.getString(R.string.marks));
        holder.minutes.setText(test.getTime() + " " + activity.getString(R.string.minutes));
        // Read once per bind and captured by the click handler, so a sheet saved or removed after
        // binding is not noticed until the row is rebound.
        boolean hasSheet = testTitleFragmentListener.isTestPaperPresent(test);
        // Completed outranks attempted, and both need the local sheet. For example, a completed
        // test with no sheet on this phone shows the plain attempt label.
        holder.attemptText.setText(test.isCompleted() && hasSheet ? R.string.view_results : test.isAttempted() && hasSheet ? R.string.resume_test : R.string.attempt);
        // The attempts counter and the reattempt button are always hidden in this list.
        holder.attempts.setVisibility(View.GONE);
        holder.reattempt.setVisibility(View.GONE);
        // Null and empty URLs both hide the PDF button and the space before it.
        boolean hasPdf = test.getPdfUrl() != null && !test.getPdfUrl().isEmpty();
        holder.space.setVisibility(hasPdf ? View.VISIBLE : View.GONE);
        holder.viewPdf.setVisibility(hasPdf ? View.VISIBLE : View.GONE);
        // Every row shows the series logo, not an image of its own.
        Glide.with(activity).load(quizDataItem.getLogo()).placeholder(R.drawable.ic_test_series).into(holder.image);

        holder.attempt.setOnClickListener(v -> {
            // An offline tap stops here with a toast, before any lead is logged or the dialog is
            // shown.
            if (!AppUtil.isNetworkAvailable(activity)) {
                Toast.makeText(activity, R.string.no_connection, Toast.LENGTH_SHORT).show();
                return;
            }
            testTitleFragmentListener.insertLead(AppUtil.getDate(System.currentTimeMillis()));
            commonListener.showPleaseWaitDialog();
            // The mode mirrors the label choice above: 3 goes with view results, 2 with resume
            // test, and 1 with a new attempt.
            testTitleFragmentListener.setTestMode(test.isCompleted() && hasSheet ? 3 : test.isAttempted() && hasSheet ? 2 : 1);
            // Called last, so the test is selected with its mode already set.
            testTitleFragmentListener.selectTestTitle(test);
        });
        // Unlike the main button, this one makes no network check before opening the viewer.
        holder.viewPdf.setOnClickListener(v -> activity.startActivity(new Intent(activity, PdfViewerActivity.class)
                .putExtra("title", test.getTitle()).putExtra("save_flag", test.getSaveFlag()).putExtra("url", test.getPdfUrl())));
    }

    @Override
    public int getItemCount() {
        return testTitleModelList.size();
    }
}
