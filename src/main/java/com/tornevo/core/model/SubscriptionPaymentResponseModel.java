package com.tornevo.core.model;

/**
 * A subscription the server opened with the payment gateway.
 */
public class SubscriptionPaymentResponseModel {

    private String subscription_id;

    public String getSubscription_id() {
        return subscription_id;
    }
}
