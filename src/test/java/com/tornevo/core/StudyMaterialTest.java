/*
 * Drives the study material screen, the home store screen and a product's checkout under
 * Robolectric, against the backend inherited from AppTestBase, whose JSON data tests read and
 * change. Each test signs in as Asha first and afterwards sets PaymentGateway's paid answer back
 * to false. Helpers open the study screen with its isBook extra, wait for the tab titles, find a
 * tab's fragment in the child manager of the activity's first fragment, and collect a list's row
 * views once its adapter has items. Tests then check titles, started intents, toasts and what the
 * backend recorded.
 */
package com.tornevo.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.tornevo.billing.PaymentGateway;
import com.tornevo.core.activity.HomeStoreActivity;
import com.tornevo.core.activity.PdfViewerActivity;
import com.tornevo.core.activity.StoreActivity;
import com.tornevo.core.activity.StudyMaterialActivity;
import com.tornevo.core.fragment.ClassNotesFragment;
import com.tornevo.core.fragment.EBookFragment;
import com.tornevo.core.fragment.StoreFragment;
import com.tornevo.core.utils.AppUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The study material tile: class notes and e-books; with books, the store and a product's checkout. */
public class StudyMaterialTest extends AppTestBase {

    private final Context context = ApplicationProvider.getApplicationContext();

    @Before
    public void signIn() {
        signInAsAsha();
    }

    @After
    public void unpaid() {
        // answerPaid is static, so a true left by the checkout test would make purchases in later
        // tests count as paid.
        PaymentGateway.answerPaid = false;
    }

