/*
 * Opens the dynamic PDF category screen for one notes model, sending the model's category as the
 * "category" extra and starting it from the host's context. Both branches of the switch have the
 * same body, so every action id gives the same result.
 */
package com.tornevo.core.adapter;

import android.content.Intent;
import android.view.View;

import com.tornevo.core.activity.PDFDynamicCategoryActivity;
import com.tornevo.core.model.PDFNotesDynamicDataModel;

public final class PdfCategoryClickListener implements View.OnClickListener {

    public final int actionId;
    public final AdapterHost host;
    public final PDFNotesDynamicDataModel model;

    public PdfCategoryClickListener(AdapterHost host, PDFNotesDynamicDataModel model, int actionId) {
        this.host = host;
        this.model = model;
        this.actionId = actionId;

    }

    @Override
    public final void onClick(View v) {
        switch (actionId) {
            case 0: {
                // The category is read when the click happens, not when the listener is built.
                String category = model.getCategory();
                Intent i = new Intent(host.context, PDFDynamicCategoryActivity.class);
                i.putExtra("category", category);
                host.context.startActivity(i);
                break;
            }
            default: {
                String category = model.getCategory();
                Intent i = new Intent(host.context, PDFDynamicCategoryActivity.class);
                i.putExtra("category", category);
                host.context.startActivity(i);
                break;
            }
        }
    }
}
