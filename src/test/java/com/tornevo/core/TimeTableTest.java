/*
 * Checks the time table screen and its fragment under Robolectric against the backend inherited
 * from AppTestBase, signed in as Asha, reusing the titles and swipe helpers of NotesSyllabusTest.
 * timeTables replaces the backend's timetable list before a screen opens or refreshes, so each
 * test decides which entries come back. The activity keeps the first entry of each title and drops
 * it when its status is "0", while the fragment keeps the first entry of each file link. The last
 * two cases cover the offline message and a refused request.
 */
package com.tornevo.core;

import static com.tornevo.core.NotesSyllabusTest.swipeToRefresh;
import static com.tornevo.core.NotesSyllabusTest.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.test.core.app.ApplicationProvider;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tornevo.core.activity.TimeTableActivity;
import com.tornevo.core.fragment.TimeTableFragment;
import com.tornevo.core.utils.LoginManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.util.List;

@Config(qualifiers = "w400dp-h2000dp")
public class TimeTableTest extends AppTestBase {

    private final Context context = ApplicationProvider.getApplicationContext();

    /** Asha (user 1) signed in. */
    @Before
    public void signIn() {
        signInAsAsha();
    }

    /** Replaces the backend's time tables with entries of type "1": title, link, app status, ... */
    private void timeTables(String... entries) {
        JsonArray list = new JsonArray();
        // Entries come in threes, so 15 strings give five entries; the count must be a multiple of
        // three.
        for (int i = 0; i < entries.length; i += 3) {
            JsonObject entry = new JsonObject();
            entry.addProperty("type", "1");
            entry.addProperty("title", entries[i]);
            // Each link is stored as a path under /files/.
            entry.addProperty("file_link", "/files/" + entries[i + 1]);
            entry.addProperty("appStatus", entries[i + 2]);
            list.add(entry);
        }
        backend.data().add("timetable", list);
    }

    @Test
    public void theTimeTableListsTheBackendsAndASwipeReloadsIt() {
        TimeTableActivity activity = Robolectric.buildActivity(TimeTableActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.eBook_rcv);
        waitFor(() -> titles(list).size() == 2);
        assertEquals(List.of("Week 1", "Week 2"), titles(list));

        timeTables("Week 3", "timetable-week1.png", "1");
        // The swipe reloads from the backend, which now holds only Week 3, so the list shrinks to
        // it and the spinner stops.
        swipeToRefresh(activity, R.id.ebookRefresh);
        waitFor(() -> titles(list).equals(List.of("Week 3")));
        assertFalse(((SwipeRefreshLayout) activity.findViewById(R.id.ebookRefresh)).isRefreshing());
    }

    /** The first entry of a title stands for it, and goes when its app status is "0". */
    @Test
    public void theTimeTableKeepsTheFirstEntryPerTitleAndDropsStatusZero() {
        // Maths m1 is kept. Physics p1 has status "0" and is the first Physics, so Physics drops
        // and the later p2 does not replace it. Maths m2 repeats a title, and Chemistry with
        // status "2" stays, leaving Maths and Chemistry.
        timeTables("Maths", "m1.png", "1", "Physics", "p1.png", "0", "Maths", "m2.png", "0",
                "Physics", "p2.png", "1", "Chemistry", "c1.png", "2");
        TimeTableActivity activity = Robolectric.buildActivity(TimeTableActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.eBook_rcv);
        waitFor(() -> titles(list).size() == 2);
        assertEquals(List.of("Maths", "Chemistry"), titles(list));
    }

    @Test
    public void anOfflineTimeTableSaysSo() {
        // With no active network the screen shows the no internet text and keeps the no data view
        // hidden.
        shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        TimeTableActivity offline = Robolectric.buildActivity(TimeTableActivity.class).setup().get();
        assertEquals(context.getString(R.string.no_internet_), text(offline, R.id.ebookNoInternet));
        assertEquals(View.GONE, offline.findViewById(R.id.ebookNoData).getVisibility());
    }

    @Test
    public void aRefusedTimeTableRequestSaysTheServerDidNotAnswer() {
        // The backend refuses the unknown token, so the screen shows the no response text and
        // hides the list.
        new LoginManager(context).settoken("expired");
        TimeTableActivity activity = Robolectric.buildActivity(TimeTableActivity.class).setup().get();
        waitFor(() -> text(activity, R.id.ebookNoData).equals(context.getString(R.string.no_response_from_server)));
        assertEquals(View.GONE, activity.findViewById(R.id.eBook_rcv).getVisibility());
    }

    /** The fragment's own rule: the first entry of each file link, whatever its status. */
    @Test
    public void theTimeTableFragmentKeepsTheFirstEntryPerFileLink() {
        // Maths m1 is kept, and Maths m2 is kept despite status "0" because its link differs.
        // Physics repeats m1 and is dropped, leaving two rows both titled Maths.
        timeTables("Maths", "m1.png", "1", "Maths", "m2.png", "0", "Physics", "m1.png", "1");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // android.R.id.content is the root view of a plain FragmentActivity, which hosts the
        // fragment without the time table activity.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new TimeTableFragment()).commitNow();
        RecyclerView list = host.findViewById(R.id.eBook_rcv);
        waitFor(() -> titles(list).size() == 2);
        assertEquals(List.of("Maths", "Maths"), titles(list));
        assertEquals(View.GONE, host.findViewById(R.id.no_network_layout).getVisibility());
    }
}
