package com.tornevo.core.activity;

/**
 * Takes the selected subjective test.
 */
public class TestSubjectiveActivity extends CustomAppCompatActivity {
}
