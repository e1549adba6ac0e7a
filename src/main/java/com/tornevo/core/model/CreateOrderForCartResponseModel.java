package com.tornevo.core.model;

/**
 * An order the server opened for the cart.
 */
public class CreateOrderForCartResponseModel {

    private String order_id;
    private String cart_id;
    private String amount;

    public String getOrder_id() {
        return order_id;
    }

    public String getCart_id() {
        return cart_id;
    }

    public String getAmount() {
        return amount;
    }
}
