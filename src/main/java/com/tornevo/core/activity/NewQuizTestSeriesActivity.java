package com.tornevo.core.activity;

import android.os.Bundle;

import com.tornevo.core.R;
import com.tornevo.core.fragment.NewQuizTestSeriesFragment;
import com.tornevo.core.fragment.QuizTestTitleFragment;
import com.tornevo.core.listener.TestSeriesListener;

/**
 * Quiz series: the list, then the tests of the chosen series, whose purchase runs here through the
 * gateway's checkout as a course's does. A paid checkout is recorded with the server; any other end
 * records nothing.
 */
public class NewQuizTestSeriesActivity extends CourseHostActivity implements TestSeriesListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_container);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, new NewQuizTestSeriesFragment(), NewQuizTestSeriesFragment.TAG).commit();
        }
    }

    @Override
    public void moveToTestTitleFragment() {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, new QuizTestTitleFragment(), QuizTestTitleFragment.TAG)
                .addToBackStack(QuizTestTitleFragment.TAG).commit();
    }

    /** Razorpay (gateway 0) opens an order first; Paytm (1) gets its checksum. Either ends in the checkout. */
    @Override
    public void startTransaction(int itemId, int itemType, String title, String price, int gateway) {
        if (gateway == 0) {
            startPayment(itemId, itemType, title, price, this);
        } else {
            paymentViewModel.generateChecksum(this, this, price, itemId, itemType, 0);
        }
    }

    /** Back to the list, which fetches the series again and shows this one bought. */
    @Override
    public void paymentSuccessful() {
        getSupportFragmentManager().popBackStack();
    }
}
