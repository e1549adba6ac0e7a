package com.tornevo.core.model;

/**
 * A discount the server features for an item.
 */
public class FeaturedDiscountDataModel {
}
