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

    /** The test series that a quiz series is. */
    public TestSeriesModel(NewQuizDataItem quizSeries) {
        id = quizSeries.getId();
        title = quizSeries.getTitle();
        logo = quizSeries.getLogo();
        offerPrice = quizSeries.getOfferPrice();
        isPaid = quizSeries.getIsPaid();
    }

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
