/*
 * Starts with the series list in R.id.container. showTestTitles swaps in the chosen series' tests
 * and PDFs, passing the series id as the "testid" argument.
 */
package com.tornevo.core.activity;

import android.os.Bundle;

import com.tornevo.core.R;
import com.tornevo.core.fragment.TestSeriesFragment;
import com.tornevo.core.fragment.TestTitlePurchaseFragment;
import com.tornevo.core.model.TestSeriesModel;

/**
 * Test series: TestSeriesFragment with its pages; a chosen series shows its tests and PDFs in
 * TestTitlePurchaseFragment.
 */
public class TestSeriesActivity extends CustomAppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_series);
        // Only on a first start, because after recreation the fragment manager restores the
        // current fragment and the back stack.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, new TestSeriesFragment(), TestSeriesFragment.TAG)
                    .commit();
        }
    }

    public void showTestTitles(TestSeriesModel testSeries) {
        Bundle arguments = new Bundle();
        arguments.putString("testid", testSeries.getId());
        TestTitlePurchaseFragment fragment = new TestTitlePurchaseFragment();
        fragment.setArguments(arguments);
        // Added to the back stack, so Back returns to the series list instead of leaving the
        // screen.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, fragment, TestTitlePurchaseFragment.TAG)
                .addToBackStack(null)
                .commit();
    }
}
