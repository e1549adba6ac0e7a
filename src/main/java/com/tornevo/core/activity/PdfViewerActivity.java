package com.tornevo.core.activity;

/**
 * A screen that the app opens; it shows its title only.
 */
public class PdfViewerActivity extends CustomAppCompatActivity {
}
