/*
 * Tests the course screens against the stub backend, signed in as Asha. Most tests open Paid
 * Courses from the first home tile and wait for the three course cards. From there they check card
 * labels, the detail fragment, the coupon sheet, demo requests with OTP, payment, sharing, and the
 * categorized list. The backend's data() JSON is changed directly to set up cases and read to
 * check what the server recorded. PaymentGateway.answerPaid decides whether a checkout succeeds,
 * and it is reset after every test.
 */
package com.tornevo.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.OpenableColumns;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tornevo.billing.PaymentGateway;
import com.tornevo.core.activity.CategorizedCourseActivity;
import com.tornevo.core.activity.CourseActivity;
import com.tornevo.core.activity.MainActivity;
import com.tornevo.core.activity.MyCourseActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** A tall screen, so every course has its card. */
@Config(qualifiers = "w400dp-h2000dp")
public class CourseTest extends AppTestBase {

    private final Context context = ApplicationProvider.getApplicationContext();

    @After
    public void unpaid() {
        // answerPaid is static, so resetting it after each test stops a paid answer from leaking
        // into later tests.
        PaymentGateway.answerPaid = false;
    }

    /** Asha (user 1, who bought course 2) opens Paid Courses from home. */
    private CourseActivity openCourses() {
        signInAsAsha();
        // With the sign-in state already saved, the launcher goes straight to MainActivity.
        MainActivity main = next(launch(), MainActivity.class);
        RecyclerView tiles = main.findViewById(R.id.recyclegrid);
        tiles.findViewHolderForAdapterPosition(0).itemView.performClick();
        CourseActivity courses = next(main, CourseActivity.class);
        // Three bound cards mean the course list has arrived from the server; cards returns an
        // empty list until then.
        waitFor(() -> cards(courses).size() == 3);
        return courses;
    }

