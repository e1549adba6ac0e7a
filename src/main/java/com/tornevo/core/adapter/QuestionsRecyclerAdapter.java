/*
 * Shows a test's questions for one attempt category (correct, wrong or unattempted), each row with
 * a question number tinted by that category and the question text in the original or translated
 * language. The owning TestAttemptListFragment supplies the language choice, which is read when a
 * row binds and again when its button is clicked. The ResultListener receives the chosen question
 * model so it can show the full solution. When translatedQuestions is given it must line up index
 * by index with questions.
 */
package com.tornevo.core.adapter;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.tornevo.core.R;
import com.tornevo.core.communication.AttemptType;
import com.tornevo.core.fragment.TestAttemptListFragment;
import com.tornevo.core.listener.ResultListener;
import com.tornevo.core.model.TestQuestionModel;

import java.util.List;

import timber.log.Timber;

class QuestionsRecyclerAdapter extends RecyclerView.Adapter<QuestionsRecyclerAdapter.QuestionsViewHolder> {

    private Context context;
    /**
     * One category for the whole adapter, so every row gets the same tint in onBindViewHolder.
     */
    private AttemptType type;
    private ResultListener listener;
    private TestAttemptListFragment testAttemptListFragment;
    private List<TestQuestionModel> questions;
    private List<TestQuestionModel> translatedQuestions;

    public QuestionsRecyclerAdapter(Context context, TestAttemptListFragment testAttemptListFragment, AttemptType type, ResultListener listener, List<TestQuestionModel> questions, List<TestQuestionModel> translatedQuestions) {
        this.context = context;
        this.type = type;
        this.listener = listener;
        this.testAttemptListFragment = testAttemptListFragment;
        this.questions = questions;
        this.translatedQuestions = translatedQuestions;
    }

    @Override
    public QuestionsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.quiz_attempt_list_content, parent, false);

        return new QuestionsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(QuestionsViewHolder holder, int position) {
        TestQuestionModel question=this.questions.get(position);

        TestQuestionModel translatedQuestion = null;
        // Indexed by the same position as questions, so a translated list shorter than questions
        // throws IndexOutOfBoundsException here.
        if (this.translatedQuestions != null)
            translatedQuestion = this.translatedQuestions.get(position);

        // The placeholder prompt is set first because holders are recycled; it stays when the
        // chosen language's text is null or empty, for example when the translation flag is on but
        // the translated text is "".
        holder.qText.setText(context.getResources().getString(R.string.tap_here_to_view_full_solution));

        String qText = question.getQuestion();
        String translatedQText = "";
        if (translatedQuestion != null)
            translatedQText = translatedQuestion.getQuestion();

        // Only the selected language is tried, with no fallback to the other one: with the flag on
        // and an empty translation, the placeholder shows even if the original text exists.
        if (this.testAttemptListFragment.getChangeSolutionLanguage()) {
            if (translatedQText != null && !translatedQText.isEmpty()) {
                holder.qText.setText(Html.fromHtml(translatedQuestion.getQuestion()));
            }
        } else {
            if (qText != null && !qText.isEmpty()) {
                holder.qText.setText(Html.fromHtml(question.getQuestion()));
            }
        }

        holder.qNo.setText(String.valueOf(question.getQuestionNumber()));

        // setBackgroundTintList exists only from API 21, so on older devices the number keeps the
        // layout's default background.
        if (Build.VERSION.SDK_INT >= 21) {
            switch (type) {
                case correct:
                    holder.qNo.setBackgroundTintList(ContextCompat.getColorStateList(context, R.color.green_500));
                    break;
                case wrong:
                    holder.qNo.setBackgroundTintList(ContextCompat.getColorStateList(context, R.color.red_500));
                    break;
                case unattempted:
                    holder.qNo.setBackgroundTintList(ContextCompat.getColorStateList(context, R.color.grey_40));
                    break;
            }
        }

        // Copied into an effectively final local so the lambda below can capture it.
        TestQuestionModel finalTranslatedQuestion = translatedQuestion;
        holder.viewFullSol.setOnClickListener(view -> {
            Timber.e("Test : " + question.toString() + " " + position);
            if (listener != null) {
                // The flag is read again at click time, so toggling the language after binding
                // changes which model is sent, without rebinding the row.
                if (this.testAttemptListFragment.getChangeSolutionLanguage()) {
                    listener.OnFullSolutionClick(finalTranslatedQuestion);
                } else {
                    listener.OnFullSolutionClick(question);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return questions != null ? questions.size() : 0;
    }

    public class QuestionsViewHolder extends RecyclerView.ViewHolder {

        TextView qNo, qText;
        Button viewFullSol;

        public QuestionsViewHolder(View itemView) {
            super(itemView);
            qNo = (TextView) itemView.findViewById(R.id.attempt_question_number);
            qText = (TextView) itemView.findViewById(R.id.question_solution);
            viewFullSol = (Button) itemView.findViewById(R.id.full_solution);
        }

    }

    /**
     * True when q is non-null and at least one of its three image links is non-empty; a null link
     * counts as absent.
     */
    boolean hasImageQuestion(TestQuestionModel q) {
        return q != null && ((q.getImageLink1() != null && !q.getImageLink1().isEmpty()) || (q.getImageLink2() != null && !q.getImageLink2().isEmpty()) || (q.getImageLink3() != null && !q.getImageLink3().isEmpty()));
    }

}
