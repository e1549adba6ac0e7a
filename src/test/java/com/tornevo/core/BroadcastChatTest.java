/*
 * Tests the broadcast chat fragment against the Firebase Realtime Database at
 * firebase_database_url. The broadcast node is emptied, and then two messages are pushed: one at a
 * fixed March date and one with the server's timestamp. The fragment is then hosted in a bare
 * AppCompatActivity. The test checks the list's date headers and messages from top to bottom, the
 * hidden input, and the stored BROADCAST_COUNT. It then checks that a third push appears live.
 */
package com.tornevo.core;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ServerValue;
import com.tornevo.core.fragment.BroadcastChatFragment;
import com.tornevo.core.model.BroadcastModel;
import com.tornevo.core.utils.AppUtil;
import com.tornevo.core.utils.LoginManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

/** The broadcast chat has no route in the app: it opens in a plain activity, as when started directly. */
@Config(qualifiers = "w400dp-h2000dp")
public class BroadcastChatTest extends AppTestBase {

    private final Context context = ApplicationProvider.getApplicationContext();

    /**
     * Each call adds a new child under a push key. postedAt is either epoch milliseconds or the
     * ServerValue.TIMESTAMP placeholder, which the server replaces with its own time.
     */
    private static void broadcast(DatabaseReference broadcasts, String text, Object postedAt) {
        broadcasts.push().setValue(new BroadcastModel("9", "Admin", text, "", "0", "", postedAt, "0"));
    }

    /** The texts of the list from top to bottom: date headers and messages. */
    private static List<String> shown(AppCompatActivity host) {
        // Idling the main looper first lets pending adapter changes bind before the view holders
        // are read.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = host.findViewById(R.id.messagesList);
        List<String> texts = new ArrayList<>();
        // Walking the adapter positions from last to first gives the top-to-bottom order that the
        // expected lists use.
        for (int i = list.getAdapter().getItemCount() - 1; i >= 0; i--) {
            // Holders exist only for bound items, and the tall screen set by the class qualifier
            // keeps every item bound.
            View item = list.findViewHolderForAdapterPosition(i).itemView;
            // Date headers are bare TextViews, while message rows keep their text in messageText.
            texts.add(((TextView) (item instanceof TextView ? item : item.findViewById(R.id.messageText))).getText().toString());
        }
        return texts;
    }

    @Test
    public void storedBroadcastsShowUnderTheirDatesAndANewOneAppears() {
        LoginManager loginManager = new LoginManager(context);
        loginManager.SetLoginStatus(false);
        loginManager.setuserid("1");
        loginManager.setname("Asha Verma");
        DatabaseReference broadcasts = FirebaseDatabase.getInstance(context.getString(R.string.firebase_database_url))
                .getReference().child("broadcast");
        // Deleting the whole node first means messages from earlier runs cannot add rows or change
        // the count.
        broadcasts.setValue(null);
        // Calendar months start at zero, so MARCH is used rather than 3; the time is read in the
        // default time zone.
        long march5 = new GregorianCalendar(2024, Calendar.MARCH, 5, 10, 0).getTimeInMillis();
        broadcast(broadcasts, "Mock test on Sunday", march5);
        // The server stamps this message with the current time, so it falls under a "Today"
        // header.
        broadcast(broadcasts, "Syllabus updated", ServerValue.TIMESTAMP);

        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new BroadcastChatFragment()).commitNow();
        // The expected header uses the same pattern and locale as the list; in English this gives
        // "5 March 2024".
        String march5Header = new SimpleDateFormat("d MMMM yyyy", Locale.getDefault()).format(new Date(march5));
        waitFor(() -> shown(host).equals(List.of(march5Header, "Mock test on Sunday", "Today", "Syllabus updated")));
        assertEquals(View.GONE, host.findViewById(R.id.input).getVisibility());
        // The two stored broadcasts should leave a saved count of 2.
        assertEquals(2, AppUtil.getAppPreferences(context).getLong("BROADCAST_COUNT", 0));

        broadcast(broadcasts, "Class at 6 pm", ServerValue.TIMESTAMP);
        // The new message joins the existing "Today" group, so no second header is expected.
        waitFor(() -> shown(host).equals(List.of(march5Header, "Mock test on Sunday", "Today", "Syllabus updated", "Class at 6 pm")));
    }
}
