package com.tornevo.core.activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base class of the app's activities.
 */
public class CustomAppCompatActivity extends AppCompatActivity {
}
