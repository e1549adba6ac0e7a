package com.tornevo.core.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.tornevo.core.R;
import com.tornevo.core.databinding.PaymentsBinding;
import com.tornevo.core.model.DiscountModel;
import com.tornevo.core.model.DiscountRequestModel;
import com.tornevo.core.viewmodel.CustomPaymentViewModel;

/**
 * The base of the app's list fragments: a please-wait dialog, and the coupon result of a payment
 * sheet.
 */
public class BaseFragment extends Fragment {

    public CustomPaymentViewModel paymentViewModel;
    private ProgressDialog pleaseWaitDialog;

    public Context getActivityContext() {
        return requireActivity();
    }

    public void showPleaseWaitDialog() {
        if (pleaseWaitDialog == null) {
            pleaseWaitDialog = new ProgressDialog(getActivityContext());
            pleaseWaitDialog.setMessage(getString(R.string.please_wait));
            pleaseWaitDialog.setCancelable(false);
        }
        pleaseWaitDialog.show();
    }

    public void dismissPleaseWaitDialog() {
        if (pleaseWaitDialog != null && pleaseWaitDialog.isShowing())
            pleaseWaitDialog.dismiss();
    }

    /** Shows in the sheet the coupon's discount, or that it was refused (a null discount). */
    public void showCouponResult(PaymentsBinding payments, DiscountModel discount, DiscountRequestModel request) {
        payments.couponLayout.setVisibility(View.GONE);
        payments.couponMessageLayout.setVisibility(View.VISIBLE);
        payments.couponIcon.setImageResource(discount == null ? R.drawable.ic_clear_red : R.drawable.ic_check_green);
        payments.couponMessage.setTextColor(ContextCompat.getColor(getActivityContext(), discount == null ? R.color.red_900 : R.color.success));
        payments.couponMessage.setText(discount == null ? getString(R.string.invalid_coupon)
                : getString(R.string.coupon_applied_successfully) + " " + discount.getPercentOff() + "% Off");
    }
}
