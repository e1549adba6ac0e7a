package com.tornevo.core.listener;

import android.app.Activity;

import com.tornevo.core.model.ProductDataItem;

import java.util.List;

/**
 * A store screen: the product list and the checkout of a product. loadingData(true) means there is
 * nothing to show.
 */
public interface StoreListener {
    void kill();

    void validateAndCheckout();

    void setProducts(List<ProductDataItem> productData);

    void startPayment(int amount, int quantity, String paymentType, String productId, Activity activity);

    void startPayTMTransaction(int amount, String paymentType, int type);

    void loadingData(boolean flag);
}