    /**
     * Returns an empty list while the adapter is still null, so waitFor can keep polling until the
     * reply lands.
     */
    private static List<View> cards(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.course_list);
        List<View> cards = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            cards.add(list.findViewHolderForAdapterPosition(i).itemView);
        }
        return cards;
    }

    /**
     * This overload reads text inside a card, detail view or dialog, where the base class's
     * version takes an Activity.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Opens course 1's detail page from its card. */
    private static View openDetail(CourseActivity courses) {
        cards(courses).get(0).performClick();
        // Idling commits the fragment transaction the click started, so the "COURSE_DETAIL"
        // fragment and its view exist.
        shadowOf(Looper.getMainLooper()).idle();
        return courses.getSupportFragmentManager().findFragmentByTag("COURSE_DETAIL").getView();
    }

    /**
     * The latest dialog is the payment sheet that the buy button just opened.
     */
    private static Dialog openSheet(View detail) {
        detail.findViewById(R.id.buy_course).performClick();
        return ShadowDialog.getLatestDialog();
    }

    private JsonArray purchases() {
        return backend.data().getAsJsonArray("purchases");
    }

    @Test
    public void theListShowsCoursesWithBuyOrViewAsBought() {
        CourseActivity courses = openCourses();
        List<View> cards = cards(courses);
        assertEquals("SSC CGL Complete Course", text(cards.get(0), R.id.name));
        assertEquals("120 video lessons", text(cards.get(0), R.id.feature_1));
        assertEquals("Buy course", text(cards.get(0), R.id.course_button));
        // Card 1 is course 2, which Asha bought, so it reads View course and hides its detail
        // link.
        assertEquals("View course", text(cards.get(1), R.id.course_button));
        assertEquals(View.GONE, cards.get(1).findViewById(R.id.view_details).getVisibility());

        cards.get(1).performClick();
        Intent started = shadowOf(courses).getNextStartedActivity();
        assertEquals(MyCourseActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("2", started.getStringExtra("courseid"));
        // A bought course opens MyCourseActivity with isPurchased "1".
        assertEquals("1", started.getStringExtra("isPurchased"));
    }

    /** A free course reads View course; its button opens the course, whose subjects the server serves. */
    @Test
    public void aFreeCourseOpensWithoutPayment() {
        // This must run before openCourses, so that the list fetched afterwards already shows
        // course 1 as free.
        backend.data().getAsJsonArray("courses").get(0).getAsJsonObject().addProperty("price", "0");
        CourseActivity courses = openCourses();
        View card = cards(courses).get(0);
        assertEquals("View course", text(card, R.id.course_button));
        card.findViewById(R.id.course_button).performClick();
        MyCourseActivity course = next(courses, MyCourseActivity.class);
        assertEquals("1", course.getIntent().getStringExtra("courseid"));
        RecyclerView subjects = course.findViewById(R.id.eBook_rcv);
        waitFor(() -> subjects.getAdapter() != null && subjects.getAdapter().getItemCount() == 1);
        // Another idle binds the subject row before its text is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("General Awareness", text(subjects.findViewHolderForAdapterPosition(0).itemView, R.id.textView2));
    }

    /** A card's share sends the logo as a content URI that the receiver can read. */
    @Test
    public void shareSendsTheLogoAsReadableContent() {
        shadowOf((Application) context).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        CourseActivity courses = openCourses();
        cards(courses).get(0).findViewById(R.id.share_layout).performClick();
        // The share opens a chooser, and the actual send intent is carried in the chooser's
        // EXTRA_INTENT.
        Intent send = shadowOf(courses).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("\"SSC CGL Complete Course\""));
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        // The URI is queried through the content resolver as a receiving app would. A size above
        // zero shows the logo file was really written.
        try (Cursor image = context.getContentResolver().query(stream, null, null, null, null)) {
            assertTrue(image.moveToFirst());
            assertEquals("share_logo.png", image.getString(image.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertTrue(image.getLong(image.getColumnIndex(OpenableColumns.SIZE)) > 0);
        }
    }

    @Test
    public void aCardOpensItsDetail() {
        View detail = openDetail(openCourses());
        assertEquals("SSC CGL Complete Course", text(detail, R.id.name));
        assertEquals("999", text(detail, R.id.price));
        assertEquals("Every topic of the SSC CGL syllabus with live doubt sessions.", text(detail, R.id.description));
        assertEquals("Valid for 12 months", text(detail, R.id.feature_5));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.request_demo).getVisibility());
    }

    /** A known coupon lowers the price the order is opened at; an unknown one is refused. */
    @Test
    public void couponsLowerThePriceOrAreRefused() {
        CourseActivity courses = openCourses();
        View detail = openDetail(courses);
        Dialog sheet = null;
        for (String coupon : new String[]{"NOPE", "SAVE20"}) {
            // The lambda below can only capture the effectively final open. sheet is reassigned,
            // and it keeps the last sheet, the one with SAVE20 applied, for the order.
            Dialog open = sheet = openSheet(detail);
            open.findViewById(R.id.apply_coupon).performClick();
            ((EditText) open.findViewById(R.id.coupon_text)).setText(coupon);
            open.findViewById(R.id.submit_coupon).performClick();
            // The message row shows only after the server answers the coupon check.
            waitFor(() -> open.findViewById(R.id.coupon_message_layout).getVisibility() == View.VISIBLE);
            String message = ((TextView) open.findViewById(R.id.coupon_message)).getText().toString();
            assertEquals(coupon.equals("NOPE") ? "Invalid coupon" : "Coupon applied successfully! 20% Off", message);
        }
        sheet.findViewById(R.id.razorpay_layout).performClick();
        // Choosing Razorpay makes the backend record an order, and the orders key appears with the
        // first one.
        waitFor(() -> backend.data().has("orders"));
        JsonObject order = backend.data().getAsJsonArray("orders").get(0).getAsJsonObject();
        // 20% off 999 is 799.2, and the order's amount is expected to read "799".
        assertEquals("799", order.get("amount").getAsString());

        // A card's sheet has no coupon row: its order is at the full price.
        courses.getSupportFragmentManager().popBackStackImmediate();
        cards(courses).get(2).findViewById(R.id.course_button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.razorpay_layout).performClick();
        waitFor(() -> backend.data().getAsJsonArray("orders").size() == 2);
        // Card 2's sheet, opened from its button, has no coupon, so the order is at the full 499.
        assertEquals("499", backend.data().getAsJsonArray("orders").get(1).getAsJsonObject().get("amount").getAsString());
    }

    @Test
    public void aDemoNeedsATenDigitNumberAndTheRightOtp() {
        CourseActivity courses = openCourses();
        View detail = openDetail(courses);
        detail.findViewById(R.id.request_demo).performClick();
        Dialog request = ShadowDialog.getLatestDialog();
        ((EditText) request.findViewById(R.id.number)).setText("98765");
        request.findViewById(R.id.submit_request).performClick();
        // The 5-digit number is rejected straight away with a toast, without a server call.
        assertEquals("Please enter a 10 digit number", ShadowToast.getTextOfLatestToast());
        ((EditText) request.findViewById(R.id.number)).setText("9876500001");
        request.findViewById(R.id.submit_request).performClick();
        // A valid number makes the server store a demo request with an OTP and open the OTP
        // dialog.
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.otp_view) != null);
        Dialog otp = ShadowDialog.getLatestDialog();
        ViewGroup otpView = otp.findViewById(R.id.otp_view);
        ((EditText) otpView.getChildAt(0)).setText("0000".equals(demoOtp()) ? "1111" : "0000");
        otp.findViewById(R.id.otp_submit).performClick();
        waitFor(() -> "Incorrect OTP".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong OTP leaves the dialog open for another try.
        assertTrue(otp.isShowing());
        ((EditText) otpView.getChildAt(0)).setText(demoOtp());
        otp.findViewById(R.id.otp_submit).performClick();
        // The correct OTP ends the flow by finishing the courses screen.
        waitFor(courses::isFinishing);
    }

    private String demoOtp() {
        // The stub backend keeps each demo request's OTP in its data, so the test can read the
        // right code.
        return backend.data().getAsJsonArray("demo_requests").get(0).getAsJsonObject().get("otp").getAsString();
    }

    /** Both gateways end unpaid with nothing recorded; a paid checkout is recorded and the course shows as bought. */
    @Test
    public void buyingEndsUnpaidUnlessTheGatewayPays() {
        CourseActivity courses = openCourses();
        // The baseline count lets the later checks ignore purchases already in the stub data.
        int recorded = purchases().size();
        for (int row : new int[]{R.id.razorpay_layout, R.id.paytm_layout}) {
            // Counting toasts first makes the wait require a new toast, not an earlier one with
            // the same text.
            int toasts = ShadowToast.shownToastCount();
            cards(courses).get(0).findViewById(R.id.course_button).performClick();
            ShadowDialog.getLatestDialog().findViewById(row).performClick();
            waitFor(() -> ShadowToast.shownToastCount() > toasts && "Payment not completed".equals(ShadowToast.getTextOfLatestToast()));
        }
        // Neither unpaid checkout may record a purchase.
        assertEquals(recorded, purchases().size());

        PaymentGateway.answerPaid = true;
        cards(courses).get(0).findViewById(R.id.course_button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.razorpay_layout).performClick();
        // The card turns to View course only after the recorded purchase is reflected in the
        // refreshed list.
        waitFor(() -> "View course".equals(text(cards(courses).get(0), R.id.course_button)));
        assertEquals(recorded + 1, purchases().size());
    }

    @Test
    public void categorizedCoursesListByCategory() {
        signInAsAsha();
        // The activity is started directly with no intent, so it needs only the saved sign-in.
        CategorizedCourseActivity activity = Robolectric.buildActivity(CategorizedCourseActivity.class).setup().get();
        RecyclerView categories = activity.findViewById(R.id.courses_list);
        waitFor(() -> categories.getAdapter() != null && categories.getAdapter().getItemCount() == 2);
        // Idling lets the nested course lists bind their rows before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        View ssc = categories.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("SSC", text(ssc, R.id.category_name));
        // The stub data puts two courses under SSC and lists Banking second.
        assertEquals(2, ((RecyclerView) ssc.findViewById(R.id.category_courses)).getAdapter().getItemCount());
        View banking = categories.findViewHolderForAdapterPosition(1).itemView;
        RecyclerView bankingCourses = banking.findViewById(R.id.category_courses);
        assertEquals("Banking PO Foundation", text(bankingCourses.findViewHolderForAdapterPosition(0).itemView, R.id.name));
    }
}
