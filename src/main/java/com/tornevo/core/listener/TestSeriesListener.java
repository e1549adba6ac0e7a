package com.tornevo.core.listener;

/**
 * The host of a quiz series: it shows the chosen series' tests and runs its purchase.
 */
public interface TestSeriesListener {
    void moveToTestTitleFragment();

    /** Starts paying for an item (type 3 a test series) at the price, through gateway 0 (Razorpay) or 1 (Paytm). */
    void startTransaction(int itemId, int itemType, String title, String price, int gateway);
}
