/*
 * Wraps a ListRowBinding whose root must be a LinearLayout, and keeps the owning ListRowAdapter
 * alongside the binding.
 */
package com.tornevo.core.adapter;

import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import rows.ListRowBinding;

public final class LinearViewHolder extends RecyclerView.ViewHolder {

    public final ListRowAdapter adapter;
    public final ListRowBinding binding;

    public LinearViewHolder(ListRowAdapter adapter, ListRowBinding binding) {
        super((LinearLayout) binding.root);
        this.adapter = adapter;
        this.binding = binding;
    }
}
