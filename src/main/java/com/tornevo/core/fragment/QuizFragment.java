/*
 * The view is wired first, then the questions are requested with the stored token and user id. A
 * reply with at least one question starts at index 0 and saves both quiz and questions. Each Next
 * click scores the checked option against that question's answer and advances until the last
 * question; there the score is posted and the overview takes this fragment's place. current and
 * score live only in this instance and are not saved to the bundle.
 */
package com.tornevo.core.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.tornevo.core.R;
import com.tornevo.core.communication.QuizQuestionsResponse;
import com.tornevo.core.model.QuizQuestionsModel;
import com.tornevo.core.model.QuizTitleModel;
import com.tornevo.core.retrofit.RetrofitClient;
import com.tornevo.core.utils.AppUtil;
import com.tornevo.core.utils.FragmentHelper;
import com.tornevo.core.utils.LoginManager;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Plays one quiz: its questions from the backend one at a time, then the score in
 * QuizOverviewFragment, which takes this fragment's place. The questions are kept under
 * CURRENT_QUIZ_DATA and the quiz under CURRENT_QUIZ_MODEL.
 */
public class QuizFragment extends Fragment {

    public static final String TAG = "QuizFragment";

    private final String exam;
    private final String quizId;
    /**
     * Container id that the overview fragment is added into when the quiz ends.
     */
    private final int fragmentContainer;
    /**
     * Chooses which QuizOverviewFragment constructor is used at the end.
     */
    private final boolean fromVideo;

    private LoginManager loginManager;
    private QuizTitleModel quiz;
    private List<QuizQuestionsModel> questions;
    /**
     * Index of the question on screen; only show sets it.
     */
    private int current;
    /**
     * Count of correct answers; starts at zero and grows by at most one per Next click.
     */
    private int score;

    private TextView quizTitle, questionNumber, question;
    private RadioGroup options;
    private Button next;

