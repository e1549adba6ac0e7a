package com.tornevo.core.activity;

import android.os.Bundle;

import com.tornevo.core.fragment.StoreFragment;

/**
 * The store: StoreFragment.
 */
public class HomeStoreActivity extends CustomAppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new StoreFragment()).commit();
        }
    }
}
