package com.tornevo.core.activity;

import android.os.Bundle;

import com.tornevo.core.R;
import com.tornevo.core.fragment.CategorizedCourseFragment;

/**
 * The courses grouped by category, with their detail page and payment.
 */
public class CategorizedCourseActivity extends CourseHostActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.content, new CategorizedCourseFragment()).commit();
        }
    }

    @Override
    public void paymentSuccessful() {
        getSupportFragmentManager().popBackStack();
        getSupportFragmentManager().beginTransaction().replace(R.id.content, new CategorizedCourseFragment()).commit();
    }
}
