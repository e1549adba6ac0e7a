/*
 * Exercises the quiz test series screens against the test backend. open builds
 * NewQuizTestSeriesActivity and waits for its three series rows; choose clicks one and waits for
 * QuizTestTitleFragment and its test list; openSubject then swaps in QuizTestSeriesFragment for
 * subject 1. Tests check the series rows, what an unbought and a bought series list, the intent,
 * preferences and lead that starting a test leaves, the buy sheet's orders, sharing, paging,
 * search and the attempt limit. The static PaymentGateway.answerPaid flag is set back to false
 * after each test.
 */
package com.tornevo.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tornevo.billing.PaymentGateway;
import com.tornevo.core.activity.NewQuizTestSeriesActivity;
import com.tornevo.core.activity.TestActivity;
import com.tornevo.core.fragment.QuizTestSeriesFragment;
import com.tornevo.core.fragment.QuizTestTitleFragment;
import com.tornevo.core.utils.AppUtil;
import com.tornevo.core.utils.LoginManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Quiz series as Asha (user 1) sees them: she bought SSC Reasoning Quizzes (13), not Banking Quiz
 * Pack (11); Current Affairs Quiz Marathon (12) is free and its first week's quiz (121, one attempt
 * allowed) she has taken.
 */
public class QuizTestSeriesTest extends AppTestBase {

    private final Context context = ApplicationProvider.getApplicationContext();

    @Before
    public void signIn() {
        // The session is written straight into LoginManager before each test, before any screen is
        // built.
        LoginManager loginManager = new LoginManager(context);
        loginManager.SetLoginStatus(false);
        loginManager.setuserid("1");
        loginManager.settoken("a1b2c3d4e5f60718293a4b5c6d7e8f90");
        loginManager.setname("Asha Verma");
    }

    @After
    public void unpaid() {
        // answerPaid is static and outlives a test, so it is cleared here.
        PaymentGateway.answerPaid = false;
    }

    private static NewQuizTestSeriesActivity open() {
        NewQuizTestSeriesActivity activity = Robolectric.buildActivity(NewQuizTestSeriesActivity.class).setup().get();
        // The backend holds three series, so three rows means the list has loaded.
        waitFor(() -> rows(activity.findViewById(R.id.quizTestSeriesRecycler)).size() == 3);
        return activity;
    }

    private static List<View> rows(RecyclerView list) {
        shadowOf(Looper.getMainLooper()).idle();
        List<View> rows = new ArrayList<>();
        // The list may be null while its fragment is not yet shown, which gives an empty list
        // instead of an exception.
        for (int i = 0; list != null && list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            rows.add(list.findViewHolderForAdapterPosition(i).itemView);
        }
        return rows;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Collects the text of each row's name view, in row order.
     */
    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (View row : rows(list)) {
            names.add(text(row, R.id.name));
        }
        return names;
    }

