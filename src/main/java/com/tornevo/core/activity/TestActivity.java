package com.tornevo.core.activity;

/**
 * Takes the selected test.
 */
public class TestActivity extends CustomAppCompatActivity {
}
