/*
 * Calls the test-series backend and keeps its results and the user's choices in the app's
 * preferences. Every request uses headers(), and each reply passes through body(), which keeps
 * only a successful HTTP reply whose JSON status is 200. Other cases go to the listener's
 * no-connection layout, or to a toast for TestAttemptListener. The three series lists share a
 * counter, so a batch of concurrent fetches reports once. Selections, the test mode and per-user,
 * per-test papers are plain preferences entries that other screens read back, and the last quiz
 * test titles are held in a field.
 */
package com.tornevo.core.viewmodel;

import android.content.SharedPreferences;
import android.widget.Toast;

import androidx.lifecycle.ViewModel;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.tornevo.core.Appx;
import com.tornevo.core.R;
import com.tornevo.core.adapter.TestTitleAdapterListener;
import com.tornevo.core.listener.TestAttemptListener;
import com.tornevo.core.listener.TestSeriesDataListener;
import com.tornevo.core.listener.TestSeriesFragmentListener;
import com.tornevo.core.listener.TestTitleFragmentListener;
import com.tornevo.core.model.NewQuizDataItem;
import com.tornevo.core.model.TestPaperModel;
import com.tornevo.core.model.TestPdfModel;
import com.tornevo.core.model.TestSeriesModel;
import com.tornevo.core.model.TestSubjectiveModel;
import com.tornevo.core.model.TestTitleModel;
import com.tornevo.core.retrofit.RetrofitClient;
import com.tornevo.core.utils.AppUtil;
import com.tornevo.core.utils.LoginManager;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Test series and quiz series, their tests and the attempt rules, from the backend. Every screen has its own
 * instance, so the lists, the selected series and test, the test mode and the user's papers are
 * kept in the app's preferences. Replies arrive on the main thread, never inside a call.
 */
public class TestSeriesViewModel extends ViewModel {

    /**
     * These three keys hold the "all", "my" and "live" lists as the raw JSON text of each reply's
     * data field.
     */
    private static final String ALL_TEST_SERIES = "ALL_TEST_SERIES";
    private static final String MY_TEST_SERIES = "MY_TEST_SERIES";
    private static final String LIVE_TEST_SERIES = "LIVE_TEST_SERIES";
    /**
     * Built once and shared, so series() can parse any of the three keys into TestSeriesModel
     * lists.
     */
    private static final Type SERIES_LIST = new TypeToken<List<TestSeriesModel>>() {
    }.getType();

    private final Gson gson = new Gson();
    /**
     * Set only by fetchQuizTestTitles and never stored, so a new instance starts with null.
     */
    private List<TestTitleModel> testTitles;
    /**
     * The number of series requests sent but not yet answered. fetchSeries increments it and
     * seriesDone decrements it.
     */
    private int pendingSeries;
    /**
     * True when the current batch includes the "all" list. Only then does a batch without failures
     * call setTestSeries.
     */
    private boolean seriesAsked;
    /**
     * Set by any failed request in the batch, which makes the whole batch report no connection.
     */
    private boolean seriesFailed;

    private SharedPreferences preferences() {
        return AppUtil.getAppPreferences(Appx.getContext());
    }

    /** The signed-in user's headers for the backend. */
    public static Map<String, String> headers() {
        // A new LoginManager on each call, so the headers carry the current id and token.
        LoginManager loginManager = new LoginManager(Appx.getContext());
        Map<String, String> headers = new HashMap<>();
        headers.put("User-ID", loginManager.getuserid());
        headers.put("Authorization", loginManager.gettoken());
        return headers;
    }

    /** The body of a reply with status 200, else null. */
    public static JsonObject body(Response<JsonElement> response) {
        // Retrofit gives a null body for HTTP errors, so every one of these cases returns null.
        if (!response.isSuccessful() || response.body() == null || !response.body().isJsonObject())
            return null;
        JsonObject body = response.body().getAsJsonObject();
        // For example, {"status":200,"data":...} passes, while {"status":401} or a body without
        // status gives null, which callers show as no connection.
        return body.has("status") && body.get("status").getAsInt() == 200 ? body : null;
    }

    public void fetchTestSeries(TestSeriesFragmentListener listener) {
        // Set before the request goes out, so it is already true when seriesDone runs for this
        // batch.
        seriesAsked = true;
        fetchSeries("all", ALL_TEST_SERIES, listener);
    }

