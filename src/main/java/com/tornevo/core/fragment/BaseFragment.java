/*
 * Gives subclasses a LoginManager and the app preferences, both set in onAttach and so null before
 * attachment. It also offers a non-cancelable please-wait dialog, built on first use and reused by
 * show and dismiss. A third method shows a coupon result in the payment sheet. paymentViewModel is
 * public and is not set here.
 */
package com.tornevo.core.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.tornevo.core.R;
import com.tornevo.core.databinding.PaymentsBinding;
import com.tornevo.core.model.DiscountModel;
import com.tornevo.core.model.DiscountRequestModel;
import com.tornevo.core.utils.AppUtil;
import com.tornevo.core.utils.LoginManager;
import com.tornevo.core.viewmodel.CustomPaymentViewModel;

/**
 * A screen with the signed-in user and the app's preferences at hand once it is attached, a
 * please-wait dialog, and the coupon result of a payment sheet.
 */
public class BaseFragment extends Fragment {

    protected LoginManager loginManager;
    protected SharedPreferences sharedPreferences;
    public CustomPaymentViewModel paymentViewModel;
    private ProgressDialog pleaseWaitDialog;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        loginManager = new LoginManager(context);
        sharedPreferences = AppUtil.getAppPreferences(context);
    }

    public Context getActivityContext() {
        // requireActivity throws IllegalStateException when the fragment is not attached, so the
        // dialog and coupon methods need an attached fragment.
        return requireActivity();
    }

    public void showPleaseWaitDialog() {
        // Built once and reused, so repeated calls show the same dialog. It is not cancelable, so
        // only dismissPleaseWaitDialog closes it.
        if (pleaseWaitDialog == null) {
            pleaseWaitDialog = new ProgressDialog(getActivityContext());
            pleaseWaitDialog.setMessage(getString(R.string.please_wait));
            pleaseWaitDialog.setCancelable(false);
        }
        pleaseWaitDialog.show();
    }

    public void dismissPleaseWaitDialog() {
        // Does nothing when the dialog was never built or is already hidden.
        if (pleaseWaitDialog != null && pleaseWaitDialog.isShowing())
            pleaseWaitDialog.dismiss();
    }

    /** Shows in the sheet the coupon's discount, or that it was refused (a null discount). */
    public void showCouponResult(PaymentsBinding payments, DiscountModel discount, DiscountRequestModel request) {
        // Hides the coupon entry and shows the message row for both outcomes.
        payments.couponLayout.setVisibility(View.GONE);
        payments.couponMessageLayout.setVisibility(View.VISIBLE);
        payments.couponIcon.setImageResource(discount == null ? R.drawable.ic_clear_red : R.drawable.ic_check_green);
        payments.couponMessage.setTextColor(ContextCompat.getColor(getActivityContext(), discount == null ? R.color.red_900 : R.color.success));
        // For a discount with percent off 20, the text is the applied string followed by " 20%
        // Off".
        payments.couponMessage.setText(discount == null ? getString(R.string.invalid_coupon)
                : getString(R.string.coupon_applied_successfully) + " " + discount.getPercentOff() + "% Off");
    }
}
