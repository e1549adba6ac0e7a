/*
 * Robolectric tests of the featured classes screen, run against the backend data kept by
 * AppTestBase. Each test opens the screen with open(). It then calls list(), which waits until the
 * list has an adapter and runs the main looper so rows are bound. Only after that does row() read
 * view holders by position. The tests check the order of the titles, the label on an upcoming
 * class, what tapping the video and PDF buttons starts, and the layouts shown when the list is
 * empty or the device is offline.
 */
package com.tornevo.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.google.gson.JsonArray;
import com.tornevo.core.activity.ExoLiveActivity;
import com.tornevo.core.activity.NavigationLiveClassActivity;
import com.tornevo.core.activity.PdfViewerActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** A tall screen, so every featured class has its row. */
@Config(qualifiers = "w400dp-h2000dp")
public class FeaturedClassTest extends AppTestBase {

    /**
     * Application context, used to read string resources and the connectivity service.
     */
    private final Context context = ApplicationProvider.getApplicationContext();

    /** Featured Classes as the home tile opens it. */
    private static NavigationLiveClassActivity open() {
        // setup() runs create, start and resume, so the screen has begun loading its classes when
        // this returns.
        return Robolectric.buildActivity(NavigationLiveClassActivity.class).setup().get();
    }

    private static RecyclerView list(NavigationLiveClassActivity activity) {
        RecyclerView list = activity.findViewById(R.id.specialClassRecycler);
        // The adapter is set only after the class list arrives, so reading rows before this would
        // find none.
        waitFor(() -> list.getAdapter() != null);
        // Idling the main looper lets the RecyclerView lay out and bind its rows, so
        // findViewHolderForAdapterPosition can return them.
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    private static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void featuredClassesShowUpcomingThenLive() {
        RecyclerView list = list(open());
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            titles.add(((TextView) row(list, i).findViewById(R.id.youtubelive_title)).getText().toString());
        }
        // The two upcoming classes come before the live one, so the live class sits at position 2.
        assertEquals(List.of("Algebra revision", "Modern physics", "Organic chemistry marathon"), titles);
        assertEquals("Live at 2025-06-15 17:00", ((TextView) row(list, 0).findViewById(R.id.upcomingtext)).getText().toString());
        // The live row has no upcomingtext view at all, so findViewById returns null rather than a
        // hidden view.
        assertNull(row(list, 2).findViewById(R.id.upcomingtext));
    }

    @Test
    public void aLiveClassOpensItsPlayerAndItsPdf() {
        NavigationLiveClassActivity activity = open();
        View live = row(list(activity), 2);
        live.findViewById(R.id.youtubevideobutton).performClick();
        // peek leaves the intent queued, so next() can still use it to start the player.
        assertEquals("chat-organic", shadowOf(activity).peekNextStartedActivity().getStringExtra("chatID"));
        ExoLiveActivity player = next(activity, ExoLiveActivity.class);
        // The player puts its VideoView as the first child of the content frame rather than
        // inflating a layout with an id.
        VideoView video = (VideoView) ((ViewGroup) player.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("https://live.example.com/streams/organic.m3u8", shadowOf(video).getVideoURIString());
        assertEquals("Organic chemistry marathon", player.getTitle().toString());

        live.findViewById(R.id.viewpdfbutton).performClick();
        Intent pdf = shadowOf(activity).getNextStartedActivity();
        assertEquals(PdfViewerActivity.class.getName(), pdf.getComponent().getClassName());
        assertEquals("https://example.com/notes/organic.pdf", pdf.getStringExtra("url"));
        assertEquals("Organic chemistry marathon", pdf.getStringExtra("title"));
        // The PDF viewer receives save_flag as the string "1", not a boolean.
        assertEquals("1", pdf.getStringExtra("save_flag"));
    }

    @Test
    public void anUpcomingClassIsNotLiveYet() {
        NavigationLiveClassActivity activity = open();
        // Position 0 is an upcoming class, so tapping its video button only shows a toast.
        row(list(activity), 0).findViewById(R.id.youtubevideobutton).performClick();
        assertEquals(context.getString(R.string.video_not_live_now), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void noClassesAndOfflineShowTheirMessages() {
        // JsonObject.add replaces the existing special_classes array, so the screen receives an
        // empty list.
        backend.data().add("special_classes", new JsonArray());
        NavigationLiveClassActivity empty = open();
        // The empty-state layout appears only after the reply arrives, so the test waits instead
        // of asserting at once.
        waitFor(() -> empty.findViewById(R.id.no_item_layout).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, empty.findViewById(R.id.specialClassRecycler).getVisibility());

        // With no active network the screen shows the offline layout as soon as setup returns, so
        // no wait is needed here.
        shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        NavigationLiveClassActivity offline = open();
        assertEquals(View.VISIBLE, offline.findViewById(R.id.no_network_layout).getVisibility());
        assertEquals(View.GONE, offline.findViewById(R.id.specialClassRecycler).getVisibility());
    }
}
