package com.tornevo.core.activity;

/**
 * A bought course's content (extras courseid, testid, isPurchased).
 */
public class MyCourseActivity extends CustomAppCompatActivity {
}
