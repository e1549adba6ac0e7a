/*
 * Tells DiffUtil how to compare TestSubmitDetailsModel items. Two items are the same entry when
 * their section names are equal, with nulls compared safely, and their contents are unchanged when
 * equals holds.
 */
package com.tornevo.core.adapter;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;

import kotlin.jvm.internal.Intrinsics;

import com.tornevo.core.model.TestSubmitDetailsModel;

public final class TestSubmitDetailsDiffCallback extends DiffUtil.ItemCallback {

    @Override
    public boolean areContentsTheSame(@NonNull Object oldItem, @NonNull Object newItem) {
        return ((TestSubmitDetailsModel) oldItem).equals(newItem);
    }

    @Override
    public boolean areItemsTheSame(@NonNull Object oldItem, @NonNull Object newItem) {
        String oldId = ((TestSubmitDetailsModel) oldItem).getSectionName();
        String newId = ((TestSubmitDetailsModel) newItem).getSectionName();
        // For example, two models both named "Maths" are matched as one entry even if their other
        // fields differ, and areContentsTheSame then decides whether to rebind.
        return Intrinsics.areEqual(oldId, newId);
    }
}
