package com.tornevo.core.model;

/**
 * An order the server opened with a payment gateway.
 */
public class RazorPayOrderModel {

    private String orderId;

    public String getOrderId() {
        return orderId;
    }
}
