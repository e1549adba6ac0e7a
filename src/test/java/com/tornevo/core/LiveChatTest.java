/*
 * Robolectric tests of the live class chat screen and of the chat data it writes to Firebase
 * Realtime Database. openClass() stores a session in LoginManager and starts
 * YoutubePlayerLiveChatActivity with the extras a class list sends. It returns the controller so a
 * test can move the screen through pause, resume and destroy. read() fetches a database path once,
 * and send() types and submits a comment. Both idle the main looper so callbacks run before the
 * test asserts. The tests cover comment limits, presence flags, blocked and suspended users,
 * expired tokens and the ordering of the comment list.
 */
package com.tornevo.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.database.DatabaseError;
import com.tornevo.core.activity.OpeningActivity;
import com.tornevo.core.activity.YoutubePlayerLiveChatActivity;
import com.tornevo.core.firebase.FireBaseDatabaseManager;
import com.tornevo.core.model.LiveUserModel;
import com.tornevo.core.utils.AppUtil;
import com.tornevo.core.utils.LoginManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class LiveChatTest extends AppTestBase {

    /**
     * Application context for LoginManager, string resources and the database URL.
     */
    private final Context context = ApplicationProvider.getApplicationContext();

    /** Asha (user 1 of the stub's data) signed in; the class's extras as the class lists send them. */
    private ActivityController<YoutubePlayerLiveChatActivity> openClass(String videoId, String token) {
        LoginManager loginManager = new LoginManager(context);
        // In these tests isLoggedIn() reads false for a signed-in session and true once the
        // session check has signed the user out.
        loginManager.SetLoginStatus(false);
        loginManager.setuserid("1");
        loginManager.setusername("asha");
        loginManager.settoken(token);
        Intent intent = new Intent(context, YoutubePlayerLiveChatActivity.class)
                .putExtra("url", videoId).putExtra("title", "Algebra live").putExtra("classid", "7");
        // The controller is returned, not the activity, so tests can drive its lifecycle.
        return Robolectric.buildActivity(YoutubePlayerLiveChatActivity.class, intent).setup();
    }

    /**
     * Reads a database path once and returns the snapshot, or null if no callback ran during the
     * idle.
     */
    private DataSnapshot read(String path) {
        // A one-element array lets the anonymous listener store the snapshot, since a local
        // variable it captures must be effectively final.
        DataSnapshot[] read = new DataSnapshot[1];
        FirebaseDatabase.getInstance(context.getString(R.string.firebase_database_url)).getReference().child(path)
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot snapshot) {
                        read[0] = snapshot;
                    }

                    @Override
                    public void onCancelled(DatabaseError error) {
                    }
                });
        // The single-value callback is delivered on the main looper, so it runs only when the
        // looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        return read[0];
    }

    private static void send(YoutubePlayerLiveChatActivity chat, String comment) {
        type(chat, R.id.comment_box, comment);
        click(chat, R.id.sendbutton);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aCommentShowsInTheChatAndIsStoredUnderTheClass() {
        ActivityController<YoutubePlayerLiveChatActivity> controller = openClass("liveA0001", "a1f21ceeaab95adb242958711c60b9f0");
        YoutubePlayerLiveChatActivity chat = controller.get();
        WebView player = chat.findViewById(R.id.youtube_player_view);
        assertEquals("https://www.youtube.com/embed/liveA0001", shadowOf(player).getLastLoadedUrl());
        // Opening the class writes a presence flag of true at LiveViewData/<video id>/<user id>.
        assertEquals(true, read("LiveViewData/liveA0001/1").getValue());

        // A comment of only spaces is refused with a toast, and nothing is sent.
        send(chat, "  ");
        assertEquals(context.getString(R.string.enter_comment_first), ShadowToast.getTextOfLatestToast());
        send(chat, "What is a monomial?");
        send(chat, "Thanks!");
        // A second comment within 30 seconds of the first is refused. After 30 seconds of looper
        // time the same text goes through.
        assertEquals(context.getString(R.string.please_wait_30_secs), ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        send(chat, "Thanks!");
        RecyclerView list = chat.findViewById(R.id.recyclerView2);
        // Only the two accepted comments reach the list, and they are stored under
        // youtubedata/<video id> in the order sent.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        List<String> stored = new ArrayList<>();
        for (DataSnapshot comment : read("youtubedata/liveA0001").getChildren()) {
            stored.add(comment.getValue(LiveUserModel.class).getUserComment());
        }
        assertEquals(List.of("What is a monomial?", "Thanks!"), stored);

        // Entering full-screen video switches the screen to landscape, and leaving it restores
        // portrait.
        shadowOf(player).getWebChromeClient().onShowCustomView(new View(chat), null);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, chat.getRequestedOrientation());
        shadowOf(player).getWebChromeClient().onHideCustomView();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, chat.getRequestedOrientation());

        // Pausing removes the presence flag and resuming writes it again. Destroying leaves it
        // removed.
        controller.pause();
        assertNull(read("LiveViewData/liveA0001/1").getValue());
        controller.resume();
        assertEquals(true, read("LiveViewData/liveA0001/1").getValue());
        controller.pause().stop().destroy();
        assertNull(read("LiveViewData/liveA0001/1").getValue());
    }

    @Test
    public void aBlockedUserCannotComment() {
        // Marks user 1 (index 0 of users) as chat-blocked on the server before the screen opens.
        backend.data().getAsJsonArray("users").get(0).getAsJsonObject().addProperty("chat_blocked", true);
        YoutubePlayerLiveChatActivity chat = openClass("liveB0001", "a1f21ceeaab95adb242958711c60b9f0").get();
        // The blocked state reaches the screen through the CHAT_BLOCKED preference, which is
        // written after a server reply, so the test waits for it.
        waitFor(() -> AppUtil.getAppPreferences(context).getBoolean("CHAT_BLOCKED", false));
        send(chat, "Hello");
        assertEquals(context.getString(R.string.comment_disabled), ShadowToast.getTextOfLatestToast());
        // A refused comment is cleared from the box and nothing is written for the class.
        assertEquals("", text(chat, R.id.comment_box));
        assertNull(read("youtubedata/liveB0001").getValue());
    }

    @Test
    public void theSessionCheckSignsOutOrAlerts() {
        // An old token fails the session check. The screen signs out and starts OpeningActivity,
        // then finishes.
        YoutubePlayerLiveChatActivity chat = openClass("liveC0001", "an-old-token").get();
        waitFor(() -> new LoginManager(context).isLoggedIn());
        // The OpeningActivity start comes after a delay, so 500 ms of looper time are allowed for
        // it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Intent started = shadowOf(chat).getNextStartedActivity();
        assertEquals(OpeningActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(chat.isFinishing());

        // A suspended user gets an alert instead, and its Exit button closes the chat.
        backend.data().getAsJsonArray("users").get(0).getAsJsonObject().addProperty("suspended", true);
        chat = openClass("liveC0001", "a1f21ceeaab95adb242958711c60b9f0").get();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(context.getString(R.string.exit), alert.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(chat.isFinishing());
    }

    /** The chat shows the last 30 comments in time order (ties in the order sent), leaving out blocked users' ones. */
    @Test
    public void theChatListsTheLast30ShownCommentsByTime() {
        FireBaseDatabaseManager manager = FireBaseDatabaseManager.getInstance(context);
        for (int i = 0; i < 31; i++) {
            // Comments c0 to c15 get times 10:59 down to 10:44, and c16 to c30 all get 09:00.
            manager.pushToAllLiveData(new LiveUserModel("2", "rohan", "c" + i, "0", i < 16 ? "10:" + (59 - i) : "09:00"), "liveD0001");
        }
        // This comment is flagged "1" and has the latest time, so it ranks last but is not shown.
        manager.pushToAllLiveData(new LiveUserModel("3", "spam", "blocked", "1", "23:59"), "liveD0001");
        List<LiveUserModel> shown = new ArrayList<>();
        manager.getClassAllComments("liveD0001", "1").observeForever(shown::addAll);
        shadowOf(Looper.getMainLooper()).idle();
        // The listener is removed once the first result is collected, so later changes do not add
        // to shown.
        manager.removeCommentListener();
        List<String> comments = new ArrayList<>();
        shown.forEach(c -> comments.add(c.getUserComment()));
        // Sorted by time, the 32 comments run c16 to c30, then c15 down to c0, then the flagged
        // one. The last 30 drop c16 and c17, and leaving out the flagged one gives 29. That puts
        // c18 to c30 at positions 0 to 12 and c15 down to c0 at positions 13 to 28.
        assertEquals(29, comments.size());
        assertEquals(List.of("c18", "c19"), comments.subList(0, 2));
        assertEquals("c30", comments.get(12));
        assertEquals(List.of("c15", "c14"), comments.subList(13, 15));
        assertEquals("c0", comments.get(28));
    }
}
