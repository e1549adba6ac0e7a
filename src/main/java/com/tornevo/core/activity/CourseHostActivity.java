package com.tornevo.core.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProviders;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.tornevo.billing.PaymentGateway;
import com.tornevo.core.R;
import com.tornevo.core.constant.FragmentConstants;
import com.tornevo.core.fragment.CourseDetailFragment;
import com.tornevo.core.listener.CourseListListener;
import com.tornevo.core.listener.PaymentListener;
import com.tornevo.core.model.CourseModel;
import com.tornevo.core.model.CustomOrderModel;
import com.tornevo.core.viewmodel.CourseViewModel;
import com.tornevo.core.viewmodel.CustomPaymentViewModel;

/**
 * A screen that lists courses: it opens a bought course, a course's detail page in R.id.content,
 * and the payment sheet, and runs the payment through the gateway's checkout. A paid checkout is
 * recorded with the server; any other end records nothing.
 */
public abstract class CourseHostActivity extends CustomAppCompatActivity implements PaymentListener, CourseListListener {

    protected CourseViewModel courseViewModel;
    protected CustomPaymentViewModel paymentViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        courseViewModel = ViewModelProviders.of(this).get(CourseViewModel.class);
        paymentViewModel = ViewModelProviders.of(this).get(CustomPaymentViewModel.class);
    }

    /** Opens a bought course's content. */
    public void nextActivity(String courseId, String testSeriesId, String isPaid) {
        startActivity(new Intent(this, MyCourseActivity.class).putExtra("courseid", courseId)
                .putExtra("testid", testSeriesId).putExtra("isPurchased", isPaid));
    }

    public void nextActivity(String courseId, String testSeriesId) {
        nextActivity(courseId, testSeriesId, "1");
    }

    @Override
    public void setSelectedCourse(CourseModel courseModel) {
        courseViewModel.setSelectedCourse(courseModel);
    }

    public void moveToCourseDetailFragment() {
        getSupportFragmentManager().beginTransaction()
                .add(R.id.content, new CourseDetailFragment(), FragmentConstants.COURSE_DETAIL)
                .addToBackStack(FragmentConstants.COURSE_DETAIL).commit();
    }

    /** The payment sheet for an item: each gateway row starts its checkout at the price, with no coupon. */
    public void showBottomPaymentDialog(int itemId, int itemType, String name, String price, Activity activity) {
        paymentViewModel.resetDiscountModel();
        BottomSheetDialog sheet = new BottomSheetDialog(this);
        sheet.setContentView(R.layout.dialog_payments);
        sheet.findViewById(R.id.apply_coupon).setVisibility(View.GONE);
        sheet.findViewById(R.id.razorpay_layout).setOnClickListener(v -> {
            sheet.dismiss();
            startPayment(itemId, itemType, name, price, activity);
        });
        sheet.findViewById(R.id.paytm_layout).setOnClickListener(v -> {
            sheet.dismiss();
            paymentViewModel.generateChecksum(activity, this, price, itemId, itemType, 0);
        });
        sheet.show();
    }

    public void showBottomPaymentDialog(int itemId, int itemType, String name, CourseModel courseModel, Activity activity) {
        showBottomPaymentDialog(itemId, itemType, name, courseModel.getPrice(), activity);
    }

    /** Opens a gateway order for the item at this price; its checkout follows. */
    public void startPayment(int itemId, int itemType, String name, String price, Activity activity) {
        CustomOrderModel orderModel = new CustomOrderModel(itemId, "", itemType, price, "0", "0", name, "");
        paymentViewModel.setCurrentOrderModel(orderModel);
        paymentViewModel.createRazorPayOrder(this, orderModel, null, null, null);
    }

    @Override
    public void startPayment(CustomOrderModel orderModel) {
        razorPayCheckout(this, orderModel);
    }

    @Override
    public void razorPayCheckout(Activity activity, CustomOrderModel orderModel) {
        paymentViewModel.setCurrentOrderModel(orderModel);
        PaymentGateway.checkout(paymentViewModel.getSharedPreferences().getString("RAZORPAY_ORDER_ID", ""), orderModel.getPrice(),
                new PaymentGateway.Result() {
                    @Override
                    public void onPaymentSuccess(String paymentId) {
                        paymentViewModel.savePurchaseStatus(CourseHostActivity.this, CourseHostActivity.this, paymentId);
                    }

                    @Override
                    public void onPaymentError(String reason) {
                        Toast.makeText(CourseHostActivity.this, getString(R.string.payment_not_completed), Toast.LENGTH_LONG).show();
                    }
                });
    }

    @Override
    public void qrCodeCreated() {
        paymentViewModel.checkQRCodePaymentStatus(this);
    }

    @Override
    public void logout() {
        startActivity(new Intent(this, OpeningActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        finish();
    }

    @Override
    public void setLayoutForNoResult(String message) {
    }
}
