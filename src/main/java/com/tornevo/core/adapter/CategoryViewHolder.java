/*
 * Holds a CategoryItemBinding for CategoryListAdapter and uses the binding's root, cast to
 * CardView, as the item view.
 */
package com.tornevo.core.adapter;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import layouts.CategoryItemBinding;

public final class CategoryViewHolder extends RecyclerView.ViewHolder {
    public final CategoryItemBinding binding;

    public CategoryViewHolder(@NonNull CategoryItemBinding binding) {
        super((CardView) binding.root);
        this.binding = binding;
    }
}
