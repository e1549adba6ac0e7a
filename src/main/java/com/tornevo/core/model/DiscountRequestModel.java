/*
 * Builds a coupon-check request. The constructor sets the code, user, item type and id, and marks
 * the request as not for a cart. Setters then add or replace the user, pricing plan and instalment
 * when known. The plan and instalment stay null until set.
 */
package com.tornevo.core.model;

/**
 * A coupon to check for an item; item type 1 is a course.
 */
public class DiscountRequestModel {

    private String couponCode;
    private String userId;
    private String itemType;
    private String itemId;
    private String pricingPlanId;
    private String installmentNo;
    private String isCartCoupon;

    public String getCouponCode() {
        return couponCode;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getItemType() {
        return itemType;
    }

    public String getItemId() {
        return itemId;
    }

    public String getPricingPlanId() {
        return pricingPlanId;
    }

    public void setPricingPlanId(String pricingPlanId) {
        this.pricingPlanId = pricingPlanId;
    }

    public String getInstallmentNo() {
        return installmentNo;
    }

    public void setInstallmentNo(String installmentNo) {
        this.installmentNo = installmentNo;
    }

    public String getIsCartCoupon() {
        return isCartCoupon;
    }

    public DiscountRequestModel(String couponCode, String userId, String itemType, String itemId) {
        this.couponCode = couponCode;
        this.userId = userId;
        this.itemType = itemType;
        this.itemId = itemId;
        // No setter exists for this flag, so every request made here says "0", not a cart coupon.
        this.isCartCoupon = "0";
    }

}
