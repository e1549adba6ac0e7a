/*
 * Holds one quiz series row as nine strings with getters only, so numbers such as offerPrice and
 * totaltesttitle stay text that callers must parse. TestSeriesModel's constructor copies id,
 * title, logo, offerPrice and isPaid from it, leaving the three features and totaltesttitle
 * behind.
 */
package com.tornevo.core.model;

import androidx.annotation.NonNull;

/**
 * A quiz test series: isPaid is "1" when the signed-in user has bought it, totaltesttitle the
 * number of its tests.
 */
public class NewQuizDataItem {

    private String id;
    private String title;
    private String offerPrice;
    private String feature1;
    private String feature2;
    private String feature3;
    private String logo;
    private String isPaid;
    private String totaltesttitle;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getOfferPrice() {
        return offerPrice;
    }

    public String getFeature1() {
        return feature1;
    }

    public String getFeature2() {
        return feature2;
    }

    public String getFeature3() {
        return feature3;
    }

    public String getLogo() {
        return logo;
    }

    public String getIsPaid() {
        return isPaid;
    }

    public String getTotaltesttitle() {
        return totaltesttitle;
    }

    @NonNull
    @Override
    public String toString() {
        // Prints only id, title, offerPrice and isPaid, so logo, the features and totaltesttitle
        // never appear in log lines.
        return "NewQuizDataItem{id=" + id + ", title=" + title + ", offerPrice=" + offerPrice + ", isPaid=" + isPaid + "}";
    }
}
