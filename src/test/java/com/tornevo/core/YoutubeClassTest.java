package com.tornevo.core;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.tornevo.core.activity.PdfViewerActivity;
import com.tornevo.core.activity.YoutubeClassActivity;
import com.tornevo.core.activity.YoutubeClassActivity2;
import com.tornevo.core.activity.YoutubePlayerActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** A tall screen, so every exam and class has its row. */
@Config(qualifiers = "w400dp-h2000dp")
public class YoutubeClassTest extends AppTestBase {

    private final Context context = ApplicationProvider.getApplicationContext();

    /** The YouTube classes screen as home tag 2 opens it, once the exam list has arrived. */
    private static YoutubeClassActivity openExams() {
        YoutubeClassActivity activity = Robolectric.buildActivity(YoutubeClassActivity.class).setup().get();
        waitFor(() -> ((RecyclerView) activity.findViewById(R.id.recycle_examlist)).getAdapter() != null);
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** One exam's page as an exam tile opens it, once its live and upcoming classes have arrived. */
    private static RecyclerView classes(YoutubeClassActivity2 exam) {
        RecyclerView list = exam.findViewById(R.id.eBook_rcv);
        waitFor(() -> list.getAdapter() != null);
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    private static YoutubeClassActivity2 openExam(String examId, String examName) {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), YoutubeClassActivity2.class)
                .putExtra("examid", examId).putExtra("examName", examName);
        return Robolectric.buildActivity(YoutubeClassActivity2.class, intent).setup().get();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Sections largest first (ties as they come); JIPMER has no videos and is left out. */
    @Test
    public void examsAreGroupedByCategoryWithoutThoseWithNoVideos() {
        RecyclerView sections = openExams().findViewById(R.id.recycle_examlist);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < sections.getAdapter().getItemCount(); i++) {
            View section = sections.findViewHolderForAdapterPosition(i).itemView;
            RecyclerView exams = section.findViewById(R.id.item_recycler_view);
            StringBuilder line = new StringBuilder(text(section, R.id.section_label)).append(":");
            for (int j = 0; j < exams.getAdapter().getItemCount(); j++) {
                line.append(" ").append(text(exams.findViewHolderForAdapterPosition(j).itemView, R.id.exam_name));
            }
            shown.add(line.toString());
        }
        assertEquals(List.of("Medical: NEET AIIMS", "Engineering: JEE Main", "Postgraduate: GATE"), shown);
    }

    @Test
    public void anExamShowsItsLiveThenUpcomingClassesAndWatchPlaysOne() {
        YoutubeClassActivity activity = openExams();
        View engineering = ((RecyclerView) activity.findViewById(R.id.recycle_examlist)).findViewHolderForAdapterPosition(1).itemView;
        ((RecyclerView) engineering.findViewById(R.id.item_recycler_view)).findViewHolderForAdapterPosition(0).itemView.performClick();
        YoutubeClassActivity2 exam = next(activity, YoutubeClassActivity2.class);
        assertEquals("JEE Main", text(exam, R.id.youTubeTitle));
        RecyclerView list = classes(exam);
        assertEquals(3, list.getAdapter().getItemCount());
        View live = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Kinematics in one go", text(live, R.id.youtubelive_title));
        assertEquals("Watch", text(live, R.id.youtube_watch_btn));
        assertEquals(View.VISIBLE, live.findViewById(R.id.youtubeliverow_liveText).getVisibility());
        View upcoming = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Electrostatics", text(upcoming, R.id.youtubelive_title));
        assertEquals("Live on 2025-06-20 18:00", text(upcoming, R.id.youtube_watch_btn));
        assertEquals(View.GONE, upcoming.findViewById(R.id.youtubeliverow_liveText).getVisibility());
        assertEquals("Thermodynamics", text(list.findViewHolderForAdapterPosition(2).itemView, R.id.youtubelive_title));

        live.findViewById(R.id.youtube_watch_btn).performClick();
        YoutubePlayerActivity player = next(exam, YoutubePlayerActivity.class);
        assertEquals("https://www.youtube.com/embed/ytJee00001",
                shadowOf((WebView) player.findViewById(R.id.youtube_player_view)).getLastLoadedUrl());
        assertEquals("Kinematics in one go", text(player, R.id.title_tv));
    }

