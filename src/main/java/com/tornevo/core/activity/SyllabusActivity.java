/*
 * Hosts SyllabusFragment as the whole content view, added once on a first start.
 */
package com.tornevo.core.activity;

import android.os.Bundle;

import com.tornevo.core.fragment.SyllabusFragment;

/**
 * The syllabus: SyllabusFragment.
 */
public class SyllabusActivity extends CustomAppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Skipped after recreation, when the fragment manager has already restored the fragment.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new SyllabusFragment())
                    .commit();
        }
    }
}
