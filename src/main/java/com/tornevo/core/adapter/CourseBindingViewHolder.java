/*
 * Holds a RecyclerView item view together with the CourseItemBinding created from it once, at
 * construction.
 */
package com.tornevo.core.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import databinding.CourseItemBinding;

public final class CourseBindingViewHolder
extends RecyclerView.ViewHolder {
    public final CourseItemBinding binding;

    public CourseBindingViewHolder(View view) {
        super(view);
        this.binding = CourseItemBinding.bind(view);
    }
}