    private static StudyMaterialActivity open(boolean isBook) {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), StudyMaterialActivity.class)
                .putExtra("isBook", isBook);
        // setup() runs the activity through create, start and resume and makes it visible, so its
        // layout exists when this returns.
        return Robolectric.buildActivity(StudyMaterialActivity.class, intent).setup().get();
    }

    /** The tab titles, once the study screen shows its tabs. */
    private static List<String> tabs(StudyMaterialActivity activity) {
        TabLayout tabs = activity.findViewById(R.id.study_tabs);
        // The tabs appear only after setup, so the helper polls until at least one exists.
        waitFor(() -> tabs.getTabCount() > 0);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) titles.add(tabs.getTabAt(i).getText().toString());
        return titles;
    }

    /** The study screen's tab of the given type. */
    private static <T extends Fragment> T tab(FragmentActivity activity, Class<T> type) {
        // The tab pages live in the child fragment manager of the activity's first fragment. Only
        // an exact class match counts, so a subclass is not found, and a missing tab throws rather
        // than returning null.
        for (Fragment f : activity.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager().getFragments()) {
            if (f.getClass() == type) return type.cast(f);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The rows of a list once it has them. */
    private static List<View> rows(RecyclerView list) {
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        // Idling the main looper lets the RecyclerView lay out its rows, so
        // findViewHolderForAdapterPosition has a holder for each position read below.
        shadowOf(Looper.getMainLooper()).idle();
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) rows.add(list.findViewHolderForAdapterPosition(i).itemView);
        return rows;
    }

    private static String title(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void thePdfTileListsClassNotesAndEBooksAndANoteOpens() {
        StudyMaterialActivity activity = open(false);
        assertEquals(List.of("Class notes", "E-books"), tabs(activity));
        List<View> notes = rows(tab(activity, ClassNotesFragment.class).requireView().findViewById(R.id.eBook_rcv));
        assertEquals(2, notes.size());
        assertEquals("Algebra formulas", title(notes.get(0), R.id.name));
        List<View> books = rows(tab(activity, EBookFragment.class).requireView().findViewById(R.id.eBook_rcv));
        assertEquals(List.of("Quantitative Aptitude for Bank Exams"), List.of(title(books.get(0), R.id.name)));

        // The second note's info button starts the PDF viewer, carrying the note's file address in
        // the url extra.
        notes.get(1).findViewById(R.id.info_button).performClick();
        Intent pdf = shadowOf(activity).getNextStartedActivity();
        assertEquals(PdfViewerActivity.class.getName(), pdf.getComponent().getClassName());
        assertEquals("http://localhost:8089/files/sample.pdf", pdf.getStringExtra("url"));
    }

    @Test
    public void booksListTheStoreAndABuyEndsUnpaidWithNothingRecorded() {
        StudyMaterialActivity activity = open(true);
        // With isBook true a Books tab holding the store comes before the two PDF tabs.
        assertEquals(List.of("Books", "Class notes", "E-books"), tabs(activity));
        List<View> products = rows(tab(activity, StoreFragment.class).requireView().findViewById(R.id.storeRecycler));
        assertEquals("Banking Awareness Handbook", title(products.get(1), R.id.title));

        // The first product's buy button opens StoreActivity for that product, whose title and
        // price are then read from the new screen.
        products.get(0).findViewById(R.id.buyButton).performClick();
        StoreActivity store = next(activity, StoreActivity.class);
        assertEquals("SSC CGL Practice Book", text(store, R.id.title));
        assertEquals("₹349", text(store, R.id.price));
        // With answerPaid false the gateway reports no payment, so the failure toast shows and no
        // store_purchases entry is written.
        click(store, R.id.buyButton);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Payment not completed", ShadowToast.getTextOfLatestToast());
        assertFalse(backend.data().has("store_purchases"));

        // From here on the gateway reports a payment, so the purchase for user 1 and product 1 is
        // posted. The waits are needed because both the record and the order placed toast arrive
        // only after the request completes.
        PaymentGateway.answerPaid = true;
        click(store, R.id.buyButton);
        waitFor(() -> backend.data().has("store_purchases"));
        JsonObject recorded = backend.data().getAsJsonArray("store_purchases").get(0).getAsJsonObject();
        assertEquals("1", recorded.get("userid").getAsString());
        assertEquals("1", recorded.get("product_id").getAsString());
        waitFor(() -> context.getString(R.string.order_placed).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theStoreScreenShowsNoItemsOfflineThenTheProducts() {
        ConnectivityManager connectivity = context.getSystemService(ConnectivityManager.class);
        // Saved so the same network can be restored for the second screen.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Activity offline = Robolectric.buildActivity(HomeStoreActivity.class).setup().get();
        // With no active network the store screen shows its empty layout at once.
        assertEquals(View.VISIBLE, offline.findViewById(R.id.no_item_layout).getVisibility());

        shadowOf(connectivity).setActiveNetworkInfo(online);
        Activity store = Robolectric.buildActivity(HomeStoreActivity.class).setup().get();
        assertEquals(2, rows(store.findViewById(R.id.storeRecycler)).size());
        assertEquals(View.GONE, store.findViewById(R.id.no_item_layout).getVisibility());
    }

    /** The server fails the books' products: the tabs still show, the store's with no items. */
    @Test
    public void booksShowTheirTabsWhenTheProductsRequestFails() {
        // The products entry becomes a string instead of a list, so the store gets no products to
        // show.
        backend.data().add("products", new JsonPrimitive("unavailable"));
        StudyMaterialActivity activity = open(true);
        assertEquals(List.of("Books", "Class notes", "E-books"), tabs(activity));
        waitFor(() -> tab(activity, StoreFragment.class).requireView().findViewById(R.id.no_item_layout).getVisibility() == View.VISIBLE);
    }

    /** The user leaves before the books' products arrive: they are kept, and nothing breaks. */
    @Test
    public void leavingBooksBeforeTheProductsArriveKeepsThem() {
        Intent intent = new Intent(context, StudyMaterialActivity.class).putExtra("isBook", true);
        // The backend answers once this lock is let go, after the user has left.
        synchronized (backend) {
            ActivityController<StudyMaterialActivity> books = Robolectric.buildActivity(StudyMaterialActivity.class, intent).setup();
            // The whole lifecycle down to destroy runs while the backend still cannot answer.
            books.pause().stop().destroy();
        }
        // After the lock is released the response comes in with the activity already destroyed.
        // The products are still saved under STORE_LIST_DATA in the app preferences, which ends
        // the wait.
        waitFor(() -> AppUtil.getAppPreferences(context).contains("STORE_LIST_DATA"));
        // Idling runs any main thread work the late response posted, so a failure from touching
        // the destroyed screen would surface in this test.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
