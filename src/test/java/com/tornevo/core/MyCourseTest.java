/*
 * Drives the bought-course screens under Robolectric against the test backend of AppTestBase. A
 * course screen is opened with the extras the course list passes, and its RecyclerView rows are
 * read once the reply has been handled. Clicks then walk from subject to topic list to record
 * list, where each test follows one record kind (video, player choice, PDF, quiz) and checks the
 * intents started and what the backend stored. The last two tests cover a course user 1 has not
 * bought, a bought course with no subjects, and no network. PDF pages render through the
 * ShadowPdfRenderer shadows named in @Config.
 */
package com.tornevo.core;

import android.widget.ImageView;
import org.robolectric.annotation.Config;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.google.gson.JsonParser;
import com.tornevo.core.activity.CoreYoutubePlayer2Activity;
import com.tornevo.core.activity.MyCourseActivity;
import com.tornevo.core.activity.PaidCourseRecordActivity;
import com.tornevo.core.activity.PaidCourseTopicActivity;
import com.tornevo.core.activity.PdfViewerActivity;
import com.tornevo.core.activity.StreamingActivity;
import com.tornevo.core.activity.VideoDownloadActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** A bought course's content: subjects, topics and records, behind the server's purchase check. */
@Config(shadows = {ShadowPdfRenderer.class, ShadowPdfRenderer.ShadowPage.class})
public class MyCourseTest extends AppTestBase {

    // Application context used to build intents, read string resources and reach the connectivity
    // service whose shadow the offline test changes.
    private final Context context = ApplicationProvider.getApplicationContext();

    /** Asha (user 1), who has bought course 2 and no other. */
    @Before
    public void signIn() {
        signInAsAsha();
    }

    /** The course screen as the course list opens it. */
    private MyCourseActivity open(String courseId) {
        // courseid and testid carry the same id, and isPurchased goes as the string "1", not a
        // boolean.
        Intent intent = new Intent(context, MyCourseActivity.class)
                .putExtra("courseid", courseId).putExtra("testid", courseId).putExtra("isPurchased", "1");
        // setup() runs create, start and resume, so the screen has already sent its request when
        // it is returned.
        return Robolectric.buildActivity(MyCourseActivity.class, intent).setup().get();
    }

