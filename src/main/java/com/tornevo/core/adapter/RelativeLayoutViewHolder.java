package com.tornevo.core.adapter;

import android.widget.RelativeLayout;

import com.tornevo.core.utils.BaseViewHolder;

import items.ItemRootBinding;

/**
 * The root of ItemRootBinding must be a RelativeLayout, or construction throws ClassCastException.
 */
public final class RelativeLayoutViewHolder extends BaseViewHolder {
    public final FolderCourseChatAdapter adapter;
    public final ItemRootBinding binding;

    public RelativeLayoutViewHolder(
            FolderCourseChatAdapter adapter,
            ItemRootBinding binding) {
        super((RelativeLayout) binding.root);
        this.adapter = adapter;
        this.binding = binding;
    }
}
