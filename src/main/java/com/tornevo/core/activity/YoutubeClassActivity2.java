/*
 * Hosts YoutubeClassFragment in R.id.fragment_container and copies the two exam extras into its
 * arguments.
 */
package com.tornevo.core.activity;

import android.os.Bundle;

import com.tornevo.core.R;
import com.tornevo.core.fragment.YoutubeClassFragment;

/**
 * One exam's YouTube classes: YoutubeClassFragment with the "examid" and "examName" extras.
 */
public class YoutubeClassActivity2 extends CustomAppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_container);
        // On recreation the fragment and its arguments are restored, so it is built only once.
        if (savedInstanceState == null) {
            YoutubeClassFragment fragment = new YoutubeClassFragment();
            Bundle args = new Bundle();
            // A missing extra is passed on as null.
            args.putString("examid", getIntent().getStringExtra("examid"));
            args.putString("examName", getIntent().getStringExtra("examName"));
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
        }
    }
}
