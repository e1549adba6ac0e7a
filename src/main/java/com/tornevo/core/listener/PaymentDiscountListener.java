package com.tornevo.core.listener;

import com.tornevo.core.model.DiscountModel;
import com.tornevo.core.model.DiscountRequestModel;

/**
 * A screen that applies coupons. A null discount means the coupon was refused.
 */
public interface PaymentDiscountListener {
    void showCouponMessage(DiscountModel discountModel);

    default void showCouponMessage(DiscountModel discountModel, DiscountRequestModel requestModel) {
        showCouponMessage(discountModel);
    }

    void showDialog();

    void dismissDialog();

    /** The session ended while checking a coupon; the dialog is already dismissed. */
    default void logout() {
    }
}
