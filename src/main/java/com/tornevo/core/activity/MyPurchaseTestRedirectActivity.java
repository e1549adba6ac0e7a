package com.tornevo.core.activity;

import android.os.Bundle;

import com.tornevo.core.R;
import com.tornevo.core.fragment.TestTitlePurchaseFragment;

/**
 * The tests and PDFs of a bought series: TestTitlePurchaseFragment for the "testid" extra.
 */
public class MyPurchaseTestRedirectActivity extends CustomAppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_series);
        if (savedInstanceState == null) {
            TestTitlePurchaseFragment fragment = new TestTitlePurchaseFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, fragment, TestTitlePurchaseFragment.TAG)
                    .commit();
        }
    }
}
