package com.tornevo.core.utils;

import com.tornevo.core.activity.CustomAppCompatActivity;
import com.tornevo.core.listener.PaymentListener;

/**
 * A screen's link to the store's billing, which would report to the listener's playBilling
 * members. There is no store billing here: purchases go through the payment sheet's gateways.
 */
public class PaymentHelper {

    private final CustomAppCompatActivity activity;
    private final PaymentListener listener;

    public PaymentHelper(CustomAppCompatActivity activity, PaymentListener listener) {
        this.activity = activity;
        this.listener = listener;
    }
}