    public void fetchMyTestSeries(TestSeriesFragmentListener listener) {
        // Stores the list only. If it runs without fetchTestSeries in the same batch, a successful
        // reply calls no listener.
        fetchSeries("my", MY_TEST_SERIES, listener);
    }

    public void fetchLiveTestSeries(TestSeriesFragmentListener listener) {
        fetchSeries("live", LIVE_TEST_SERIES, listener);
    }

    /**
     * Stores one list. The listener hears once every list asked for together is stored, so that
     * the tabs it builds follow all of them.
     */
    private void fetchSeries(String type, String key, TestSeriesFragmentListener listener) {
        // Incremented before enqueue. Calling fetchTestSeries, fetchMyTestSeries and
        // fetchLiveTestSeries together therefore raises pendingSeries to 3 before any reply runs.
        pendingSeries++;
        RetrofitClient.getInstance().getApi().getTestSeries(headers(), type).enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                // A non-200 reply stores nothing, so the previous list under the key stays.
                JsonObject body = body(response);
                if (body == null)
                    seriesFailed = true;
                else
                    preferences().edit().putString(key, body.get("data").toString()).apply();
                // Runs on both paths, so each request decrements the counter exactly once.
                seriesDone(listener);
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                seriesFailed = true;
                seriesDone(listener);
            }
        });
    }

    private void seriesDone(TestSeriesFragmentListener listener) {
        // With three requests out, the first two replies bring the counter to 2 and then 1 and
        // return here. The third reaches 0 and reports.
        if (--pendingSeries > 0)
            return;
        // One failure makes the whole batch show no connection, even if the other lists were
        // stored.
        if (seriesFailed)
            listener.setLayoutForNoConnection();
        else if (seriesAsked)
            listener.setTestSeries(getTestSeries());
        // Reset only after the last reply, ready for the next batch.
        seriesAsked = false;
        seriesFailed = false;
    }

    private List<TestSeriesModel> series(String key) {
        // An absent key defaults to "[]", and text that parses to null also becomes an empty list,
        // so callers never get null.
        List<TestSeriesModel> list = gson.fromJson(preferences().getString(key, "[]"), SERIES_LIST);
        return list == null ? new ArrayList<>() : list;
    }

    public List<TestSeriesModel> getTestSeries() {
        return series(ALL_TEST_SERIES);
    }

    public List<TestSeriesModel> getMyTestSeries() {
        return series(MY_TEST_SERIES);
    }

    public List<TestSeriesModel> getLiveTestSeries() {
        return series(LIVE_TEST_SERIES);
    }

    public boolean isMyTestSeriesPresent() {
        // Reads preferences, so it reflects the last successful fetch, even one made by another
        // instance.
        return !getMyTestSeries().isEmpty();
    }

    public boolean isLiveTestSeriesPresent() {
        return !getLiveTestSeries().isEmpty();
    }

    public void setSelectedTestSeries(TestSeriesModel testSeriesModel) {
        preferences().edit().putString("SELECTED_TEST_SERIES", gson.toJson(testSeriesModel)).apply();
    }

    public void getSelectedTestSeries(TestTitleFragmentListener listener) {
        // Passes null to setView when nothing has been selected.
        listener.setView(gson.fromJson(preferences().getString("SELECTED_TEST_SERIES", null), TestSeriesModel.class));
    }

    /** Tests and PDFs of a series; an unbought series has only its free ones. */
    public void fetchTestTitleByTestSeriesId(TestTitleFragmentListener listener, String testSeriesId) {
        // Exactly one of the series id and the course id is given, and the other is passed as
        // null.
        fetchTitles(listener, RetrofitClient.getInstance().getApi().getTestTitles(headers(), testSeriesId, null));
    }

    /** Tests and PDFs of a course's series; an unbought course has only the free ones. */
    public void fetchTestTitleNew(TestTitleFragmentListener listener, int courseId) {
        fetchTitles(listener, RetrofitClient.getInstance().getApi().getTestTitles(headers(), null, String.valueOf(courseId)));
    }

    private void fetchTitles(TestTitleFragmentListener listener, Call<JsonElement> call) {
        // Set true before the request, and each callback path sets it false first.
        listener.loadingData(true);
        call.enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                listener.loadingData(false);
                JsonObject body = body(response);
                if (body == null) {
                    listener.setLayoutForNoConnection();
                    return;
                }
                // data must be an object. A missing titles or pdfs field reaches setTestTitle as
                // null, since Gson returns null for a null element.
                JsonObject data = body.getAsJsonObject("data");
                listener.setTestTitle(gson.fromJson(data.get("titles"), new TypeToken<List<TestTitleModel>>() {
                }.getType()), gson.fromJson(data.get("pdfs"), new TypeToken<List<TestPdfModel>>() {
                }.getType()));
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                listener.loadingData(false);
                listener.setLayoutForNoConnection();
            }
        });
    }

    /** Asks the backend whether the user may attempt the test once more. */
    public void getTestAttemptsCount(TestTitleFragmentListener listener, TestTitleModel testTitle, boolean isReattempt) {
        // No loading state is shown here. A non-200 reply or a network failure both show the
        // no-connection layout.
        RetrofitClient.getInstance().getApi().getTestAttemptsCount(headers(), testTitle.getId()).enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                JsonObject body = body(response);
                // The reply must carry a boolean "allowed". true lets the attempt start, and false
                // calls the failure branch.
                if (body == null)
                    listener.setLayoutForNoConnection();
                else if (body.get("allowed").getAsBoolean())
                    listener.testAttemptCountSuccess(testTitle, isReattempt);
                else
                    listener.testAttemptCountFailure();
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                listener.setLayoutForNoConnection();
            }
        });
    }

    /** A new attempt; its paper replaces the stored one once the test's questions arrive. */
    public void reattemptTest(TestTitleModel testTitle, TestTitleFragmentListener listener) {
        // The mode is stored before the test is selected, so the opened test reads mode 1. This
        // overload leaves the stored paper in place, while the TestTitleAdapterListener overload
        // removes it first.
        setTestMode(1);
        listener.selectTestTitle(testTitle);
    }

    private static String paperKey(String testId) {
        // The user id is part of the key, so papers of different users on one device stay apart:
        // user 12 and test 7 give TEST_PAPER_12_7.
        return "TEST_PAPER_" + new LoginManager(Appx.getContext()).getuserid() + "_" + testId;
    }

    public boolean isTestAttemptPresent(TestTitleModel testTitle) {
        // Checks only that the key exists, not that its JSON parses.
        return preferences().contains(paperKey(testTitle.getId()));
    }

    public TestPaperModel getTestAttemptPresent(TestTitleModel testTitle) {
        // Returns null when no paper is stored for this user and test.
        return gson.fromJson(preferences().getString(paperKey(testTitle.getId()), null), TestPaperModel.class);
    }

    public void saveTestPaper(TestPaperModel paper) {
        // Keyed by the paper's own test id, and it replaces any earlier paper for that user and
        // test.
        preferences().edit().putString(paperKey(paper.getTestId()), gson.toJson(paper)).apply();
    }

    public void setSelectedTestTitle(TestTitleModel testTitle) {
        // Stored as JSON, and getSelectedTestTitle returns a new copy or null.
        preferences().edit().putString("SELECTED_TEST_TITLE", gson.toJson(testTitle)).apply();
    }

    public TestTitleModel getSelectedTestTitle() {
        return gson.fromJson(preferences().getString("SELECTED_TEST_TITLE", null), TestTitleModel.class);
    }

    /** The quiz series, each with isPaid "1" when the user bought it. */
    public void fetchQuizTestSeries(TestSeriesFragmentListener listener) {
        // Unlike fetchTitles, this shows no loading state, and nothing is cached.
        RetrofitClient.getInstance().getApi().getQuizTestSeries(headers()).enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                JsonObject body = body(response);
                if (body == null) {
                    listener.setLayoutForNoConnection();
                    return;
                }
                // The data array is parsed straight into the list. A missing data field passes
                // null on.
                listener.setQuizTestSeries(gson.fromJson(body.get("data"), new TypeToken<List<NewQuizDataItem>>() {
                }.getType()));
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                listener.setLayoutForNoConnection();
            }
        });
    }

    public void setHideSolution(boolean hideSolution) {
        // Stored for other screens to read; nothing in this class reads it back.
        preferences().edit().putBoolean("HIDE_SOLUTION", hideSolution).apply();
    }

    public void setMyTestSeries(boolean myTestSeries) {
        // Stored for other screens to read; nothing in this class reads it back.
        preferences().edit().putBoolean("IS_MY_TEST_SERIES", myTestSeries).apply();
    }

    public void setSelectedQuizTestSeries(NewQuizDataItem quizSeries) {
        preferences().edit().putString("SELECTED_QUIZ_TEST_SERIES", gson.toJson(quizSeries)).apply();
    }

    /**
     * Shared by both getSelectedQuizTestSeries overloads, and returns null when nothing has been
     * selected.
     */
    private NewQuizDataItem selectedQuizTestSeries() {
        return gson.fromJson(preferences().getString("SELECTED_QUIZ_TEST_SERIES", null), NewQuizDataItem.class);
    }

    /** Hands the selected quiz series to the screen before returning. */
    public void getSelectedQuizTestSeries(TestTitleFragmentListener listener) {
        listener.setView(selectedQuizTestSeries());
    }

    public void getSelectedQuizTestSeries(TestSeriesDataListener listener) {
        // The same stored selection, delivered to a TestSeriesDataListener.
        listener.setView(selectedQuizTestSeries());
    }

    /**
     * Tests, PDFs and subjective tests of a quiz series, of one subject ("-1" all) whose titles
     * hold the query ("" all). The tests are kept for getTestTitles.
     */
    public void fetchQuizTestTitles(TestSeriesDataListener listener, String testSeriesId, String subjectId, String query) {
        // Set true before the request, and each callback path sets it false first.
        listener.loadingData(true);
        RetrofitClient.getInstance().getApi().getQuizTestTitles(headers(), testSeriesId, subjectId, query).enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                listener.loadingData(false);
                JsonObject body = body(response);
                if (body == null) {
                    listener.setLayoutForNoConnection();
                    return;
                }
                JsonObject data = body.getAsJsonObject("data");
                // Only the titles are kept in the field. The pdfs and subjectives are just passed
                // on.
                testTitles = gson.fromJson(data.get("titles"), new TypeToken<List<TestTitleModel>>() {
                }.getType());
                listener.setTestTitle(testTitles, gson.fromJson(data.get("pdfs"), new TypeToken<List<TestPdfModel>>() {
                }.getType()), gson.fromJson(data.get("subjectives"), new TypeToken<List<TestSubjectiveModel>>() {
                }.getType()));
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                listener.loadingData(false);
                listener.setLayoutForNoConnection();
            }
        });
    }

    /** Null until the server answers. */
    public List<TestTitleModel> getTestTitles() {
        // A failed fetch leaves the previous value in place, so this reflects the last successful
        // reply.
        return testTitles;
    }

    /** Asks the backend whether the user may attempt the test once more. */
    public void getTestAttemptsCount(TestAttemptListener listener, TestTitleModel testTitle, boolean isReattempt) {
        RetrofitClient.getInstance().getApi().getTestAttemptsCount(headers(), testTitle.getId()).enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                JsonObject body = body(response);
                // On this listener, failures show a toast instead of a layout change.
                if (body == null)
                    Toast.makeText(Appx.getContext(), R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                else if (body.get("allowed").getAsBoolean())
                    listener.testAttemptCountSuccess(testTitle, isReattempt);
                else
                    listener.testAttemptCountFailure(testTitle);
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                // A network failure gets a different message from a non-200 reply.
                Toast.makeText(Appx.getContext(), R.string.no_connection, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /** A new attempt: the kept paper is dropped and the test opens in mode 1. */
    public void reattemptTest(TestTitleModel testTitle, TestTitleAdapterListener listener) {
        // Removed before the mode is set and the test opens, so isTestAttemptPresent is false for
        // the new attempt. apply() updates memory at once.
        preferences().edit().remove(paperKey(testTitle.getId())).apply();
        setTestMode(1);
        listener.selectTestTitle(testTitle);
    }

    public void setSelectedTestSubjective(TestSubjectiveModel testSubjective) {
        // Stored as JSON for another screen; nothing in this class reads it back.
        preferences().edit().putString("SELECTED_TEST_SUBJECTIVE", gson.toJson(testSubjective)).apply();
    }

    /** 1 a new attempt, 2 resume the stored paper, 3 its result. */
    public void setTestMode(int testMode) {
        preferences().edit().putInt("TEST_MODE", testMode).apply();
    }

    public int getTestMode() {
        // When TEST_MODE was never written, this reads as 1.
        return preferences().getInt("TEST_MODE", 1);
    }
}
