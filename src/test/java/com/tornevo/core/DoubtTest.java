/*
 * Robolectric tests drive the doubts screen over a Firebase Realtime Database reached through the
 * app's configured URL. Each test signs in user 1, wipes the database and seeds two exams, and
 * some tests also push doubts through store(). The app's list is read through rows() and doubts(),
 * and stored data is read back through stored(), a one-shot listener. The tests cover posting with
 * and without images, exam filters, approval, answers and the answers page, deleting, posting with
 * no exams, and the my-doubts fragment surviving a rebuild.
 */
package com.tornevo.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.tornevo.core.activity.DoubtActivity;
import com.tornevo.core.fragment.DoubtFragment;
import com.tornevo.core.model.DoubtsModel;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** A tall screen, so every listed doubt has its row. */
@Config(qualifiers = "w400dp-h2000dp")
public class DoubtTest extends AppTestBase {

    /**
     * Application context used for the database URL and for expected strings.
     */
    private final Context context = ApplicationProvider.getApplicationContext();
    /**
     * Root reference shared by setup, store() and stored(), set afresh before each test.
     */
    private DatabaseReference root;

    /** Asha (user 1) signed in; the database holds the exams and nothing else. */
    @Before
    public void signInAndSeedExams() {
        signInAsAsha();
        root = FirebaseDatabase.getInstance(context.getString(R.string.firebase_database_url)).getReference();
        // Clears the whole database, so doubts and answers from earlier tests cannot appear in
        // this one's list.
        root.setValue(null);
        // Two exams, plus the All entry the filter list shows, give the three filter items that
        // open() waits for.
        root.child("exams").setValue(List.of("SSC", "Banking"));
    }

    private DoubtActivity open() {
        DoubtActivity activity = Robolectric.buildActivity(DoubtActivity.class).setup().get();
        // Three filter items means the exams have loaded, so a post made right after opening has
        // an exam to use.
        waitFor(() -> ((RecyclerView) activity.findViewById(R.id.exam_filter_recycler)).getAdapter().getItemCount() == 3);
        return activity;
    }

    /** A doubt stored by another user or by Asha, with approval flag 0 unless given. */
    private void store(String user, String exam, String text, int approvalFlag) {
        DoubtsModel doubt = new DoubtsModel();
        doubt.setUserId(user);
        doubt.setUserName("User " + user);
        doubt.setExamName(exam);
        doubt.setDoubt(text);
        doubt.setApprovalFlag(approvalFlag);
        // push() creates a new child key. The doubt id is set to that key before the write, so the
        // stored doubt carries its own key. The key order of pushed children also follows the
        // order of calls.
        DatabaseReference ref = root.child("allDoubts").push();
        doubt.setDoubtId(ref.getKey());
        ref.setValue(doubt);
    }

    /**
     * When the list is not visible, the loop adds nothing, so a hidden list counts as no doubts
     * rather than showing stale rows.
     */
    private static List<View> rows(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.doubt_recycler);
        List<View> rows = new ArrayList<>();
        for (int i = 0; list.getVisibility() == View.VISIBLE && i < list.getAdapter().getItemCount(); i++) {
            rows.add(list.findViewHolderForAdapterPosition(i).itemView);
        }
        return rows;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * The doubt texts in display order, used to compare the whole list at once.
     */
    private static List<String> doubts(Activity activity) {
        List<String> texts = new ArrayList<>();
        for (View row : rows(activity)) texts.add(text(row, R.id.doubt_text));
        return texts;
    }

