/*
 * Row holder that binds its item view once in the constructor and keeps the resulting binding in a
 * final field for later use.
 */
package com.tornevo.core.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import bindings.BookmarkViewHolder;

public final class ItemBindingViewHolder extends RecyclerView.ViewHolder {
    public final BookmarkViewHolder binding;

    public ItemBindingViewHolder(View itemView) {
        super(itemView);
        binding = BookmarkViewHolder.bind(itemView);
    }
}
