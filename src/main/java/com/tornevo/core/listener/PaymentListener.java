package com.tornevo.core.listener;

import android.app.Activity;

import com.tornevo.core.model.CustomOrderModel;

/**
 * The screen a payment runs on: it opens the gateway's checkout for an order and hears the end.
 */
public interface PaymentListener extends ErrorView {
    void startPayment(CustomOrderModel orderModel);

    void razorPayCheckout(Activity activity, CustomOrderModel orderModel);

    void qrCodeCreated();

    void paymentSuccessful();

    void showPleaseWaitDialog();

    void dismissPleaseWaitDialog();
}
