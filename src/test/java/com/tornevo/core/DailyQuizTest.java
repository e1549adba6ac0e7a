/*
 * Robolectric tests drive the daily quiz screen against the stub backend of AppTestBase, on a
 * screen tall enough that every row is laid out. Each test signs in user 1, opens the screen with
 * open(), and then reads rows through rows() and text(). play() attempts one quiz by tapping
 * options and Next. The tests check the list, scoring, stored attempts, solutions, sharing,
 * pop-ups and returning to the list. Backend data is read and seeded through stored(), which
 * returns the backend's own array, so changes made by the test and by the app show up in the same
 * place.
 */
package com.tornevo.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tornevo.core.activity.DailyQuizActivity;
import com.tornevo.core.activity.SliderTestSeriesActivity;
import com.tornevo.core.utils.AppUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** A tall screen, so every quiz and solution has its row. */
@Config(qualifiers = "w400dp-h2000dp")
public class DailyQuizTest extends AppTestBase {

    /**
     * Application context used to resolve the string and colour resources that the expected values
     * are compared with.
     */
    private final Context context = ApplicationProvider.getApplicationContext();

    /** Asha (user 1) signed in. */
    @Before
    public void signIn() {
        // Runs before every test, so each stored attempt and lead is expected to carry user id 1.
        signInAsAsha();
    }

    /**
     * setup() runs the activity through create, start and resume, but the quiz list fills later,
     * so the wait for an adapter keeps callers from reading an empty list.
     */
    private static DailyQuizActivity open() {
        DailyQuizActivity activity = Robolectric.buildActivity(DailyQuizActivity.class).setup().get();
        waitFor(() -> ((RecyclerView) activity.findViewById(R.id.quiz_list)).getAdapter() != null);
        return activity;
    }

    /**
     * Idles the main looper first so that posted layout work has run.
     * findViewHolderForAdapterPosition returns null for a position that is not laid out, which
     * would throw here, and the tall screen qualifier is what keeps every position laid out.
     */
    private static List<View> rows(Activity activity, int listId) {
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(listId);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            rows.add(list.findViewHolderForAdapterPosition(i).itemView);
        }
        return rows;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Attempts the quiz of the given row, picking the given option (from 1) for each question in turn. */
    private static void play(DailyQuizActivity activity, int row, int... choices) {
        // Counts the dialogs already shown, so that the final wait detects a new pop-up rather
        // than one left from an earlier play in the same test.
        int dialogs = ShadowDialog.getShownDialogs().size();
        rows(activity, R.id.quiz_list).get(row).findViewById(R.id.quiz_attempt).performClick();
        // Next becomes visible only when a question screen is up, so the option clicks below do
        // not run against the list.
        waitFor(() -> activity.findViewById(R.id.next) != null && activity.findViewById(R.id.next).getVisibility() == View.VISIBLE);
        // Choices are 1-based, so choice - 1 is the RadioGroup child index. For example,
        // play(activity, 1, 2, 3, 1) answers row 1's three questions with children 1, 2 and 0.
        for (int choice : choices) {
            ((RadioGroup) activity.findViewById(R.id.options)).getChildAt(choice - 1).performClick();
            click(activity, R.id.next);
        }
        // The overview's pop-up has come before the screen is left.
        waitFor(() -> ShadowDialog.getShownDialogs().size() > dialogs);
    }

    /**
     * The returned array is the backend's live data, so adding to it seeds the backend and reading
     * it shows what the app wrote.
     */
    private JsonArray stored(String key) {
        return backend.data().getAsJsonArray(key);
    }