    /** A live class's PDF button opens its notes; one with pdf_link "0" keeps the button hidden. */
    @Test
    public void aLiveClassOpensItsNotes() {
        YoutubeClassActivity2 exam = openExam("1", "JEE Main");
        classes(exam).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.viewpdfbutton).performClick();
        Intent pdf = shadowOf(exam).getNextStartedActivity();
        assertEquals(PdfViewerActivity.class.getName(), pdf.getComponent().getClassName());
        assertEquals("https://example.com/notes/kinematics.pdf", pdf.getStringExtra("url"));
        assertEquals("Kinematics in one go", pdf.getStringExtra("title"));

        View noNotes = classes(openExam("2", "NEET")).findViewHolderForAdapterPosition(0).itemView;
        assertEquals(View.INVISIBLE, noNotes.findViewById(R.id.viewpdfbutton).getVisibility());
    }

    /** On a short screen rows are reused: a live class with notes shows its PDF button in a row that had none. */
    @Test
    @Config(qualifiers = "w400dp-h400dp")
    public void aReusedRowShowsTheNotesOfItsClass() {
        JsonArray classes = backend.data().getAsJsonArray("youtube_classes");
        for (int i = 1; i <= 8; i++) {
            classes.add(JsonParser.parseString("{\"examid\":\"2\",\"title\":\"Genetics " + i + "\",\"thumbnail\":\"\","
                    + "\"file_link\":\"ytNeet000" + (i + 1) + "\",\"live_status\":\"1\",\"pdf_link\":\"https://example.com/notes/genetics.pdf\","
                    + "\"date_and_time\":\"2025-06-02 09:00\"}"));
        }
        RecyclerView list = classes(openExam("2", "NEET"));
        assertEquals(9, list.getAdapter().getItemCount());
        for (int i = 1; i < 9; i++) {
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            assertEquals("Genetics " + i, text(row, R.id.youtubelive_title));
            assertEquals(View.VISIBLE, row.findViewById(R.id.viewpdfbutton).getVisibility());
        }
    }

    @Test
    public void theRecordedTabPlaysARecordedClass() {
        YoutubeClassActivity2 exam = openExam("1", "JEE Main");
        ListView recorded = exam.findViewById(R.id.recorded_list);
        waitFor(() -> recorded.getAdapter() != null);
        assertEquals(1, recorded.getAdapter().getCount());
        shadowOf(recorded).performItemClick(0);
        Intent started = shadowOf(exam).getNextStartedActivity();
        assertEquals(YoutubePlayerActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("ytJee00003", started.getStringExtra("url"));
        assertEquals("Units and dimensions", started.getStringExtra("title"));
    }

    @Test
    public void noVideosAndOfflineShowTheirMessages() {
        backend.data().add("youtube_classes", new JsonArray());
        YoutubeClassActivity exams = openExams();
        assertEquals(View.VISIBLE, exams.findViewById(R.id.no_items_layout).getVisibility());
        assertEquals(View.GONE, exams.findViewById(R.id.recycle_examlist).getVisibility());
        YoutubeClassActivity2 exam = openExam("1", "JEE Main");
        waitFor(() -> exam.findViewById(R.id.no_data_layout).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, exam.findViewById(R.id.eBook_rcv).getVisibility());

        shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        Robolectric.buildActivity(YoutubeClassActivity.class).setup();
        assertEquals(context.getString(R.string.no_internet_connection), ShadowToast.getTextOfLatestToast());
        YoutubeClassActivity2 offline = openExam("1", "JEE Main");
        assertEquals(View.VISIBLE, offline.findViewById(R.id.ebookNoInternet).getVisibility());
        assertEquals(context.getString(R.string.no_internet_), text(offline, R.id.ebookNoInternet));
    }
}