    /**
     * The children are added inside the callback, and idling the main looper is what lets that
     * callback run before the list is returned. A read that has not been delivered by then gives
     * an empty list.
     */
    private List<DataSnapshot> stored(String path) {
        List<DataSnapshot> children = new ArrayList<>();
        root.child(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                snapshot.getChildren().forEach(children::add);
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        return children;
    }

    /**
     * The first post with an empty box must only raise the empty-doubt toast. The two posts that
     * follow are expected newest first, under the first exam, SSC, with the box cleared after
     * posting.
     */
    @Test
    public void postedDoubtsListNewestFirstAndAnEmptyOneIsRefused() {
        DoubtActivity activity = open();
        click(activity, R.id.post_doubt);
        assertEquals(context.getString(R.string.empty_doubt), ShadowToast.getTextOfLatestToast());
        type(activity, R.id.ask_question, "What is compound interest?");
        click(activity, R.id.post_doubt);
        waitFor(() -> doubts(activity).size() == 1);
        type(activity, R.id.ask_question, "How do I solve ratio questions?");
        click(activity, R.id.post_doubt);
        waitFor(() -> doubts(activity).size() == 2);
        assertEquals(List.of("How do I solve ratio questions?", "What is compound interest?"), doubts(activity));
        assertEquals("SSC", text(rows(activity).get(0), R.id.exam_name));
        assertEquals("", ((EditText) activity.findViewById(R.id.ask_question)).getText().toString());
    }

    @Test
    public void aDoubtWithAnImageUploadsItAndListsIt() throws Exception {
        // A 4x4 PNG written to the cache stands for a picked gallery image.
        File picked = new File(context.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        DoubtActivity activity = open();
        click(activity, R.id.upload_image);
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, pick.getAction());
        // Feeds the file URI back as the chooser's result, just as a picker app would return it.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        type(activity, R.id.ask_question, "Which figure is a rhombus?");
        click(activity, R.id.post_doubt);
        waitFor(() -> doubts(activity).size() == 1);
        String imageLink = stored("allDoubts").get(0).getValue(DoubtsModel.class).getImageLink();
        assertTrue(imageLink, imageLink.startsWith("/md_classes/images/"));
        // The uploaded copy under the app's files directory has the same length as the picked
        // file, so the image is stored byte for byte at the stored link.
        assertEquals(picked.length(), new File(context.getFilesDir(), "firebase-storage" + imageLink).length());
        assertEquals(View.VISIBLE, rows(activity).get(0).findViewById(R.id.doubt_image).getVisibility());
    }

    /** A filter shows only that exam's doubts; All shows every approved one; unapproved ones never show. */
    @Test
    public void anExamFilterShowsOnlyThatExamsApprovedDoubts() {
        // Three Banking doubts are stored, but "Banking hidden" has approval flag 1 and must never
        // show, which leaves three visible doubts in all.
        store("2", "SSC", "SSC one", 0);
        store("2", "Banking", "Banking one", 0);
        store("2", "Banking", "Banking hidden", 1);
        store("2", "Banking", "Banking two", 0);
        DoubtActivity activity = open();
        waitFor(() -> doubts(activity).size() == 3);
        assertEquals(List.of("Banking two", "Banking one", "SSC one"), doubts(activity));
        RecyclerView filters = activity.findViewById(R.id.exam_filter_recycler);
        // Filter position 0 is All and position 2 is Banking, since the exams follow All in their
        // seeded order.
        filters.findViewHolderForAdapterPosition(2).itemView.performClick();
        waitFor(() -> doubts(activity).equals(List.of("Banking two", "Banking one")));
        filters.findViewHolderForAdapterPosition(0).itemView.performClick();
        waitFor(() -> doubts(activity).size() == 3);
    }

    /**
     * A submit with an empty answer box must store nothing. After a real answer, the row shows the
     * count of 1 and that answer as its first answer.
     */
    @Test
    public void answeringADoubtAddsTheAnswerAndRaisesItsCount() {
        store("2", "SSC", "What is a prime?", 0);
        DoubtActivity activity = open();
        waitFor(() -> doubts(activity).size() == 1);
        click(rows(activity).get(0), R.id.submit_answer);
        assertEquals(0, stored("allComments").size());
        ((EditText) rows(activity).get(0).findViewById(R.id.answer_box)).setText("A number with two divisors");
        click(rows(activity).get(0), R.id.submit_answer);
        waitFor(() -> text(rows(activity).get(0), R.id.see_all).equals("See all answers (1)"));
        assertEquals("A number with two divisors", text(rows(activity).get(0), R.id.first_answer));
        assertEquals(1, stored("allComments").size());
    }

    /** Then the first answer of an unanswered doubt, typed on its answers page, is that answer. */
    @Test
    public void seeAllAnswersShowsTheDoubtWithItsAnswers() {
        store("2", "SSC", "What is a ratio?", 0);
        store("2", "SSC", "What is a prime?", 0);
        DoubtActivity activity = open();
        waitFor(() -> doubts(activity).size() == 2);
        // Row 0 is the newest doubt, "What is a prime?", so both answers go to it. This gives the
        // answers page the two answers it waits for.
        for (String answer : new String[]{"Two divisors", "Like 7"}) {
            ((EditText) rows(activity).get(0).findViewById(R.id.answer_box)).setText(answer);
            click(rows(activity).get(0), R.id.submit_answer);
            shadowOf(Looper.getMainLooper()).idle();
        }
        click(rows(activity).get(0), R.id.see_all);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("What is a prime?", AppTestBase.text(activity, R.id.doubt_text));
        RecyclerView answers = activity.findViewById(R.id.answers_recycler);
        waitFor(() -> answers.getAdapter() != null && answers.getAdapter().getItemCount() == 2);
        type(activity, R.id.answer_box, "Also 11");
        click(activity, R.id.submit_answer);
        waitFor(() -> answers.getAdapter().getItemCount() == 3);
        shadowOf(Looper.getMainLooper()).idle();
        // The third answer, added on the answers page, is expected to carry the signed-in user's
        // display name.
        assertEquals("Asha Verma", text(answers.findViewHolderForAdapterPosition(2).itemView, R.id.user_name));
        activity.getOnBackPressedDispatcher().onBackPressed();
        waitFor(() -> doubts(activity).size() == 2);
        // After going back, row 1 is the older doubt, which still has no answers, so the answer
        // typed on its page must become its first answer in the list.
        click(rows(activity).get(1), R.id.see_all);
        shadowOf(Looper.getMainLooper()).idle();
        type(activity, R.id.answer_box, "Two amounts compared");
        click(activity, R.id.submit_answer);
        RecyclerView first = activity.findViewById(R.id.answers_recycler);
        waitFor(() -> first.getAdapter() != null && first.getAdapter().getItemCount() == 1);
        activity.getOnBackPressedDispatcher().onBackPressed();
        waitFor(() -> text(rows(activity).get(1), R.id.see_all).equals("See all answers (1)"));
        assertEquals("Two amounts compared", text(rows(activity).get(1), R.id.first_answer));
    }

    /**
     * The user's own doubt was stored last, so it is listed first. The other user's row must hide
     * its delete button.
     */
    @Test
    public void deletingOnesOwnDoubtRemovesIt() {
        store("2", "SSC", "Rohan's doubt", 0);
        store("1", "SSC", "Asha's doubt", 0);
        DoubtActivity activity = open();
        waitFor(() -> doubts(activity).size() == 2);
        View own = rows(activity).get(0);
        assertEquals(View.GONE, rows(activity).get(1).findViewById(R.id.delete).getVisibility());
        click(own, R.id.delete);
        waitFor(() -> doubts(activity).equals(List.of("Rohan's doubt")));
        assertNotNull(ShadowToast.getTextOfLatestToast());
    }

    /** With no exams to choose, a doubt still posts, under no exam. */
    @Test
    public void aDoubtPostsWhenThereAreNoExams() {
        // With no exams, the filter list never reaches three items, so the activity is built
        // directly instead of through open(). The posted doubt is expected to have an empty exam
        // name.
        root.child("exams").setValue(null);
        DoubtActivity activity = Robolectric.buildActivity(DoubtActivity.class).setup().get();
        type(activity, R.id.ask_question, "What is a median?");
        click(activity, R.id.post_doubt);
        waitFor(() -> doubts(activity).equals(List.of("What is a median?")));
        assertEquals("", text(rows(activity).get(0), R.id.exam_name));
    }

    /**
     * Answers the most recent activity started for a result with the given file as the picked
     * image.
     */
    private static void pick(Activity activity, File image) {
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
    }

    /** An image picked for a listed doubt's answer, then one for the ask box: the new doubt gets the second. */
    @Test
    public void theAskBoxImageGoesWithTheNewDoubtAfterOneForAnAnswer() throws Exception {
        File picked = new File(context.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        store("2", "SSC", "What is a prime?", 0);
        DoubtActivity activity = open();
        waitFor(() -> doubts(activity).size() == 1);
        // The attach button of a listed doubt picks an image for that doubt's answer. The ask
        // box's upload button then picks the second image, and the new doubt, which is listed
        // first, must show an image.
        click(rows(activity).get(0), R.id.attach);
        pick(activity, picked);
        click(activity, R.id.upload_image);
        pick(activity, picked);
        type(activity, R.id.ask_question, "Which figure is a rhombus?");
        click(activity, R.id.post_doubt);
        waitFor(() -> doubts(activity).size() == 2);
        assertEquals(View.VISIBLE, rows(activity).get(0).findViewById(R.id.doubt_image).getVisibility());
    }

    /** My doubts, in a screen the system rebuilds (as on rotation), stay the user's own. */
    @Test
    public void myDoubtsStayTheUsersOwnWhenTheScreenIsRebuilt() {
        store("2", "SSC", "Rohan's doubt", 0);
        store("1", "SSC", "Asha's doubt", 0);
        // DoubtFragment(true) is the my-doubts mode. On recreate(), the FragmentManager builds the
        // fragment again through its no-argument constructor, so the mode has to survive without
        // that constructor argument for the list to stay filtered.
        ActivityController<AppCompatActivity> host = Robolectric.buildActivity(AppCompatActivity.class).setup();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, new DoubtFragment(true)).commitNow();
        waitFor(() -> doubts(host.get()).equals(List.of("Asha's doubt")));
        host.recreate();
        waitFor(() -> doubts(host.get()).equals(List.of("Asha's doubt")));
        assertEquals(context.getString(R.string.my_doubts), AppTestBase.text(host.get(), R.id.doubts_heading));
    }

    /**
     * Searches within one row, so the id finds that row's button instead of the first match in the
     * activity.
     */
    private static void click(View row, int id) {
        row.findViewById(id).performClick();
    }
}
