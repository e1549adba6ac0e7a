package com.tornevo.core.activity;

import android.os.Bundle;

import com.tornevo.core.R;
import com.tornevo.core.fragment.StudyMyCourseFragment;

/**
 * A bought course's content (extras courseid, testid, isPurchased): the subjects in study_container,
 * and room for the course's test series in test_series_container.
 */
public class MyCourseActivity extends CustomAppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_course);
        if (savedInstanceState == null) {
            StudyMyCourseFragment study = new StudyMyCourseFragment();
            study.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().replace(R.id.study_container, study).commit();
        }
    }
}