    /**
     * The attempt for quiz 2 is seeded before the screen opens. The first row, Simple Interest, is
     * expected to offer Reattempt, and the second, Number Series, which has no attempt, offers
     * Attempt. This gives the newest-first order.
     */
    @Test
    public void theListShowsTheOpenQuizzesNewestFirst() {
        stored("quiz_attempts").add(JsonParser.parseString("{\"userid\":\"1\",\"quiz_id\":\"2\",\"score\":2,\"total\":2}"));
        List<View> rows = rows(open(), R.id.quiz_list);
        assertEquals(2, rows.size());
        assertEquals("Simple Interest", text(rows.get(0), R.id.quiz_title));
        assertEquals("2", text(rows.get(0), R.id.quiz_question_count));
        assertEquals(context.getString(R.string.reattempt), text(rows.get(0), R.id.quiz_attempt));
        assertEquals("Number Series", text(rows.get(1), R.id.quiz_title));
        assertEquals("3", text(rows.get(1), R.id.quiz_question_count));
        assertEquals(context.getString(R.string.attempt_quiz), text(rows.get(1), R.id.quiz_attempt));
    }

    /**
     * Row 1 is the three-question Number Series quiz, and answers 2, 3, 1 are expected to score 2
     * of 3. Since 2/3 is above half, the good overview shows. The test then waits for a second
     * stored attempt and one lead, reads the new attempt at index 1, and expects the lead's itemid
     * to be the quiz id 1.
     */
    @Test
    public void playingAQuizShowsTheScoreAndStoresTheAttempt() {
        DailyQuizActivity activity = open();
        play(activity, 1, 2, 3, 1);
        assertEquals("2/3", text(activity, R.id.score));
        assertEquals(context.getString(R.string.good_score_overview), text(activity, R.id.review));
        waitFor(() -> stored("quiz_attempts").size() == 2 && stored("leads").size() == 1);
        JsonObject attempt = stored("quiz_attempts").get(1).getAsJsonObject();
        assertEquals("1", attempt.get("userid").getAsString());
        assertEquals("1", attempt.get("quiz_id").getAsString());
        assertEquals(2, attempt.get("score").getAsInt());
        assertEquals("1", stored("leads").get(0).getAsJsonObject().get("itemid").getAsString());
    }

    /**
     * Row 0 has two questions. Answers 2, 1 score 1/2, which is exactly half and therefore counts
     * as bad and shows red. After returning to the list, answers 2, 2 score 2/2, which is good and
     * shows green.
     */
    @Test
    public void aScoreAboveHalfIsGoodAndHalfOrLessIsBad() {
        DailyQuizActivity activity = open();
        play(activity, 0, 2, 1);
        assertEquals("1/2", text(activity, R.id.score));
        assertEquals(context.getString(R.string.bad_score_overview), text(activity, R.id.review));
        assertEquals(context.getColor(R.color.red_500), ((TextView) activity.findViewById(R.id.score)).getCurrentTextColor());

        click(activity, R.id.attempt_another_quiz);
        play(activity, 0, 2, 2);
        assertEquals("2/2", text(activity, R.id.score));
        assertEquals(context.getString(R.string.good_score_overview), text(activity, R.id.review));
        assertEquals(context.getColor(R.color.green_400), ((TextView) activity.findViewById(R.id.score)).getCurrentTextColor());
    }

    /**
     * Every answer is option 1, yet all three solution rows still list the right answers. The
     * third solution has no header, so its header view is GONE and only its text shows.
     */
    @Test
    public void solutionsListEachQuestionWithItsAnswer() {
        DailyQuizActivity activity = open();
        play(activity, 1, 1, 1, 1);
        click(activity, R.id.view_solutions);
        List<View> rows = rows(activity, R.id.solutions_list);
        assertEquals(3, rows.size());
        assertEquals("1) What comes next: 2, 4, 8, 16, ?", text(rows.get(0), R.id.question));
        assertEquals("32", text(rows.get(0), R.id.answer));
        assertEquals("Each term doubles", text(rows.get(0), R.id.solution_header));
        assertEquals("25", text(rows.get(1), R.id.answer));
        assertEquals("15", text(rows.get(2), R.id.answer));
        assertEquals(View.GONE, rows.get(2).findViewById(R.id.solution_header).getVisibility());
        assertEquals("Add 3 each time.", text(rows.get(2), R.id.solution_text));
    }

