/*
 * Exercises the test series screens under Robolectric against the backend inherited from
 * AppTestBase, signed in as Asha. Helpers read tab titles from each tab's custom view, reach a
 * ViewPager page by the tag FragmentPagerAdapter gives it inside TestSeriesFragment's child
 * manager, and collect rows and their texts after idling the main looper. Tests open a series from
 * the All page, start a test with its attempt button and choose options by one-based number. They
 * then check stored attempts, option backgrounds, toasts and top scorers. Several tests change the
 * backend's JSON before opening a screen, and that screen shows the changed data.
 */
package com.tornevo.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.test.core.app.ApplicationProvider;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tornevo.core.activity.MyPurchaseTestRedirectActivity;
import com.tornevo.core.activity.PdfViewerActivity;
import com.tornevo.core.activity.TestActivity;
import com.tornevo.core.activity.TestSeriesActivity;
import com.tornevo.core.fragment.TestSeriesFragment;
import com.tornevo.core.fragment.TestSeriesMyCourseFragment;
import com.tornevo.core.fragment.TestTopScorersFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** A tall screen, so every listed row has its view. */
@Config(qualifiers = "w400dp-h2000dp")
public class TestSeriesTest extends AppTestBase {

    private final Context context = ApplicationProvider.getApplicationContext();

    /** Asha (user 1) signed in: she bought series 3; series 2 is live. */
    @Before
    public void signIn() {
        signInAsAsha();
    }

    private static TestSeriesActivity open() {
        // The tabs are built only once the series data arrives, so open waits for at least one.
        TestSeriesActivity activity = Robolectric.buildActivity(TestSeriesActivity.class).setup().get();
        waitFor(() -> !tabs(activity).isEmpty());
        return activity;
    }

    private static List<String> tabs(Activity activity) {
        TabLayout tabLayout = activity.findViewById(R.id.test_series_tabs);
        List<String> titles = new ArrayList<>();
        // A missing TabLayout gives an empty list instead of an exception, which lets waitFor poll
        // before the layout exists. Each title is the first child of the tab's custom view.
        for (int i = 0; tabLayout != null && i < tabLayout.getTabCount(); i++)
            titles.add(((TextView) ((ViewGroup) tabLayout.getTabAt(i).getCustomView()).getChildAt(0)).getText().toString());
        return titles;
    }

    private static View page(Activity activity, int position) {
        ViewPager pager = activity.findViewById(R.id.test_series_tabs_viewPager);
        // Selecting the position makes the pager create that page, and idling commits the fragment
        // transaction before the lookup below.
        pager.setCurrentItem(position);
        shadowOf(Looper.getMainLooper()).idle();
        Fragment host = ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag(TestSeriesFragment.TAG);
        // Pages are tagged "android:switcher:" plus the pager id and the position, so page 2 is
        // the fragment whose tag ends in ":2".
        Fragment page = host.getChildFragmentManager().findFragmentByTag("android:switcher:" + pager.getId() + ":" + position);
        return page.getView();
    }

    private static List<View> rows(View parent, int listId) {
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = parent.findViewById(listId);
        List<View> rows = new ArrayList<>();
        // A list without an adapter yields no rows. The tall screen set on the class keeps every
        // row laid out, so no view holder here is null.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++)
            rows.add(list.findViewHolderForAdapterPosition(i).itemView);
        return rows;
    }

