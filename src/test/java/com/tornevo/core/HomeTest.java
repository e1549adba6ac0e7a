package com.tornevo.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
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
import com.tornevo.core.utils.AppUtil;
import com.tornevo.core.utils.LoginManager;

import org.junit.Test;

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
    }
}
