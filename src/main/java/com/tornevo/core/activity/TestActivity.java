/*
 * Runs one attempt at the test chosen in TestSeriesViewModel, which also holds the mode and stores
 * the paper. Mode 1 fetches the questions, saves a new paper and switches to mode 2, so a restart
 * resumes it instead of starting again. Submitting sends the choices, stores the correct answers
 * and the score, and switches to mode 3. show() draws one question from the paper, and
 * updateOptionState edits the paper's choices and saves them after every change.
 */
package com.tornevo.core.activity;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.tornevo.core.R;
import com.tornevo.core.adapter.TestSeriesOptionAdapter;
import com.tornevo.core.adapter.TestSeriesOptionsResultAdapter;
import com.tornevo.core.fragment.TestTopScorersFragment;
import com.tornevo.core.model.TestOptionModel;
import com.tornevo.core.model.TestPaperModel;
import com.tornevo.core.model.TestQuestionModel;
import com.tornevo.core.model.TestTitleModel;
import com.tornevo.core.retrofit.RetrofitClient;
import com.tornevo.core.viewmodel.TestSeriesViewModel;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The selected test, one question at a time. Mode 1 starts a new attempt with the backend's
 * questions, 2 resumes the stored paper and 3 shows its result. Each choice is kept in the paper at
 * once; submitting sends the choices and shows the right and wrong options and the top scorers.
 */
public class TestActivity extends CustomAppCompatActivity {

    private TestSeriesViewModel testSeriesViewModel;
    private TestTitleModel testTitle;
    private TestPaperModel paper;
    /**
     * Zero-based index of the question on screen; Previous and Next move it by one.
     */
    private int current;
    private TextView score, questionNumber, question;
    private RecyclerView options;
    private Button previous, next, submit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        score = findViewById(R.id.score);
        questionNumber = findViewById(R.id.question_number);
        question = findViewById(R.id.question);
        options = findViewById(R.id.options);
        previous = findViewById(R.id.previous);
        next = findViewById(R.id.next);
        submit = findViewById(R.id.submit);
        // The views are wired before any loading, because the stored-paper branch calls show() at
        // once and show() needs them.
        options.setLayoutManager(new LinearLayoutManager(this));
        previous.setOnClickListener(v -> show(current - 1));
        next.setOnClickListener(v -> show(current + 1));
        submit.setOnClickListener(v -> submit());

