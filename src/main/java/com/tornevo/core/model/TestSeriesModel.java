package com.tornevo.core.model;

/**
 * One test series: isPaid is "1" when the signed-in user has bought it.
 */
public class TestSeriesModel {

    private String id;
    private String title;
    private String logo;
    private String offerPrice;
    private String isPaid;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getLogo() {
        return logo;
    }

    public String getOfferPrice() {
        return offerPrice;
    }

    public String getIsPaid() {
        return isPaid;
    }
}
