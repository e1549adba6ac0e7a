/*
 * Holds an order under payment: item id and type, a string price, string selection flags, a
 * delivery address, and the gateway transaction and subscription ids. The constructor fixes most
 * fields. Only the address and the subscription id can change later. The class never assigns
 * subscriptionPlanId or isTestPassSelected, so they stay null and false unless filled
 * reflectively.
 */
package com.tornevo.core.model;

/**
 * An order being paid: the item, its price and the gateway's ids.
 */
public class CustomOrderModel {

    private int itemId;
    private String transactionId;
    private int itemType;
    private String price;
    private String isStudyMaterialSelected;
    private String isBookSelected;
    private String name;
    private String addressId;
    private String subscriptionPlanId;
    private String subscriptionId;
    private boolean isTestPassSelected;

    public int getItemId() {
        return itemId;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public int getItemType() {
        return itemType;
    }

    public String getPrice() {
        return price;
    }

    /**
     * Named like a boolean test but returns the string flag as stored; isBookSelected works the
     * same way.
     */
    public String isStudyMaterialSelected() {
        return isStudyMaterialSelected;
    }

    public String isBookSelected() {
        return isBookSelected;
    }

    public String getAddressId() {
        return addressId;
    }

    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }

    public String getSubscriptionPlanId() {
        return subscriptionPlanId;
    }

    public void setSubscriptionId(String subscriptionId) {
        this.subscriptionId = subscriptionId;
    }

    /**
     * False unless set outside the constructor, since no member here assigns it.
     */
    public boolean isTestPassSelected() {
        return isTestPassSelected;
    }

    /**
     * Subscription fields are left empty here; setSubscriptionId fills the id once the gateway has
     * one.
     */
    public CustomOrderModel(int itemId, String transactionId, int itemType, String price, String isStudyMaterialSelected,
                            String isBookSelected, String name, String addressId) {
        this.itemId = itemId;
        this.transactionId = transactionId;
        this.itemType = itemType;
        this.price = price;
        this.isStudyMaterialSelected = isStudyMaterialSelected;
        this.isBookSelected = isBookSelected;
        this.name = name;
        this.addressId = addressId;
    }

}