        testSeriesViewModel = ViewModelProviders.of(this).get(TestSeriesViewModel.class);
        testTitle = testSeriesViewModel.getSelectedTestTitle();
        setTitle(testTitle.getTitle());
        // Any other mode reads the stored paper; the completed flag on the paper, not the mode
        // number, decides between the result and question 1.
        if (testSeriesViewModel.getTestMode() == 1) {
            fetchQuestions();
        } else {
            paper = testSeriesViewModel.getTestAttemptPresent(testTitle);
            if (paper.isCompleted())
                showResult();
            else
                show(0);
        }
    }

    private void fetchQuestions() {
        RetrofitClient.getInstance().getApi().getTestQuestions(TestSeriesViewModel.headers(), testTitle.getId()).enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                // A null from TestSeriesViewModel.body counts as a failed fetch; fail() gets the
                // response so that a 403 can be recognised.
                JsonObject body = TestSeriesViewModel.body(response);
                if (body == null) {
                    fail(response);
                    return;
                }
                paper = new TestPaperModel(testTitle.getId(), new Gson().fromJson(body.get("data"),
                        new TypeToken<List<TestQuestionModel>>() {
                        }.getType()));
                // The paper is saved before the mode becomes 2, so a restart from here finds this
                // attempt rather than fetching a new one.
                testSeriesViewModel.saveTestPaper(paper);
                testSeriesViewModel.setTestMode(2);
                show(0);
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                fail(null);
            }
        });
    }

    /** Attempts used up (403) or no answer: says so and closes the test. */
    private void fail(Response<JsonElement> response) {
        // Only HTTP 403 counts as the attempt limit; a null response means the call itself failed.
        boolean limit = response != null && response.code() == 403;
        Toast.makeText(this, limit ? R.string.test_series_count_limit : R.string.no_connection, Toast.LENGTH_SHORT).show();
        // With no paper yet (the fetch failed) or at the limit, the screen closes; a failed submit
        // leaves the paper loaded and the test open, so it can be sent again.
        if (paper == null || limit)
            finish();
    }

    private void show(int index) {
        // The caller keeps the index in range: with 10 questions, Previous is disabled at index 0
        // and Next at index 9.
        current = index;
        List<TestQuestionModel> questions = paper.getQuestions();
        TestQuestionModel model = questions.get(index);
        // Each option's selected flag is rebuilt from the choices stored for this question, so
        // returning to a question shows what was picked before.
        for (TestOptionModel option : model.getOptions())
            option.setSelected(paper.getChosen(model.getId()).contains(option.getOptionNumber()));
        questionNumber.setText(getString(R.string.question_of, index + 1, questions.size()));
        question.setText(Html.fromHtml(model.getQuestion()));
        options.setAdapter(paper.isCompleted()
                ? new TestSeriesOptionsResultAdapter(model.getOptions(), this, model.getAnswers())
                : new TestSeriesOptionAdapter(model.getOptions(), null, false, this, model));
        previous.setEnabled(index > 0);
        next.setEnabled(index < questions.size() - 1);
        submit.setVisibility(paper.isCompleted() ? View.GONE : View.VISIBLE);
    }

    /** Option n of the question is now chosen or not; a single-choice question keeps one. */
    public void updateOptionState(TestQuestionModel testQuestionModel, int optionNumber, boolean selected) {
        List<Integer> chosen = paper.getChosen(testQuestionModel.getId());
        // Question type "1" holds a single choice: choosing 3 while [2] is held clears the list,
        // then adds 3, giving [3]; any other type gives [2, 3].
        if (selected && testQuestionModel.getQuestionType().equals("1"))
            chosen.clear();
        // Removing first keeps duplicates out: choosing an option again still leaves one entry,
        // and unchoosing it removes it.
        chosen.remove(Integer.valueOf(optionNumber));
        if (selected)
            chosen.add(optionNumber);
        // Each change is saved at once, so a restarted screen resumes with the same choices.
        testSeriesViewModel.saveTestPaper(paper);
    }

    private void submit() {
        showPleaseWaitDialog();
        RetrofitClient.getInstance().getApi().submitTest(TestSeriesViewModel.headers(), testTitle.getId(),
                new Gson().toJson(paper.getChosen())).enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                dismissPleaseWaitDialog();
                JsonObject body = TestSeriesViewModel.body(response);
                if (body == null) {
                    fail(response);
                    return;
                }
                // "answers" is keyed by question id; each question gets its list of correct option
                // numbers from it.
                JsonObject correct = body.getAsJsonObject("answers");
                for (TestQuestionModel model : paper.getQuestions())
                    model.setAnswers(new Gson().fromJson(correct.get(model.getId()), new TypeToken<List<Integer>>() {
                    }.getType()));
                paper.setResult(body.get("score").getAsInt(), body.get("total").getAsInt());
                testSeriesViewModel.saveTestPaper(paper);
                // Mode 3 is set after the result is saved, so reopening reads the stored paper
                // instead of fetching new questions.
                testSeriesViewModel.setTestMode(3);
                showResult();
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                dismissPleaseWaitDialog();
                fail(null);
            }
        });
    }

    private void showResult() {
        score.setText(getString(R.string.test_score, paper.getScore(), paper.getTotal()));
        score.setVisibility(View.VISIBLE);
        show(0);
        // The top scorers for this test fill R.id.top_scorers_container.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.top_scorers_container, new TestTopScorersFragment(testTitle.getId()))
                .commit();
    }
}
