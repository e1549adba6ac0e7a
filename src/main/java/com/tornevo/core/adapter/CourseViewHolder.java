/*
 * Holds a course row view; its binding field stays null until something assigns it after
 * construction.
 */
package com.tornevo.core.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import viewbinding.CourseRowBinding;

public final class CourseViewHolder
extends RecyclerView.ViewHolder {
    public CourseRowBinding binding;

    public CourseViewHolder(View view) {
        super(view);
    }
}