    /**
     * Removes the stored current quiz with commit(), which writes at once, so the click that
     * follows already finds no quiz data. The expected result is only a toast, with no solutions
     * list inflated.
     */
    @Test
    public void solutionsOfAQuizNoLongerStoredShowOnlyAToast() {
        DailyQuizActivity activity = open();
        play(activity, 0, 2, 2);
        AppUtil.getAppPreferences(context).edit().remove("CURRENT_QUIZ_DATA").commit();
        click(activity, R.id.view_solutions);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("No solutions available right now", ShadowToast.getTextOfLatestToast());
        assertNull(activity.findViewById(R.id.solutions_list));
    }

    /** The pop-up that comes after the result is left is dropped, and the next quiz plays. */
    @Test
    public void leavingTheResultBeforeItsPopUpCameKeepsTheAppRunning() {
        // A first Next with no option chosen moves past question 1 of the two-question quiz.
        DailyQuizActivity activity = open();
        rows(activity, R.id.quiz_list).get(0).findViewById(R.id.quiz_attempt).performClick();
        waitFor(() -> activity.findViewById(R.id.next) != null && activity.findViewById(R.id.next).getVisibility() == View.VISIBLE);
        click(activity, R.id.next);
        // The backend answers nothing while the test holds it.
        synchronized (backend) {
            // While the backend is held, the last answer and the leave happen before the pop-up
            // request can be answered. Once the block ends, the late response arrives after the
            // result screen is gone, and the next play must still reach 2/2.
            click(activity, R.id.next);
            shadowOf(Looper.getMainLooper()).idle();
            click(activity, R.id.attempt_another_quiz);
            shadowOf(Looper.getMainLooper()).idle();
        }
        play(activity, 0, 2, 2);
        assertEquals("2/2", text(activity, R.id.score));
    }

    /** The share sends the score with the logo as a content URI that the receiver can read. */
    @Test
    public void shareSendsTheScoreWithTheLogoAsReadableContent() throws Exception {
        // Grants the storage permission before sharing, so the share runs with it already held.
        shadowOf((Application) context).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        DailyQuizActivity activity = open();
        play(activity, 0, 2, 2);
        click(activity, R.id.share_layout);
        // The started activity is a chooser, and the actual send intent is the one wrapped in its
        // EXTRA_INTENT extra.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("2/2"));
        Uri image = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", image.getScheme());
        // Decoding the stream through the content resolver proves that the content URI can be
        // opened and holds a valid image.
        assertNotNull(BitmapFactory.decodeStream(context.getContentResolver().openInputStream(image)));
    }

    /**
     * After the return, the result views and fragments are gone, the list shows again, and the
     * activity stays open.
     */
    @Test
    public void attemptAnotherQuizReturnsToTheList() {
        DailyQuizActivity activity = open();
        play(activity, 0, 2, 2);
        click(activity, R.id.attempt_another_quiz);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.findViewById(R.id.score));
        assertTrue(activity.getSupportFragmentManager().getFragments().isEmpty());
        assertEquals("Simple Interest", text(rows(activity, R.id.quiz_list).get(0), R.id.quiz_title));
        assertFalse(activity.isFinishing());
    }

    /**
     * Seeds one pop-up with type flag 2 and item id 7. The tap is expected to close it and start
     * SliderTestSeriesActivity with that id as the "id" extra.
     */
    @Test
    public void aPopUpShowsAndItsTapOpensItsTarget() {
        JsonArray popUps = new JsonArray();
        popUps.add(JsonParser.parseString("{\"title\":\"Mock test series\",\"imageLink\":\"http://localhost:8089/images/mock.png\","
                + "\"typeFlag\":\"2\",\"url\":\"\",\"itemId\":\"7\"}"));
        backend.data().add("pop_ups", popUps);
        DailyQuizActivity activity = open();
        play(activity, 0, 2, 2);
        // The pop-up appears only after the backend answers, so the test waits for a dialog that
        // is actually showing before it reads the title.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog popUp = ShadowDialog.getLatestDialog();
        assertEquals("Mock test series", ((TextView) popUp.findViewById(R.id.title)).getText().toString());

        popUp.findViewById(R.id.layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(popUp.isShowing());
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SliderTestSeriesActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("7", started.getStringExtra("id"));
    }
}
