package com.tornevo.core.activity;

import android.os.Bundle;

import com.tornevo.core.R;
import com.tornevo.core.fragment.HomeFragment;

/**
 * The home screen: HomeFragment in R.id.content.
 */
public class MainActivity extends CustomAppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.content, new HomeFragment(), HomeFragment.TAG)
                    .commit();
        }
    }
}
