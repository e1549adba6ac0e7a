package com.tornevo.core.model;

/**
 * The server's answer to a coupon.
 */
public class DiscountResponseModel {

    private DiscountModel discount;

    public DiscountModel getDiscount() {
        return discount;
    }
}
