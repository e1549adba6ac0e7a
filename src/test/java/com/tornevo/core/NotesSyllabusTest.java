/*
 * Checks the notes list, the syllabus list and the PDF viewer against the test backend as user 1.
 * List contents are read through titles, which idles the main looper and reads each row's title
 * view; the tall qualifier in @Config makes the screen tall enough for the rows the tests read to
 * be laid out. Offline cases swap the shadowed ConnectivityManager's active network and restore
 * the saved one. Failure cases empty a backend collection, ask for a file the backend lacks, or
 * store a token the backend refuses. ShadowPdfRenderer stands in for PDF rendering.
 */
package com.tornevo.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.test.core.app.ApplicationProvider;

import com.google.gson.JsonArray;
import com.tornevo.core.activity.NoteActivity;
import com.tornevo.core.activity.PdfViewerActivity;
import com.tornevo.core.activity.SyllabusActivity;
import com.tornevo.core.fragment.NoteFragment;
import com.tornevo.core.utils.AppUtil;
import com.tornevo.core.utils.LoginManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@Config(qualifiers = "w400dp-h2000dp", shadows = {ShadowPdfRenderer.class, ShadowPdfRenderer.ShadowPage.class})
public class NotesSyllabusTest extends AppTestBase {

    // Application context used for resources, preferences, login data and system services.
    private final Context context = ApplicationProvider.getApplicationContext();
    // Connectivity service whose shadow the offline tests set to no network; they save the active
    // network first so it can be restored.
    private final ConnectivityManager connectivity = context.getSystemService(ConnectivityManager.class);

    /** Asha (user 1) signed in. */
    @Before
    public void signIn() {
        signInAsAsha();
    }

    /** The titles of a list's rows. */
    static List<String> titles(RecyclerView list) {
        // Idling first lets pending adapter updates and layout run, so
        // findViewHolderForAdapterPosition finds each row.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> titles = new ArrayList<>();
        // The loop stops at once for a hidden list or one without an adapter, so both read as an
        // empty list.
        for (int i = 0; list.getVisibility() == View.VISIBLE && list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            titles.add(((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.title)).getText().toString());
        }
        return titles;
    }

