package com.tornevo.core.activity;

import android.os.Bundle;

/**
 * The test series of a slider page, notification or pop-up (extra "id"), shown as a bought
 * series is: its tests and PDFs, only the free ones until it is bought.
 */
public class SliderTestSeriesActivity extends MyPurchaseTestRedirectActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("testid", getIntent().getStringExtra("id"));
        super.onCreate(savedInstanceState);
    }
}
