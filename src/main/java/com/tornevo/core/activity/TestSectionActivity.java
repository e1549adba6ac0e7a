package com.tornevo.core.activity;

/**
 * Chooses the section of the selected test to take first.
 */
public class TestSectionActivity extends CustomAppCompatActivity {
}