    private static List<String> texts(View parent, int listId, int textId) {
        List<String> texts = new ArrayList<>();
        for (View row : rows(parent, listId))
            texts.add(((TextView) row.findViewById(textId)).getText().toString());
        return texts;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Opens the series on the All page (the last tab) at the given row and waits for its tests. */
    private static View openSeries(TestSeriesActivity activity, int row) {
        // With the three tabs Live, My and All, size minus one is 2, the All page; the chosen
        // row's click opens that series' tests.
        rows(page(activity, tabs(activity).size() - 1), R.id.test_series_list).get(row).performClick();
        return waitForTests(activity);
    }

    private static View waitForTests(Activity activity) {
        // Polls until the tests list exists and has an adapter; the container returned holds both
        // the test list and the PDF list that callers read.
        waitFor(() -> activity.findViewById(R.id.test_title_list) != null
                && ((RecyclerView) activity.findViewById(R.id.test_title_list)).getAdapter() != null);
        return activity.findViewById(R.id.container);
    }

    /** Taps the attempt button of a test and opens the test screen it starts. */
    private static TestActivity attempt(Activity activity, View titles, int row) {
        rows(titles, R.id.test_title_list).get(row).findViewById(R.id.attempt).performClick();
        // The test screen starts only after the attempt is handled, so the helper waits for a
        // started intent before next takes it.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return next(activity, TestActivity.class);
    }

    private static void choose(TestActivity test, int... options) {
        // Options are numbered from 1: choose(test, 1, 3) taps the rows at positions 0 and 2 in
        // that order.
        List<View> rows = rows(test.getWindow().getDecorView(), R.id.options);
        for (int option : options)
            rows.get(option - 1).performClick();
    }

    /** The tests of series 3, as the purchases list opens them. */
    private Activity bought() {
        // testid "3" is the series Asha bought, so every test in it lists, as it does from the
        // purchases list.
        return Robolectric.buildActivity(MyPurchaseTestRedirectActivity.class,
                new Intent(context, MyPurchaseTestRedirectActivity.class).putExtra("testid", "3")).setup().get();
    }

    private void completed(String user, String test) {
        JsonObject attempt = new JsonObject();
        attempt.addProperty("user_id", user);
        attempt.addProperty("test_id", test);
        attempt.addProperty("status", "completed");
        attempt.addProperty("score", 1);
        attempt.addProperty("submitted_at", "2024-06-01T10:00:00Z");
        // Appends a completed attempt with score 1 to the backend's attempts, which counts toward
        // that user's attempt limit for the test.
        backend.data().getAsJsonArray("test_attempts").add(attempt);
    }

    @Test
    public void testSeriesListsTheLiveOwnAndAllSeries() {
        TestSeriesActivity activity = open();
        assertEquals(List.of("Live", "My Test Series", "All Test Series"), tabs(activity));
        assertEquals(List.of("Banking PO Live Series"), texts(page(activity, 0), R.id.test_series_list, R.id.title));
        assertEquals(List.of("Railway NTPC Practice"), texts(page(activity, 1), R.id.test_series_list, R.id.title));
        assertEquals(List.of("SSC CGL Mock Tests", "Banking PO Live Series", "Railway NTPC Practice"),
                texts(page(activity, 2), R.id.test_series_list, R.id.title));
        // The All page's prices follow its row order: the first series is free, the second costs
        // 499, and the third, the one Asha owns, shows as purchased.
        assertEquals(List.of("Free", "₹ 499", "Purchased"), texts(page(activity, 2), R.id.test_series_list, R.id.price));
    }

    /** Live first when a series is live; else My first when the user has one; else All first. Browse all goes to All. */
    @Test
    public void theTabsFollowTheSeriesTheUserHas() {
        // Setting the second series' live to "0" leaves no live series, so the Live tab goes and
        // My leads.
        backend.data().getAsJsonArray("test_series").get(1).getAsJsonObject().addProperty("live", "0");
        assertEquals(List.of("My Test Series", "All Test Series"), tabs(open()));

        // An empty purchases list leaves Asha with no series, so All leads and My follows.
        backend.data().add("purchases", new JsonArray());
        assertEquals(List.of("All Test Series", "My Test Series"), tabs(open()));

        // Making the first series live brings Live back to the front while My stays empty, so its
        // empty view and browse button show.
        backend.data().getAsJsonArray("test_series").get(0).getAsJsonObject().addProperty("live", "1");
        TestSeriesActivity activity = open();
        assertEquals(List.of("Live", "My Test Series", "All Test Series"), tabs(activity));
        View my = page(activity, 1);
        assertEquals(View.VISIBLE, my.findViewById(R.id.no_test_series).getVisibility());
        my.findViewById(R.id.browse_all).performClick();
        // Browse all on the empty My page selects the All page at index 2.
        assertEquals(2, ((ViewPager) activity.findViewById(R.id.test_series_tabs_viewPager)).getCurrentItem());
    }

    /** An unbought series lists only its free tests and PDFs; a bought one lists them all. */
    @Test
    public void aSeriesListsItsTestsAndPdfsAndAnUnboughtOneOnlyItsFreeOnes() {
        TestSeriesActivity activity = open();
        // Row 1 of All is the unbought series, so only its free test and its free PDF list.
        View titles = openSeries(activity, 1);
        assertEquals(List.of("Reasoning Free Test"), texts(titles, R.id.test_title_list, R.id.name));
        assertEquals(List.of("Banking Formula Sheet"), texts(titles, R.id.test_pdf_list, R.id.title));

        // Back returns to the tab screen; the wait lets all three tabs come back before the next
        // row is opened.
        activity.getOnBackPressedDispatcher().onBackPressed();
        waitFor(() -> tabs(activity).size() == 3);
        // Row 2 is the bought series, so all its tests list, free or not.
        titles = openSeries(activity, 2);
        assertEquals(List.of("NTPC General Awareness", "NTPC Maths Free Test"), texts(titles, R.id.test_title_list, R.id.name));
        // The count is shown as the number followed by "Questions", even for a single question.
        assertEquals("1 Questions", text(rows(titles, R.id.test_title_list).get(0), R.id.questions));
        assertEquals(List.of("NTPC Syllabus"), texts(titles, R.id.test_pdf_list, R.id.title));
        rows(titles, R.id.test_pdf_list).get(0).performClick();
        Intent pdf = shadowOf(activity).getNextStartedActivity();
        assertEquals(PdfViewerActivity.class.getName(), pdf.getComponent().getClassName());
        assertEquals("http://localhost:8089/files/sample.pdf", pdf.getStringExtra("url"));
    }

    @Test
    public void takingATestStoresTheAttemptAndShowsRightAndWrongOptionsAndTopScorers() {
        TestSeriesActivity activity = open();
        TestActivity test = attempt(activity, openSeries(activity, 0), 0);
        waitFor(() -> text(test.getWindow().getDecorView(), R.id.question).equals("What is 15% of 200?"));
        assertEquals("Question 1 of 3", AppTestBase.text(test, R.id.question_number));
        // The first two questions get options 1 and 3 tapped and the third gets option 1, giving
        // the stored and shown score of 4 checked below.
        choose(test, 1, 3);
        click(test, R.id.next);
        choose(test, 1, 3);
        click(test, R.id.next);
        choose(test, 1);
        click(test, R.id.submit);
        waitFor(() -> test.findViewById(R.id.score).getVisibility() == View.VISIBLE);

        assertEquals("You scored 4 of 6", AppTestBase.text(test, R.id.score));
        JsonArray attempts = backend.data().getAsJsonArray("test_attempts");
        // The new attempt is the last element of test_attempts, saved for user 1 with the score
        // the screen shows.
        JsonObject stored = attempts.get(attempts.size() - 1).getAsJsonObject();
        assertEquals("1", stored.get("user_id").getAsString());
        assertEquals(4, stored.get("score").getAsInt());
        List<View> options = rows(test.getWindow().getDecorView(), R.id.options);
        // In the results of question 1 the third option carries the green drawable and the first
        // has no background at all.
        assertEquals(R.drawable.round_green, shadowOf(options.get(2).getBackground()).getCreatedFromResId());
        assertNull(options.get(0).getBackground());
        // Two taps on next reach question 3, where the tapped first option is red and the second
        // is green.
        click(test, R.id.next);
        click(test, R.id.next);
        options = rows(test.getWindow().getDecorView(), R.id.options);
        assertEquals(R.drawable.round_red, shadowOf(options.get(0).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.round_green, shadowOf(options.get(1).getBackground()).getCreatedFromResId());
        // Top scorers load on their own, so the wait needs both the list view and its two rows;
        // with both at 4, Rohan lists before Asha.
        waitFor(() -> test.findViewById(R.id.top_scorers) != null && rows(test.getWindow().getDecorView(), R.id.top_scorers).size() == 2);
        assertEquals(List.of("1. Rohan Mehta: 4", "2. Asha Verma: 4"), texts(test.getWindow().getDecorView(), R.id.top_scorers, R.id.scorer));
    }

    /** Started: resume keeps the choices. Completed: its result shows without a new attempt. Past the limit: refused. */
    @Test
    public void aTestResumesShowsItsResultOnceCompletedAndRefusesAttemptsPastTheLimit() {
        TestSeriesActivity activity = open();
        View titles = openSeries(activity, 2);
        // Row 1 of the bought series is started and left after choosing option 2, so reopening
        // shows it as a started attempt.
        TestActivity test = attempt(activity, titles, 1);
        waitFor(() -> rows(test.getWindow().getDecorView(), R.id.options).size() == 3);
        choose(test, 2);
        test.finish();
        // Opening series 3 as the purchases list does shows that row with a resume label and a
        // visible reattempt button.
        Activity list = bought();
        titles = waitForTests(list);
        View row = rows(titles, R.id.test_title_list).get(1);
        assertEquals("Resume test", text(row, R.id.attempt_text));
        assertEquals(View.VISIBLE, row.findViewById(R.id.reattempt).getVisibility());
        TestActivity resumed = attempt(list, titles, 1);
        // The resumed screen marks option 2 as selected from the saved choice.
        assertEquals(R.drawable.option_selected_drawable,
                shadowOf(rows(resumed.getWindow().getDecorView(), R.id.options).get(1).getBackground()).getCreatedFromResId());
        click(resumed, R.id.submit);
        waitFor(() -> resumed.findViewById(R.id.score).getVisibility() == View.VISIBLE);

        // Once submitted, the same row offers results, and tapping it opens the test screen
        // showing the score.
        list = bought();
        View completedRow = rows(waitForTests(list), R.id.test_title_list).get(1);
        assertEquals("View results", text(completedRow, R.id.attempt_text));
        completedRow.findViewById(R.id.attempt).performClick();
        TestActivity result = next(list, TestActivity.class);
        assertEquals("You scored 1 of 1", AppTestBase.text(result, R.id.score));

        // A completed attempt of test 4 by user 1 brings that test to its limit, so row 0's button
        // only shows the limit toast and starts nothing.
        completed("1", "4");
        list = bought();
        rows(waitForTests(list), R.id.test_title_list).get(0).findViewById(R.id.attempt).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(context.getString(R.string.test_series_count_limit), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(list).getNextStartedActivity());
    }

    @Test
    public void aCoursesTestSeriesListsItsTests() {
        TestSeriesActivity activity = open();
        Bundle arguments = new Bundle();
        arguments.putString("courseid", "1");
        arguments.putString("testid", "3");
        arguments.putString("isPurchased", "true");
        // With isPurchased "true", both tests of series 3 list, as in the bought series.
        showCourseTests(activity, arguments);
        View titles = waitForTests(activity);
        assertEquals(List.of("NTPC General Awareness", "NTPC Maths Free Test"), texts(titles, R.id.test_title_list, R.id.name));
        assertEquals(List.of("NTPC Syllabus"), texts(titles, R.id.test_pdf_list, R.id.title));
    }

    /** Without a course id a pull to refresh ends at once; without arguments the screen still opens. */
    @Test
    public void aCoursesTestSeriesWithoutItsCourseIdOpensAndRefreshes() {
        TestSeriesActivity activity = open();
        Bundle arguments = new Bundle();
        arguments.putString("testid", "3");
        showCourseTests(activity, arguments);
        SwipeRefreshLayout refresh = activity.findViewById(R.id.test_title_swipe_refresh);
        refresh.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(refresh, "mListener")).onRefresh();
        assertFalse(refresh.isRefreshing());

        // Null arguments are accepted, and the fragment still fills its test list.
        showCourseTests(activity, null);
        waitForTests(activity);
    }

    /** A course's tests as MyCourseActivity shows them, with these arguments. */
    private static void showCourseTests(TestSeriesActivity activity, Bundle arguments) {
        TestSeriesMyCourseFragment fragment = new TestSeriesMyCourseFragment();
        fragment.setArguments(arguments);
        // commitNow runs the replace at once, so the fragment's views exist when this returns.
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commitNow();
    }

    /** A top scorers list that the system recreates (as on rotation) still lists its test's scorers. */
    @Test
    public void topScorersStayWhenTheScreenIsRecreated() {
        ActivityController<TestSeriesActivity> controller = Robolectric.buildActivity(TestSeriesActivity.class).setup();
        waitFor(() -> !tabs(controller.get()).isEmpty());
        // The fragment is built with test id "1" through its constructor.
        controller.get().getSupportFragmentManager().beginTransaction().replace(R.id.container, new TestTopScorersFragment("1")).commitNow();
        // recreate destroys and rebuilds the activity, and the fragment manager restores the
        // fragment from saved state. The rebuilt list must therefore find its test without the
        // constructor argument.
        controller.recreate();
        // The decor view of the rebuilt activity, which holds the restored fragment's list.
        View scorers = controller.get().getWindow().getDecorView();
        waitFor(() -> rows(scorers, R.id.top_scorers).size() == 1);
        assertEquals(List.of("1. Rohan Mehta: 4"), texts(scorers, R.id.top_scorers, R.id.scorer));
    }
}
