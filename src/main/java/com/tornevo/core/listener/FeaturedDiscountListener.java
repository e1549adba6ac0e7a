/*
 * Callback through which a list of featured discounts is handed to a screen.
 */
package com.tornevo.core.listener;

import com.tornevo.core.model.FeaturedDiscountDataModel;

import java.util.List;

public interface FeaturedDiscountListener {
    void setFeaturedDiscounts(List<FeaturedDiscountDataModel> discounts);
}