    static void swipeToRefresh(Activity activity, int id) {
        // Nothing public makes SwipeRefreshLayout call its listener (setRefreshing does not), so
        // the private mListener field is read by reflection and called as a real swipe would.
        SwipeRefreshLayout refresh = activity.findViewById(id);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(refresh, "mListener")).onRefresh();
    }

    @Test
    public void notesListEveryNoteOfTheBackend() {
        // With no category given, the activity lists all three notes in the backend.
        NoteActivity activity = Robolectric.buildActivity(NoteActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.list);
        waitFor(() -> titles(list).size() == 3);
        assertEquals(List.of("Algebra formulas", "Laws of motion", "Periodic table"), titles(list));
    }

    /** A category's notes stay that category's when the system rebuilds the screen (as on rotation). */
    @Test
    public void aCategorysNotesStayWhenTheScreenIsRebuilt() {
        ActivityController<NoteActivity> notes = Robolectric.buildActivity(NoteActivity.class).setup();
        // NoteFragment built with the category "Physics" replaces the screen content, and
        // commitNow attaches it at once; only one note has that category.
        notes.get().getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new NoteFragment("Physics")).commitNow();
        waitFor(() -> titles(notes.get().findViewById(R.id.list)).equals(List.of("Laws of motion")));
        // recreate() destroys the activity and builds a new one, so the list is looked up again
        // through notes.get().
        notes.recreate();
        waitFor(() -> titles(notes.get().findViewById(R.id.list)).equals(List.of("Laws of motion")));
    }

    @Test
    public void notesOfflineOrNoneSayWhy() {
        // Offline, the no_internet toast appears during setup itself, so no wait is needed.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Robolectric.buildActivity(NoteActivity.class).setup();
        assertEquals(context.getString(R.string.no_internet_), ShadowToast.getTextOfLatestToast());

        shadowOf(connectivity).setActiveNetworkInfo(online);
        // JsonObject.add replaces the existing notes member, leaving the backend with no notes;
        // the no-data toast comes only after the reply, hence the wait.
        backend.data().add("notes", new JsonArray());
        Robolectric.buildActivity(NoteActivity.class).setup();
        waitFor(() -> context.getString(R.string.no_data_available).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theSyllabusListsItsPdfsAndOneOpensWithItsPages() {
        SyllabusActivity syllabus = Robolectric.buildActivity(SyllabusActivity.class).setup().get();
        RecyclerView list = syllabus.findViewById(R.id.eBook_rcv);
        waitFor(() -> titles(list).size() == 2);
        assertEquals(List.of("SSC CGL syllabus", "Banking PO syllabus"), titles(list));
        // After a successful load the no-items layout is hidden and the refresh spinner has
        // stopped.
        assertEquals(View.GONE, syllabus.findViewById(R.id.no_item_layout).getVisibility());
        assertFalse(((SwipeRefreshLayout) syllabus.findViewById(R.id.ebookRefresh)).isRefreshing());

        // The second row is the banking syllabus; clicking it starts the PDF viewer that next
        // returns.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        PdfViewerActivity viewer = next(syllabus, PdfViewerActivity.class);
        RecyclerView pages = viewer.findViewById(R.id.pdf_pages);
        // Pages appear only once the file has been downloaded and opened, so the wait is on the
        // page adapter holding two pages.
        waitFor(() -> pages.getAdapter() != null && pages.getAdapter().getItemCount() == 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(((ImageView) pages.findViewHolderForAdapterPosition(1).itemView).getDrawable());
        assertEquals("Banking PO syllabus", viewer.getTitle().toString());
        assertEquals(View.GONE, viewer.findViewById(R.id.pdf_status).getVisibility());
        // The downloaded file is kept in the app's save directory under the name sample.pdf.
        assertTrue(new File(AppUtil.getSaveDir(), "sample.pdf").isFile());
    }

    @Test
    public void aPdfThatCannotBeHadSaysSo() {
        // The url points at a file the backend does not have, so the download fails.
        Intent intent = new Intent(context, PdfViewerActivity.class)
                .putExtra("url", "http://localhost:8089/files/missing.pdf").putExtra("title", "Missing");
        PdfViewerActivity viewer = Robolectric.buildActivity(PdfViewerActivity.class, intent).setup().get();
        waitFor(() -> text(viewer, R.id.pdf_status).equals(context.getString(R.string.pdf_not_opened)));
        // On failure the viewer shows pdf_not_opened and never sets a page adapter.
        assertNull(((RecyclerView) viewer.findViewById(R.id.pdf_pages)).getAdapter());
    }

    @Test
    public void anEmptySyllabusShowsItsNoItemsLayout() {
        // An empty study_material collection still gives the list an adapter, with zero items,
        // while the no-items layout is shown.
        backend.data().add("study_material", new JsonArray());
        SyllabusActivity syllabus = Robolectric.buildActivity(SyllabusActivity.class).setup().get();
        waitFor(() -> syllabus.findViewById(R.id.no_item_layout).getVisibility() == View.VISIBLE);
        assertEquals(0, ((RecyclerView) syllabus.findViewById(R.id.eBook_rcv)).getAdapter().getItemCount());
    }

    /** A request the server refuses (an ended session) says no data and stops the spinner. */
    @Test
    public void aRefusedSyllabusRequestSaysNoDataAndStopsRefreshing() {
        // Storing the token "expired" makes the backend refuse the request.
        new LoginManager(context).settoken("expired");
        SyllabusActivity syllabus = Robolectric.buildActivity(SyllabusActivity.class).setup().get();
        SwipeRefreshLayout refresh = syllabus.findViewById(R.id.ebookRefresh);
        // The spinner stops only after the refusal is handled, so its stop is the signal to check
        // the message and the hidden list.
        waitFor(() -> !refresh.isRefreshing());
        assertEquals(context.getString(R.string.no_data_available), text(syllabus, R.id.ebookNoData));
        assertEquals(View.GONE, syllabus.findViewById(R.id.eBook_rcv).getVisibility());
    }

    /** The user leaves the syllabus before the server refuses it: nothing breaks. */
    @Test
    public void leavingTheSyllabusBeforeARefusedReplyIsFine() {
        new LoginManager(context).settoken("expired");
        // The backend answers once this lock is let go, after the user has left.
        synchronized (backend) {
            // The screen goes through pause, stop and destroy while the lock is held, so the reply
            // can only arrive after it is gone.
            Robolectric.buildActivity(SyllabusActivity.class).setup().pause().stop().destroy();
        }
        // The wait runs one second by the clock to give the late refusal time to reach the
        // destroyed screen; the test passes if nothing throws.
        long settled = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > settled);
    }

    @Test
    public void anOfflineSyllabusSaysSoAndASwipeReloadsIt() {
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // Offline at start, the screen fills the no-internet view without sending a request.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        SyllabusActivity syllabus = Robolectric.buildActivity(SyllabusActivity.class).setup().get();
        assertEquals(context.getString(R.string.no_internet_), text(syllabus, R.id.ebookNoInternet));
        assertEquals(View.VISIBLE, syllabus.findViewById(R.id.ebookNoInternet).getVisibility());

        shadowOf(connectivity).setActiveNetworkInfo(online);
        // With the network back, the refresh listener reloads the list, and the no-internet view
        // is hidden once the two rows arrive.
        swipeToRefresh(syllabus, R.id.ebookRefresh);
        RecyclerView list = syllabus.findViewById(R.id.eBook_rcv);
        waitFor(() -> titles(list).size() == 2);
        assertEquals(View.GONE, syllabus.findViewById(R.id.ebookNoInternet).getVisibility());
    }
}
