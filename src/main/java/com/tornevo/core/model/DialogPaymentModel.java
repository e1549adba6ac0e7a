/*
 * Describes one cart entry: item id, its PurchaseType, string flags for study material and book,
 * pricing plan, instalment number and chosen upsell items keyed by string. No member assigns the
 * fields, so all start null until filled reflectively.
 */
package com.tornevo.core.model;

import java.util.Map;

/**
 * An item in the cart.
 */
public class DialogPaymentModel {

    private String itemId;
    private PurchaseType itemType;
    private String isStudyMaterialSelected;
    private String isBookSelected;
    private String pricingPlanId;
    private String installmentNo;
    private Map<String, String> upSellSelectedItems;

    public String getItemId() {
        return itemId;
    }

    public PurchaseType getItemType() {
        return itemType;
    }

    public String isStudyMaterialSelected() {
        return isStudyMaterialSelected;
    }

    public String isBookSelected() {
        return isBookSelected;
    }

    public String getPricingPlanId() {
        return pricingPlanId;
    }

    public String getInstallmentNo() {
        return installmentNo;
    }

    /**
     * Returns the stored map itself, so changes made through it alter this entry.
     */
    public Map<String, String> getUpSellSelectedItems() {
        return upSellSelectedItems;
    }
}
