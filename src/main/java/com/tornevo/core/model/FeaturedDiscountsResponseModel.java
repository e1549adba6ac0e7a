package com.tornevo.core.model;

import java.util.List;

/**
 * The discounts the server features for an item.
 */
public class FeaturedDiscountsResponseModel {

    private List<FeaturedDiscountDataModel> data;

    public List<FeaturedDiscountDataModel> getData() {
        return data;
    }
}
