/*
 * Hosts StudyFragment and passes it the intent's isBook flag as a fragment argument, false when
 * the extra is absent.
 */
package com.tornevo.core.activity;

import android.os.Bundle;

import com.tornevo.core.fragment.StudyFragment;

/**
 * Study material: StudyFragment, with the store's tab when the "isBook" extra is true.
 */
public class StudyMaterialActivity extends CustomAppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on a first start; a recreated activity gets the fragment and its arguments back
        // from the fragment manager.
        if (savedInstanceState == null) {
            Bundle args = new Bundle();
            args.putBoolean("isBook", getIntent().getBooleanExtra("isBook", false));
            StudyFragment study = new StudyFragment();
            study.setArguments(args);
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, study).commit();
        }
    }
}
