/*
 * Holds one delivery address as thirteen strings with getters only, quantity, pinCode and
 * productId among them. Any number in them stays text, so checking or parsing it is left to the
 * callers.
 */
package com.tornevo.core.model;

/**
 * The delivery address of a store or book order.
 */
public class StoreOrderModel {

    private String name;
    private String email;
    private String phone;
    private String city;
    private String state;
    private String address;
    private String landmark;
    private String pinCode;
    /**
     * Text such as "2", not a number, so it must be parsed before any arithmetic.
     */
    private String quantity;
    /**
     * Kept apart from phone; neither is given any format check here.
     */
    private String phone2;
    private String post;
    private String careOf;
    private String productId;

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }

    public String getCity() {
        return city;
    }

    public String getState() {
        return state;
    }

    public String getAddress() {
        return address;
    }

    public String getLandmark() {
        return landmark;
    }

    public String getPinCode() {
        return pinCode;
    }

    public String getQuantity() {
        return quantity;
    }

    public String getPhone2() {
        return phone2;
    }

    public String getPost() {
        return post;
    }

    public String getCareOf() {
        return careOf;
    }

    public String getProductId() {
        return productId;
    }
}
