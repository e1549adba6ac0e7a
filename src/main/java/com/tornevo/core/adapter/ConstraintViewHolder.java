/*
 * A plain holder whose four view fields start as null, because its constructor never sets them.
 * Whatever creates it must assign them before use.
 */
package com.tornevo.core.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

public final class ConstraintViewHolder extends RecyclerView.ViewHolder {
    public TextView titleView;
    public TextView subtitleView;
    public ConstraintLayout layout;
    public ImageView iconView;

    public ConstraintViewHolder(View itemView) {
        super(itemView);
    }
}
