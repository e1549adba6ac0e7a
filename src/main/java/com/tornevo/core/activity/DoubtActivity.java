package com.tornevo.core.activity;

import android.content.Intent;
import android.os.Bundle;

import com.tornevo.core.R;
import com.tornevo.core.fragment.DoubtFragment;

/**
 * The doubt discussion: DoubtFragment in R.id.layout, which gets the image the user picks.
 */
public class DoubtActivity extends CustomAppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doubt);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.layout, new DoubtFragment(), DoubtFragment.TAG)
                    .commit();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        DoubtFragment doubts = (DoubtFragment) getSupportFragmentManager().findFragmentByTag(DoubtFragment.TAG);
        if (requestCode == DoubtFragment.PICK_IMAGE_REQUEST && resultCode == RESULT_OK && data != null && doubts != null) {
            doubts.onUriUpdate(data.getData());
        }
    }
}
