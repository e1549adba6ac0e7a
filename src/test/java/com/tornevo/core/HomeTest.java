package com.tornevo.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.tornevo.core.activity.CourseActivity;
import com.tornevo.core.activity.DailyQuizActivity;
import com.tornevo.core.activity.MainActivity;
import com.tornevo.core.activity.NavigationLiveClassActivity;
import com.tornevo.core.activity.StudyMaterialActivity;
import com.tornevo.core.activity.TestSeriesActivity;
import com.tornevo.core.activity.YoutubePlayerActivity;
import com.tornevo.core.constant.Constants;
import com.tornevo.core.db.entity.NotificationEntity;
import com.tornevo.core.db.sqlite.TinyDb;
import com.tornevo.core.utils.AppUtil;
import com.tornevo.core.utils.LoginManager;

import org.junit.Test;
import org.robolectric.Robolectric;

public class HomeTest extends AppTestBase {

    /** A user who signed in before: the launcher goes straight to home. */
    private static MainActivity openHome() {
        LoginManager loginManager = new LoginManager(ApplicationProvider.getApplicationContext());
        loginManager.SetLoginStatus(false);
        loginManager.setname("asha verma");
        return next(launch(), MainActivity.class);
    }

    @Test
    public void theFiveTilesOpenTheirScreens() {
        MainActivity main = openHome();
        RecyclerView grid = main.findViewById(R.id.recyclegrid);
        String[] titles = {"Paid Courses", "Featured Classes", "Test Series", "Daily Quiz", "PDF"};
        Class<?>[] opens = {CourseActivity.class, NavigationLiveClassActivity.class, TestSeriesActivity.class,
                DailyQuizActivity.class, StudyMaterialActivity.class};
        assertEquals(titles.length, grid.getAdapter().getItemCount());
        for (int i = 0; i < titles.length; i++) {
            RecyclerView.ViewHolder tile = grid.findViewHolderForAdapterPosition(i);
            assertEquals(titles[i], ((TextView) tile.itemView.findViewById(R.id.title)).getText().toString());
            tile.itemView.performClick();
            Intent started = shadowOf(main).getNextStartedActivity();
            assertEquals(opens[i].getName(), started.getComponent().getClassName());
        }
        assertNull(shadowOf(main).peekNextStartedActivity());
    }

    @Test
    public void theYoutubeKeyCheckKeepsAWorkingKey() {
        Constants.YOUTUBE_API_KEY = "";
        backend.data().getAsJsonArray("youtube_api_keys").get(1).getAsJsonObject().addProperty("quota", "0");
        AppUtil.getAppPreferences(ApplicationProvider.getApplicationContext()).edit().putString("YOUTUBE_API_LIST",
                "[{\"API_KEY\":\"stub-yt-key-two\"},{\"API_KEY\":\"not-a-key\"},{\"API_KEY\":\"stub-yt-key-one\"}]").commit();
        Activity main = openHome();
        waitFor(() -> "stub-yt-key-one".equals(Constants.YOUTUBE_API_KEY));
        assertFalse(main.isFinishing());
    }

    @Test
    public void aSliderPageOpensItsTarget() {
        AppUtil.getAppPreferences(ApplicationProvider.getApplicationContext()).edit().putString("SLIDER_LIST",
                "[{\"image\":\"\",\"typeflag\":\"3\",\"title\":\"Algebra\",\"url\":\"vid0000001\"}]").commit();
        MainActivity main = openHome();
        ViewGroup slider = main.findViewById(R.id.slider);
        ((View) slider.findViewById(R.id.iv_auto_image_slider).getParent()).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(YoutubePlayerActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("vid0000001", started.getStringExtra("url"));
        assertTrue(started.getBooleanExtra("is_slider", false));
        YoutubePlayerActivity player = Robolectric.buildActivity(YoutubePlayerActivity.class, started).setup().get();
        assertEquals("https://www.youtube.com/embed/vid0000001",
                shadowOf((WebView) player.findViewById(R.id.youtube_player_view)).getLastLoadedUrl());
        assertEquals("Algebra", text(player, R.id.title_tv));
    }

    private static void notify(TinyDb tinyDb, String title, String type, String url, long time) {
        NotificationEntity entity = new NotificationEntity();
        entity.setTitle(title);
        entity.setNotification_title(title);
        entity.setMessage("About " + title);
        entity.setItemtype(type);
        entity.setUrl(url);
        entity.setTime(String.valueOf(time));
        tinyDb.insertNotification(entity);
    }

    @Test
    public void notificationsShowNewestFirstAndClearTheUnreadCount() {
        Context context = ApplicationProvider.getApplicationContext();
        TinyDb tinyDb = new TinyDb(context);
        notify(tinyDb, "Exam dates out", "4", "https://example.com/dates", 1700000000000L);
        notify(tinyDb, "New class", "3", "vid0000002", 1700000100000L);
        new LoginManager(context).IncrementNotificationCount();
        new LoginManager(context).IncrementNotificationCount();
        MainActivity main = openHome();
        shadowOf(Looper.getMainLooper()).idle();
        View entry = main.findViewById(R.id.notifications);
        assertEquals("Notifications (2)", ((TextView) entry).getText().toString());

        entry.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = main.findViewById(R.id.notification_recycler);
        assertEquals(2, list.getAdapter().getItemCount());
        View newest = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("New class", ((TextView) newest.findViewById(R.id.title)).getText().toString());
        assertEquals("Notifications", ((TextView) main.findViewById(R.id.notifications)).getText().toString());

        newest.performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(YoutubePlayerActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("vid0000002", started.getStringExtra("url"));
        assertEquals("New class", started.getStringExtra("title"));
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("https://example.com/dates", shadowOf(main).getNextStartedActivity().getStringExtra("url"));
    }
}
