/*
 * Robolectric tests of the home screen a signed-in user reaches from the launcher. openHome()
 * signs in and follows the launcher to MainActivity. The tests then drive the tile grid, the image
 * slider, the YouTube key check and the notification list built from push messages. Intents are
 * taken off the started-activity queue with getNextStartedActivity after each tap, so every check
 * sees only the intent of that tap. The slider is stepped with main-looper time, ten seconds per
 * page.
 */
package com.tornevo.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tornevo.core.activity.CourseActivity;
import com.tornevo.core.activity.DailyQuizActivity;
import com.tornevo.core.activity.MainActivity;
import com.tornevo.core.activity.NavigationLiveClassActivity;
import com.tornevo.core.activity.MyCourseActivity;
import com.tornevo.core.activity.SliderCourseActivity;
import com.tornevo.core.activity.SliderTestSeriesActivity;
import com.tornevo.core.activity.StudyMaterialActivity;
import com.tornevo.core.activity.TestSeriesActivity;
import com.tornevo.core.activity.YoutubePlayerActivity;
import com.google.firebase.messaging.RemoteMessage;
import com.tornevo.core.constant.Constants;
import com.tornevo.core.firebase.PushMessageService;
import com.tornevo.core.utils.AppUtil;
import com.google.gson.JsonArray;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

public class HomeTest extends AppTestBase {

    /** A user who signed in before: the launcher goes straight to home. */
    private static MainActivity openHome() {
        signInAsAsha();
        return next(launch(), MainActivity.class);
    }

    @Test
    public void theFiveTilesOpenTheirScreens() {
        // Each tile is tapped in turn, and its intent is consumed before the next tap.
        MainActivity main = openHome();
        RecyclerView grid = main.findViewById(R.id.recyclegrid);
        String[] titles = {"Paid Courses", "Featured Classes", "Test Series", "Daily Quiz", "PDF"};
        Class<?>[] opens = {CourseActivity.class, NavigationLiveClassActivity.class, TestSeriesActivity.class,
                DailyQuizActivity.class, StudyMaterialActivity.class};
        // Exactly five tiles, in the order of titles and opens.
        assertEquals(titles.length, grid.getAdapter().getItemCount());
        for (int i = 0; i < titles.length; i++) {
            RecyclerView.ViewHolder tile = grid.findViewHolderForAdapterPosition(i);
            assertEquals(titles[i], ((TextView) tile.itemView.findViewById(R.id.title)).getText().toString());
            tile.itemView.performClick();
            Intent started = shadowOf(main).getNextStartedActivity();
            assertEquals(opens[i].getName(), started.getComponent().getClassName());
        }
        // No tap started a second activity, since nothing is left queued.
        assertNull(shadowOf(main).peekNextStartedActivity());
    }

    /** Opens home and lets the settings reply and the key check finish. */
    private static MainActivity openHomeAndSettle() {
        MainActivity main = openHome();
        // The slider's image view exists only once the slider data has loaded.
        waitFor(() -> ((ViewGroup) main.findViewById(R.id.slider)).findViewById(R.id.iv_auto_image_slider) != null);
        // This waits on wall-clock time, not looper time, so replies handled on background threads
        // can finish. The 300 ms is counted from the moment the slider shows.
        long settled = System.currentTimeMillis() + 300;
        waitFor(() -> System.currentTimeMillis() > settled);
        return main;
    }

    @Test
    public void theYoutubeKeyCheckKeepsAWorkingKeyOfTheServer() {
        // The key starts empty, so any value found later was set by the key check during these
        // openings.
        Constants.YOUTUBE_API_KEY = "";
        JsonArray keys = backend.data().getAsJsonArray("youtube_api_keys");
        // Every server key gets quota "0". With that value the check must keep the key empty, as
        // the three openings below show.
        keys.forEach(k -> k.getAsJsonObject().addProperty("quota", "0"));
        // Opening home repeatedly while no key works must not close the activity.
        for (int i = 0; i < 3; i++) assertFalse(openHomeAndSettle().isFinishing());
        assertEquals("", Constants.YOUTUBE_API_KEY);

        // Only the first key gets quota "1". After ten openings its value is the one adopted, and
        // its quota field is left as set.
        keys.get(0).getAsJsonObject().addProperty("quota", "1");
        for (int i = 0; i < 10; i++) assertFalse(openHomeAndSettle().isFinishing());
        assertEquals("stub-yt-key-one", Constants.YOUTUBE_API_KEY);
        assertEquals("1", keys.get(0).getAsJsonObject().get("quota").getAsString());
    }