    /** The list's rows once the server has answered. */
    private static List<View> rows(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.eBook_rcv);
        // The wait also ends on a refused or empty reply, which sets no adapter: it stops once the
        // no-data view shows text other than nothing or the please-wait string. Because message
        // returns "" for a hidden view, a hidden no-data view still counts as waiting.
        waitFor(() -> list.getAdapter() != null || !List.of("", activity.getString(R.string.please_wait_))
                .contains(message(activity, R.id.ebookNoData)));
        // Idling the main looper lets the adapter's rows be laid out; without it
        // findViewHolderForAdapterPosition returns null and the next line throws.
        shadowOf(Looper.getMainLooper()).idle();
        List<View> rows = new ArrayList<>();
        // With no adapter the loop runs zero times, so a refused or empty course gives an empty
        // list.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            rows.add(list.findViewHolderForAdapterPosition(i).itemView);
        }
        return rows;
    }

    // Returns the text only while the view is VISIBLE and "" otherwise, so tests compare what the
    // user actually sees.
    private static String message(Activity activity, int id) {
        TextView view = activity.findViewById(id);
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : "";
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The records of the given topic of course 2's first subject. */
    private PaidCourseRecordActivity openTopic(int topic) {
        // Each step takes the activity the previous click started through next, so the chain is
        // course 2, its first subject, then the topic row at the given index.
        MyCourseActivity course = open("2");
        rows(course).get(0).performClick();
        PaidCourseTopicActivity topics = next(course, PaidCourseTopicActivity.class);
        rows(topics).get(topic).performClick();
        return next(topics, PaidCourseRecordActivity.class);
    }

    @Test
    public void aBoughtCourseListsSubjectsTopicsAndRecordsAndAPdfOpens() {
        MyCourseActivity course = open("2");
        List<View> subjects = rows(course);
        assertEquals(3, subjects.size());
        assertEquals("Quantitative Aptitude", text(subjects.get(0), R.id.textView2));
        assertEquals("English", text(subjects.get(2), R.id.textView2));

        subjects.get(0).performClick();
        PaidCourseTopicActivity topics = next(course, PaidCourseTopicActivity.class);
        List<View> topicRows = rows(topics);
        assertEquals(2, topicRows.size());
        assertEquals("Simple and Compound Interest", text(topicRows.get(1), R.id.textviewtopic));

        topicRows.get(0).performClick();
        PaidCourseRecordActivity records = next(topics, PaidCourseRecordActivity.class);
        List<View> recordRows = rows(records);
        assertEquals(2, recordRows.size());
        assertEquals("Percentages - Lesson 1", text(recordRows.get(0), R.id.youtubelive_title));
        assertEquals("Percentages - Notes", text(recordRows.get(1), R.id.name));

        // The PDF record opens through its info_button, not through a click on the row.
        recordRows.get(1).findViewById(R.id.info_button).performClick();
        PdfViewerActivity viewer = next(records, PdfViewerActivity.class);
        assertEquals("Percentages - Notes", viewer.getTitle().toString());
        RecyclerView pages = viewer.findViewById(R.id.pdf_pages);
        // The page adapter appears only after the file has been fetched and opened, so the wait is
        // on the adapter and a page count of two.
        waitFor(() -> pages.getAdapter() != null && pages.getAdapter().getItemCount() == 2);
        shadowOf(Looper.getMainLooper()).idle();
        // A non-null drawable shows the first page's bitmap was set on its ImageView.
        assertNotNull(((ImageView) pages.findViewHolderForAdapterPosition(0).itemView).getDrawable());
    }

    @Test
    public void aVideoRecordStreamsAndTheServerNotesTheView() {
        PaidCourseRecordActivity records = openTopic(0);
        rows(records).get(0).findViewById(R.id.youtubevideobutton).performClick();
        // getNextStartedActivity removes the intent it returns, so it is read once and reused
        // below.
        Intent video = shadowOf(records).getNextStartedActivity();
        assertEquals(StreamingActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("http://localhost:8089/files/algebra-lecture-1.mp4", video.getStringExtra("url"));
        // Building StreamingActivity from the captured intent checks that the record's title
        // reaches the player screen.
        assertEquals("Percentages - Lesson 1", Robolectric.buildActivity(StreamingActivity.class, video).setup().get().getTitle());
        // The view is sent to the server in the background, so the test waits for the video_views
        // key before comparing; the expected array holds exactly one entry, for user 1 and record
        // 1.
        waitFor(() -> backend.data().has("video_views"));
        assertEquals(JsonParser.parseString("[{\"userid\":\"1\",\"recordid\":\"1\"}]"), backend.data().get("video_views"));
    }

    @Test
    public void aVideoWithAPlayerChoiceOpensTheChosenPlayerAndItsPdf() {
        PaidCourseRecordActivity records = openTopic(1);
        View video = rows(records).get(0);
        // The three arrays are read by the same index: the button, the activity it must start and
        // its label. The player3 button leads to streaming and player2 to YouTube.
        int[] buttons = {R.id.player1, R.id.player3, R.id.player2};
        Class<?>[] players = {VideoDownloadActivity.class, StreamingActivity.class, CoreYoutubePlayer2Activity.class};
        String[] words = {"Offline player", "Streaming player", "YouTube player"};
        for (int i = 0; i < buttons.length; i++) {
            // Each pass clicks the row again to show a fresh choice dialog, which getLatestDialog
            // then returns.
            video.findViewById(R.id.layout).performClick();
            Dialog choice = ShadowDialog.getLatestDialog();
            assertEquals("Select a player", ((TextView) choice.findViewById(R.id.selectPlayer)).getText().toString());
            assertEquals(words[i], ((TextView) choice.findViewById(buttons[i])).getText().toString());
            choice.findViewById(buttons[i]).performClick();
            // peekNextStartedActivity returns the most recent intent without removing it, so each
            // pass checks its own click. After the loop the YouTube intent, started last, is the
            // one getNextStartedActivity takes.
            assertEquals(players[i].getName(), shadowOf(records).peekNextStartedActivity().getComponent().getClassName());
        }
        Intent youtube = shadowOf(records).getNextStartedActivity();
        assertEquals(CoreYoutubePlayer2Activity.class.getName(), youtube.getComponent().getClassName());
        CoreYoutubePlayer2Activity player = Robolectric.buildActivity(CoreYoutubePlayer2Activity.class, youtube).setup().get();
        // The player screen loads the video's embed address into its WebView, and the shadow keeps
        // the last URL loaded.
        assertEquals("https://www.youtube.com/embed/vid0000005",
                shadowOf((WebView) player.findViewById(R.id.youtube_player_view)).getLastLoadedUrl());

        // The same video row also carries a PDF button, which starts an activity with the PDF's
        // url extra.
        video.findViewById(R.id.viewpdfbutton).performClick();
        assertEquals("http://localhost:8089/files/sample.pdf", shadowOf(records).getNextStartedActivity().getStringExtra("url"));
    }

    @Test
    public void aQuizRecordPlaysItsQuestionsShowsTheScoreAndClosesWhenDone() {
        PaidCourseRecordActivity records = openTopic(1);
        View quiz = rows(records).get(1);
        assertEquals("Compound Interest - Quiz", text(quiz, R.id.quiz_title));
        // The dialog count before the quiz starts lets the later wait detect the score pop-up as a
        // new dialog.
        int dialogs = ShadowDialog.getShownDialogs().size();
        quiz.performClick();
        // The quiz views appear in the record screen only after the click, so the next button may
        // still be null when the wait begins.
        waitFor(() -> records.findViewById(R.id.next) != null && records.findViewById(R.id.next).getVisibility() == View.VISIBLE);
        assertEquals("Compound interest on Rs 1000 at 10% a year for 2 years?", text(records, R.id.question));
        for (int choice : new int[]{2, 3}) {
            ((RadioGroup) records.findViewById(R.id.options)).getChildAt(choice - 1).performClick();
            click(records, R.id.next);
        }
        // The overview's pop-up has come before the screen is left.
        waitFor(() -> ShadowDialog.getShownDialogs().size() > dialogs);
        assertEquals("1/2", text(records, R.id.score));
        // The attempt is saved in the background, so the test waits for two entries in
        // quiz_attempts before reading the one at index 1, which must name quiz 101.
        waitFor(() -> backend.data().getAsJsonArray("quiz_attempts").size() == 2);
        assertEquals("101", backend.data().getAsJsonArray("quiz_attempts").get(1).getAsJsonObject().get("quiz_id").getAsString());
        click(records, R.id.view_solutions);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, ((RecyclerView) records.findViewById(R.id.solutions_list)).getAdapter().getItemCount());
        click(records, R.id.attempt_another_quiz);
        // Choosing another quiz finishes the record screen instead of resetting the quiz in place.
        assertTrue(records.isFinishing());
    }

    @Test
    public void aCourseNotBoughtIsRefused() {
        // User 1 has not bought course 1, so the server answers Forbidden; the list stays empty
        // and the no-data view shows the reply's status after a fixed prefix.
        MyCourseActivity course = open("1");
        assertEquals(0, rows(course).size());
        assertEquals("No response from server: Forbidden", message(course, R.id.ebookNoData));
    }

    @Test
    public void aCourseWithNoSubjectsAndOfflineShowTheirMessages() {
        // Adding a purchase row for item 3 of type 1 makes course 3 owned, so its empty subject
        // list gives no_data_available rather than a refusal.
        backend.data().getAsJsonArray("purchases").add(JsonParser.parseString(
                "{\"userid\":\"1\",\"itemid\":\"3\",\"itemtype\":\"1\",\"payment_id\":\"pay_test\"}"));
        MyCourseActivity empty = open("3");
        assertEquals(0, rows(empty).size());
        assertEquals(context.getString(R.string.no_data_available), message(empty, R.id.ebookNoData));

        // With no active network the screen uses its offline branch, which fills the separate
        // ebookNoInternet view instead of ebookNoData.
        shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        assertEquals(context.getString(R.string.no_internet_), message(open("2"), R.id.ebookNoInternet));
    }
}
