package com.tornevo.core.activity;

/**
 * Shows the PDF at the "url" extra.
 */
public class PdfViewerActivity extends CustomAppCompatActivity {
}
