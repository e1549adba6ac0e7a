/*
 * Compares Tile items for DiffUtil. Tiles are matched by getType, compared null-safely, and their
 * contents are compared with equals. Two tiles of the same type in one list are treated as the
 * same item.
 */
package com.tornevo.core.adapter;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;

import kotlin.jvm.internal.Intrinsics;

import com.tornevo.core.model.Tile;

public final class TileDiffCallback extends DiffUtil.ItemCallback {
    @Override
    public boolean areContentsTheSame(@NonNull Object oldItem, @NonNull Object newItem) {
        return ((Tile) oldItem).equals(newItem);
    }

    @Override
    public boolean areItemsTheSame(@NonNull Object oldItem, @NonNull Object newItem) {
        String oldType = ((Tile) oldItem).getType();
        String newType = ((Tile) newItem).getType();
        return Intrinsics.areEqual(oldType, newType);
    }
}
