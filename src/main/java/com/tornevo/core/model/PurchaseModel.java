package com.tornevo.core.model;

/**
 * The last purchase, kept between checkout steps.
 */
public class PurchaseModel {
}