    /** Chooses the series of the given row and waits for its tests. */
    private static View choose(NewQuizTestSeriesActivity activity, int row) {
        rows(activity.findViewById(R.id.quizTestSeriesRecycler)).get(row).performClick();
        // The wait needs both the fragment, found by its tag, and an adapter on its test list,
        // since the list is filled only after the series' tests arrive.
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag(QuizTestTitleFragment.TAG) != null
                && ((RecyclerView) activity.findViewById(R.id.test_title_list)).getAdapter() != null);
        // The fragment's root view is returned so callers search inside the chosen series, not the
        // whole activity.
        return activity.getSupportFragmentManager().findFragmentByTag(QuizTestTitleFragment.TAG).getView();
    }

    @Test
    public void theListShowsTheBackendsQuizSeries() {
        List<View> rows = rows(open().findViewById(R.id.quizTestSeriesRecycler));
        assertEquals("Banking Quiz Pack", text(rows.get(0), R.id.title));
        assertEquals("₹ 199", text(rows.get(0), R.id.price));
        assertEquals("3 tests", text(rows.get(0), R.id.test_count));
        assertEquals("Free", text(rows.get(1), R.id.price));
        assertEquals("13 tests", text(rows.get(1), R.id.test_count));
        assertEquals("Purchased", text(rows.get(2), R.id.price));
    }

    /** An unbought series lists its free tests and PDFs with the buy bar; a bought one lists all. */
    @Test
    public void aSeriesListsOnlyItsFreeTestsUntilBought() {
        NewQuizTestSeriesActivity activity = open();
        View unbought = choose(activity, 0);
        assertEquals("Banking Quiz Pack", text(unbought, R.id.name));
        assertEquals(List.of("Banking Awareness Quiz 1", "Reasoning Quiz 1"), names(unbought.findViewById(R.id.test_title_list)));
        assertEquals(1, rows(unbought.findViewById(R.id.test_pdf_list)).size());
        // A PDF row starts an activity whose url extra is the PDF's address.
        rows(unbought.findViewById(R.id.test_pdf_list)).get(0).performClick();
        assertEquals("http://localhost:8089/files/sample.pdf", shadowOf(activity).getNextStartedActivity().getStringExtra("url"));
        // The buy bar shows while the series is unbought.
        assertEquals(View.VISIBLE, unbought.findViewById(R.id.mock_test_layout).getVisibility());

        // Popping the back stack returns to the series list, which is rebuilt, so the test waits
        // for its three rows before choosing row 2.
        activity.getSupportFragmentManager().popBackStack();
        waitFor(() -> rows(activity.findViewById(R.id.quizTestSeriesRecycler)).size() == 3);
        View bought = choose(activity, 2);
        assertEquals(List.of("Coding-Decoding Quiz", "Blood Relations Quiz"), names(bought.findViewById(R.id.test_title_list)));
        assertEquals(View.GONE, bought.findViewById(R.id.mock_test_layout).getVisibility());
    }

    /**
     * A test opens TestActivity for the quiz series in mode 1, and an unbought series' lead is recorded. Taken on
     * another phone, it opens as a new attempt, with as many questions as its row says.
     */
    @Test
    public void aTestOpensTestActivity() {
        // A completed attempt on test 113 is stored in the backend only, not on this phone.
        backend.data().getAsJsonArray("test_attempts").add(JsonParser.parseString("{user_id:'1',test_id:'113',status:'completed'}"));
        NewQuizTestSeriesActivity activity = open();
        View row = rows(choose(activity, 0).findViewById(R.id.test_title_list)).get(1);
        assertEquals("Attempt", text(row, R.id.attempt_text));
        assertEquals("3 Questions", text(row, R.id.questions));
        row.findViewById(R.id.attempt).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(TestActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getBooleanExtra("isQuizTestSeries", false));
        // The chosen test is stored in preferences as JSON text, hence the check for its id as a
        // substring; TEST_MODE 1 is the mode expected for the quiz series.
        assertTrue(AppUtil.getAppPreferences(context).getString("SELECTED_TEST_TITLE", "").contains("\"id\":\"113\""));
        assertEquals(1, AppUtil.getAppPreferences(context).getInt("TEST_MODE", 0));
        assertTrue(activity.isFinishing());
        // The lead is sent in the background; itemid 11 is the unbought series and itemtype 3 its
        // kind.
        waitFor(() -> backend.data().getAsJsonArray("leads").size() == 1);
        JsonObject lead = backend.data().getAsJsonArray("leads").get(0).getAsJsonObject();
        assertEquals("11", lead.get("itemid").getAsString());
        assertEquals("3", lead.get("itemtype").getAsString());
        // Building TestActivity from the started intent checks that it loads the three questions
        // the row announced.
        TestActivity test = Robolectric.buildActivity(TestActivity.class, started).setup().get();
        waitFor(() -> text(test, R.id.question_number).equals("Question 1 of 3"));
    }

    /** Both gateways open an order for the series at its price and end unpaid, with nothing recorded. */
    @Test
    public void theBuySheetEndsUnpaid() {
        View series = choose(open(), 0);
        int recorded = backend.data().getAsJsonArray("purchases").size();
        for (int row : new int[]{R.id.razorpay_layout, R.id.paytm_layout}) {
            // Counting toasts before each pass keeps the first pass's toast from satisfying the
            // second pass's wait.
            int toasts = ShadowToast.shownToastCount();
            series.findViewById(R.id.buy_now).performClick();
            // The buy sheet is the latest dialog; each pass picks one gateway row in it.
            ShadowDialog.getLatestDialog().findViewById(row).performClick();
            waitFor(() -> ShadowToast.shownToastCount() > toasts && "Payment not completed".equals(ShadowToast.getTextOfLatestToast()));
        }
        // One order is opened per gateway, so two in all; the second is checked for the series
        // price of 199 and item type 3.
        assertEquals(2, backend.data().getAsJsonArray("orders").size());
        JsonObject order = backend.data().getAsJsonArray("orders").get(1).getAsJsonObject();
        assertEquals("199", order.get("amount").getAsString());
        assertEquals("3", order.get("itemtype").getAsString());
        // No purchase row is added, since neither gateway answers paid.
        assertEquals(recorded, backend.data().getAsJsonArray("purchases").size());
    }

    @Test
    public void shareSendsTheSeriesName() throws Exception {
        NewQuizTestSeriesActivity activity = open();
        choose(activity, 0).findViewById(R.id.share_layout).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The chooser wraps the real send intent in its EXTRA_INTENT extra.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("\"Banking Quiz Pack\""));
        // The logo goes as a content URI that the receiver can read.
        Uri image = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", image.getScheme());
        // Decoding the stream through the content resolver shows the shared image can be read back
        // as a bitmap.
        assertNotNull(BitmapFactory.decodeStream(context.getContentResolver().openInputStream(image)));
    }

    /** QuizTestSeriesFragment started for subject 1 of the chosen series (Current Affairs Quiz Marathon). */
    private static QuizTestSeriesFragment openSubject(NewQuizTestSeriesActivity activity) {
        // Row 1 is the free series; choosing it first puts its title fragment in place before the
        // subject fragment replaces it.
        choose(activity, 1);
        QuizTestSeriesFragment fragment = new QuizTestSeriesFragment();
        Bundle arguments = new Bundle();
        arguments.putString("subjectId", "1");
        fragment.setArguments(arguments);
        // commitNow attaches the fragment at once, so its view exists for the wait below.
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commitNow();
        waitFor(() -> rows(list(fragment)).size() > 0);
        return fragment;
    }

    private static RecyclerView list(Fragment fragment) {
        return fragment.getView().findViewById(R.id.test_title_list);
    }

    @Test
    public void quizTestSeriesFragmentListsTheSubjectsTestsAPageAtATime() throws Exception {
        QuizTestSeriesFragment fragment = openSubject(open());
        assertEquals("Current Affairs Quiz Marathon", text(fragment.getView(), R.id.name));
        List<String> names = names(list(fragment));
        // Only the first page of ten tests is listed before scrolling.
        assertEquals(10, names.size());
        assertEquals("Current Affairs Week 1: Economy", names.get(0));

        NestedScrollView scrollView = fragment.getView().findViewById(R.id.nested_scroll_view);
        // Scrolling far past the end puts the view at its bottom, which is where the next page is
        // asked for.
        scrollView.scrollTo(0, 100000);
        // The frame drawn after a scroll tells the scroll listeners; Robolectric draws no frame.
        Method dispatch = ViewTreeObserver.class.getDeclaredMethod("dispatchOnScrollChanged");
        dispatch.setAccessible(true);
        dispatch.invoke(scrollView.getViewTreeObserver());
        names = names(list(fragment));
        // The second page adds the remaining two tests, making twelve.
        assertEquals(12, names.size());
        assertEquals("Current Affairs Week 12: Schemes", names.get(11));
    }

    @Test
    public void quizTestSeriesFragmentSearchesItsTests() {
        QuizTestSeriesFragment fragment = openSubject(open());
        // No "No Data" toast was shown while the list loaded.
        assertFalse(ShadowToast.showedToast("No Data"));
        ((EditText) fragment.getView().findViewById(R.id.edit_search)).setText("SPORTS");
        waitFor(() -> rows(list(fragment)).size() == 1);
        assertEquals("Current Affairs Week 2: Sports", names(list(fragment)).get(0));
    }

    /** A test whose attempts are used up offers its results, which this phone has not; another opens for a new attempt. */
    @Test
    public void quizTestSeriesFragmentChecksTheAttemptsLeft() {
        NewQuizTestSeriesActivity activity = open();
        QuizTestSeriesFragment fragment = openSubject(activity);
        rows(list(fragment)).get(0).findViewById(R.id.attempt).performClick();
        // The first row's test has no attempts left, so clicking it shows a dialog whose confirm
        // button offers the results; the wait covers that dialog's arrival.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.confirm_button).performClick();
        // This phone holds no results for that test, so confirming starts nothing and shows
        // no_data_available instead.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(context.getString(R.string.no_data_available), ShadowToast.getTextOfLatestToast());

        // The second row still has attempts left and starts TestActivity in mode 1.
        rows(list(fragment)).get(1).findViewById(R.id.attempt).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(TestActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, AppUtil.getAppPreferences(context).getInt("TEST_MODE", 0));
    }
}
