/*
 * Passes a download back to a fragment's onDownloadConfirmed when a dialog button is pressed, with
 * the action id deciding which adapter and item types are cast. The which argument is ignored, so
 * any button it is attached to confirms.
 */
package com.tornevo.core.adapter;

import android.content.DialogInterface;

public final class DialogClickListener implements DialogInterface.OnClickListener {


    public final int actionId;
    public final androidx.recyclerview.widget.U_2 holder;
    public final Object item;

    public DialogClickListener(androidx.recyclerview.widget.U_2 holder, Object item, int actionId) {
        this.holder = holder;
        this.item = item;
        this.actionId = actionId;

    }


    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Id 0 expects an ItemWrapperAdapter with an ItemWrapper; every other id expects a
        // DownloadRowAdapter with a DownloadRow.
        switch (actionId) {
            case 0: {
                ((ItemWrapperAdapter) holder).fragment.onDownloadConfirmed(((ItemWrapper) item).download);
                break;
            }
            default: {
                ((DownloadRowAdapter) holder).fragment.onDownloadConfirmed(((DownloadRow) item).download);
                break;
            }

        }

    }

}