    /** Shows the slider's current page and taps it. */
    private static Intent tapSlider(MainActivity main) {
        ViewGroup slider = main.findViewById(R.id.slider);
        ((View) slider.findViewById(R.id.iv_auto_image_slider).getParent()).performClick();
        // Consuming the intent means the next tapSlider call sees only its own start.
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void theServersSliderPagesOpenTheirCourseTestSeriesAndVideo() {
        MainActivity main = openHome();
        waitFor(() -> ((ViewGroup) main.findViewById(R.id.slider)).findViewById(R.id.iv_auto_image_slider) != null);
        Intent started = tapSlider(main);
        assertEquals(SliderCourseActivity.class.getName(), started.getComponent().getClassName());
        SliderCourseActivity course = Robolectric.buildActivity(SliderCourseActivity.class, started).setup().get();
        // The course screen shows its details in a fragment tagged COURSE_DETAIL that is added
        // after loading, so the test waits for it.
        waitFor(() -> course.getSupportFragmentManager().findFragmentByTag("COURSE_DETAIL") != null);
        assertEquals("SSC CGL Complete Course", ((TextView) course.getSupportFragmentManager()
                .findFragmentByTag("COURSE_DETAIL").getView().findViewById(R.id.name)).getText().toString());

        // Ten seconds of looper time move the slider to its next page, so the second tap starts
        // the test series page rather than the course.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        started = tapSlider(main);
        Activity series = Robolectric.buildActivity(SliderTestSeriesActivity.class, started).setup().get();
        assertEquals(List.of("Reasoning Free Test"), testTitles(series));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        started = tapSlider(main);
        assertEquals(YoutubePlayerActivity.class.getName(), started.getComponent().getClassName());
        // The slider marks video pages with is_slider set to true.
        assertTrue(started.getBooleanExtra("is_slider", false));
        YoutubePlayerActivity player = Robolectric.buildActivity(YoutubePlayerActivity.class, started).setup().get();
        // The player loads the YouTube embed URL built from the page's video id.
        assertEquals("https://www.youtube.com/embed/vid0000001",
                shadowOf((WebView) player.findViewById(R.id.youtube_player_view)).getLastLoadedUrl());
        assertEquals("Algebra Basics - Lesson 1", text(player, R.id.title_tv));
    }

    /**
     * Collects the test titles shown on a test series screen. It waits for the list view and its
     * adapter, then idles the looper so every row is bound before it reads them.
     */
    private static List<String> testTitles(Activity series) {
        waitFor(() -> series.findViewById(R.id.test_title_list) != null
                && ((RecyclerView) series.findViewById(R.id.test_title_list)).getAdapter() != null);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = series.findViewById(R.id.test_title_list);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++)
            titles.add(((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.name)).getText().toString());
        return titles;
    }

    /** A push message as the server sends it. */
    private static void push(String title, String type, String id, long time) {
        Bundle data = new Bundle();
        data.putString("Title", title);
        data.putString("Notification_title", title);
        data.putString("Message", "About " + title);
        data.putString("Itemtype", type);
        data.putString("Itemid", id);
        // The second message has no Time of its own: its sent time stands for it.
        if (type.equals("1")) data.putString("Time", String.valueOf(time));
        else data.putLong("google.sent_time", time);
        // setupService creates the service, so the message is stored the same way a real delivery
        // would store it.
        Robolectric.setupService(PushMessageService.class).onMessageReceived(new RemoteMessage(data));
    }

    @Test
    public void pushMessagesShowNewestFirstAndOpenTheirCourseOrTestSeries() {
        // The second push is sent 100000 ms later, which makes it the newest and puts it at
        // position 0 of the list.
        push("Banking PO Foundation", "1", "2", 1700000000000L);
        push("Railway NTPC Practice", "2", "3", 1700000100000L);
        MainActivity main = openHome();
        shadowOf(Looper.getMainLooper()).idle();
        View entry = main.findViewById(R.id.notifications);
        // The entry counts unread messages: two pushes give "Notifications (2)".
        assertEquals("Notifications (2)", ((TextView) entry).getText().toString());

        entry.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = main.findViewById(R.id.notification_recycler);
        assertEquals(2, list.getAdapter().getItemCount());
        View newest = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Railway NTPC Practice", ((TextView) newest.findViewById(R.id.title)).getText().toString());
        // The Railway message had no Time field, so its shown time comes from google.sent_time,
        // 1700000100000.
        assertEquals(AppUtil.getDate(1700000100000L), ((TextView) newest.findViewById(R.id.time)).getText().toString());
        // Opening the list clears the unread count from the entry's label.
        assertEquals("Notifications", ((TextView) main.findViewById(R.id.notifications)).getText().toString());

        // Item type "2" opens a test series screen for that item's id.
        newest.performClick();
        Activity series = Robolectric.buildActivity(SliderTestSeriesActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals(List.of("NTPC General Awareness", "NTPC Maths Free Test"), testTitles(series));
        // Item type "1" opens SliderCourseActivity for course "2". That screen finishes itself and
        // starts MyCourseActivity with courseid "2".
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        SliderCourseActivity course = Robolectric.buildActivity(SliderCourseActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        waitFor(course::isFinishing);
        Intent content = shadowOf(course).getNextStartedActivity();
        assertEquals(MyCourseActivity.class.getName(), content.getComponent().getClassName());
        assertEquals("2", content.getStringExtra("courseid"));
    }
}
