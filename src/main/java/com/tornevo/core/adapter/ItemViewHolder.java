/*
 * Row holder whose binding field starts null and is not final, so it is assigned after
 * construction.
 */
package com.tornevo.core.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class ItemViewHolder extends RecyclerView.ViewHolder {
    public shared.ItemBinding binding;

    public ItemViewHolder(View v) {
        super(v);
    }
}
