/*
 * Inflates the payment sheet layout and looks up each of its views once by id into public final
 * fields. A screen uses them to wire up coupon entry and the payment choices. Instances come only
 * from inflate, which builds the views with no parent, so the caller must place getRoot() in a
 * dialog or container itself.
 */
package com.tornevo.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tornevo.core.R;

/**
 * The views of the payment sheet (R.layout.dialog_payments).
 */
public class PaymentsBinding {

    private final View rootView;
    public final TextView applyCoupon;
    public final LinearLayout couponLayout;
    public final EditText couponText;
    public final LinearLayout submitCoupon;
    public final LinearLayout couponMessageLayout;
    public final ImageView couponIcon;
    public final TextView couponMessage;
    public final LinearLayout razorpayLayout;
    public final LinearLayout paytmLayout;

    /**
     * findViewById returns null for an id not found in dialog_payments, so such a field would be
     * null.
     */
    private PaymentsBinding(View rootView) {
        this.rootView = rootView;
        applyCoupon = rootView.findViewById(R.id.apply_coupon);
        couponLayout = rootView.findViewById(R.id.coupon_layout);
        couponText = rootView.findViewById(R.id.coupon_text);
        submitCoupon = rootView.findViewById(R.id.submit_coupon);
        couponMessageLayout = rootView.findViewById(R.id.coupon_message_layout);
        couponIcon = rootView.findViewById(R.id.coupon_icon);
        couponMessage = rootView.findViewById(R.id.coupon_message);
        razorpayLayout = rootView.findViewById(R.id.razorpay_layout);
        paytmLayout = rootView.findViewById(R.id.paytm_layout);
    }

    public static PaymentsBinding inflate(LayoutInflater inflater) {
        // With a null parent and attachToRoot false, the layout root's layout parameters are not
        // applied until the view is added to a parent.
        return new PaymentsBinding(inflater.inflate(R.layout.dialog_payments, null, false));
    }

    public View getRoot() {
        return rootView;
    }
}