    public QuizFragment(String exam, String quizId, int fragmentContainer, boolean fromVideo) {
        this.exam = exam;
        this.quizId = quizId;
        this.fragmentContainer = fragmentContainer;
        this.fromVideo = fromVideo;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_quiz, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        quizTitle = view.findViewById(R.id.quiz_title);
        questionNumber = view.findViewById(R.id.question_number);
        question = view.findViewById(R.id.question);
        options = view.findViewById(R.id.options);
        next = view.findViewById(R.id.next);
        next.setOnClickListener(v -> answer());
        // The token and user id it gives are used both for fetching the questions and for posting
        // the attempt.
        loginManager = new LoginManager(requireContext());
        // When offline, only a toast shows, no request is made, and nothing retries later.
        if (!AppUtil.isNetworkAvailable(requireContext())) {
            Toast.makeText(getContext(), R.string.no_connection, Toast.LENGTH_SHORT).show();
            return;
        }
        RetrofitClient.getInstance().getApi().getQuizQuestions(loginManager.gettoken(), loginManager.getuserid(), exam, quizId)
                .enqueue(new Callback<QuizQuestionsResponse>() {
                    @Override
                    public void onResponse(@NonNull Call<QuizQuestionsResponse> call, @NonNull Response<QuizQuestionsResponse> response) {
                        // A reply can arrive after the fragment is removed; then getContext and
                        // the views can no longer be used, so it is ignored.
                        if (!isAdded()) return;
                        if (!response.isSuccessful() || response.body() == null) {
                            Toast.makeText(getContext(), R.string.server_error, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // getQuiz is passed on unchecked; start checks only the questions.
                        start(response.body().getQuiz(), response.body().getData());
                    }

                    @Override
                    public void onFailure(@NonNull Call<QuizQuestionsResponse> call, @NonNull Throwable t) {
                        if (isAdded())
                            Toast.makeText(getContext(), R.string.server_error, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void start(QuizTitleModel quiz, List<QuizQuestionsModel> questions) {
        // With null or empty questions, only a toast shows: quiz and questions stay unset and the
        // Next button is not made visible here.
        if (questions == null || questions.isEmpty()) {
            Toast.makeText(getContext(), R.string.no_data_available, Toast.LENGTH_SHORT).show();
            return;
        }
        this.quiz = quiz;
        this.questions = questions;
        // Both values are saved as JSON in one edit, before the first question is shown.
        AppUtil.getAppPreferences(requireContext()).edit()
                .putString("CURRENT_QUIZ_DATA", new Gson().toJson(questions))
                .putString("CURRENT_QUIZ_MODEL", new Gson().toJson(quiz))
                .apply();
        quizTitle.setText(quiz.getTitle());
        next.setVisibility(View.VISIBLE);
        show(0);
    }

    private void show(int index) {
        current = index;
        QuizQuestionsModel q = questions.get(index);
        // Numbers shown are 1-based: with 10 questions, index 0 reads as 1 of 10.
        questionNumber.setText(getString(R.string.quiz_question_of, index + 1, questions.size()));
        question.setText(q.getQuestion());
        // Clearing the previous choice means a question left unanswered scores as wrong.
        options.clearCheck();
        String[] texts = {q.getOption1(), q.getOption2(), q.getOption3(), q.getOption4(), q.getOption5()};
        for (int i = 0; i < texts.length; i++) {
            // Expects the RadioGroup's first five children to be RadioButtons, in option order.
            RadioButton option = (RadioButton) options.getChildAt(i);
            option.setText(texts[i]);
            // A null or blank option hides its button, so a question with four options shows four
            // buttons.
            option.setVisibility(texts[i] == null || texts[i].trim().isEmpty() ? View.GONE : View.VISIBLE);
        }
        // Only the last index gets the submit label; with 5 questions, that is index 4.
        next.setText(index == questions.size() - 1 ? R.string.quiz_submit : R.string.quiz_next);
    }

    /** Scores the chosen option (none chosen counts as wrong), then shows the next question or the result. */
    private void answer() {
        // With nothing checked the id is -1, findViewById returns null, indexOfChild gives -1, and
        // chosen becomes 0. With the third button checked, the index is 2 and chosen is 3.
        int chosen = options.indexOfChild(options.findViewById(options.getCheckedRadioButtonId())) + 1;
        // The comparison is on text, so an answer counts only if it is stored as the option's
        // 1-based number, such as "3".
        if (String.valueOf(chosen).equals(questions.get(current).getAnswer())) score++;
        // If any question remains, move on; the attempt is posted only once, after the last
        // question.
        if (current + 1 < questions.size()) {
            show(current + 1);
            return;
        }
        // The result of the post is only logged, and the overview opens right away without waiting
        // for it.
        RetrofitClient.getInstance().getApi().postQuizAttempt(loginManager.gettoken(), loginManager.getuserid(), quizId, score)
                .enqueue(new Callback<JsonElement>() {
                    @Override
                    public void onResponse(@NonNull Call<JsonElement> call, @NonNull Response<JsonElement> response) {
                        Log.e(TAG, "Attempt " + (response.isSuccessful() ? "saved" : "refused"));
                    }

                    @Override
                    public void onFailure(@NonNull Call<JsonElement> call, @NonNull Throwable t) {
                        Log.e(TAG, "Attempt not saved", t);
                    }
                });
        // From a video, the quiz id is parsed to an int, which throws NumberFormatException if
        // quizId is not numeric.
        Fragment overview = fromVideo
                ? new QuizOverviewFragment(score, questions.size(), true, quiz.getTitle(), Integer.parseInt(quizId))
                : new QuizOverviewFragment(score, questions.size(), quiz.getTitle(), fragmentContainer);
        // The back stack is popped first, then the overview is added to the same container under
        // QuizOverviewFragment.TAG.
        FragmentHelper.PopBackStack(getContext());
        FragmentHelper.AddFragment(getContext(), fragmentContainer, overview, QuizOverviewFragment.TAG);
    }
}
