/*
 * Row holder for a LayoutBinding; the constructor leaves the binding null, so it has to be set
 * before anything reads it.
 */
package com.tornevo.core.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import widgets.LayoutBinding;

public final class LayoutBindingViewHolder extends RecyclerView.ViewHolder {
    public LayoutBinding binding;

    public LayoutBindingViewHolder(View itemView) {
        super(itemView);
    }
}
