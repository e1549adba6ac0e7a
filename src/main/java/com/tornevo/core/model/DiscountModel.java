package com.tornevo.core.model;

/**
 * A coupon the server accepted: its code and the percentage it takes off.
 */
public class DiscountModel {

    private String couponCode;
    private String percentOff;

    public String getCouponCode() {
        return couponCode;
    }

    public String getPercentOff() {
        return percentOff;
    }
}
