package com.tornevo.core.listener;

import android.app.Activity;

import com.tornevo.core.model.CustomOrderModel;
import com.tornevo.core.model.DiscountModel;
import com.tornevo.core.model.DiscountRequestModel;

/**
 * The screen a payment runs on: it opens the gateway's checkout for an order and hears the end.
 * A screen that only starts payments through its host needs none of the checkout members.
 */
public interface PaymentListener extends ErrorView {
    default void startPayment(CustomOrderModel orderModel) {
    }

    default void razorPayCheckout(Activity activity, CustomOrderModel orderModel) {
    }

    default void qrCodeCreated() {
    }

    default void paymentSuccessful() {
    }

    void showPleaseWaitDialog();

    void dismissPleaseWaitDialog();

    @Override
    default void logout() {
    }

    @Override
    default void setLayoutForNoResult(String message) {
    }

    /** A message of the store's billing; there is no store billing here. */
    default void playBillingMessage(String message) {
    }

    default void playBillingPaymentStatus(boolean success, String message) {
    }

    /** A coupon's result; a null discount means the coupon was refused. */
    default void showCouponMessage(DiscountModel discountModel, DiscountRequestModel requestModel) {
    }
}
