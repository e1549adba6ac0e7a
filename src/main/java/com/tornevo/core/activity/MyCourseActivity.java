package com.tornevo.core.activity;

import android.os.Bundle;

import com.tornevo.core.R;
import com.tornevo.core.fragment.StudyMyCourseFragment;
import com.tornevo.core.fragment.TestSeriesMyCourseFragment;

/**
 * A bought course's content (extras courseid, testid, isPurchased): the subjects in study_container,
 * and the course's tests in test_series_container.
 */
public class MyCourseActivity extends CustomAppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_course);
        if (savedInstanceState == null) {
            StudyMyCourseFragment study = new StudyMyCourseFragment();
            study.setArguments(getIntent().getExtras());
            TestSeriesMyCourseFragment tests = new TestSeriesMyCourseFragment();
            tests.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().replace(R.id.study_container, study)
                    .replace(R.id.test_series_container, tests).commit();
        }
    }
}
