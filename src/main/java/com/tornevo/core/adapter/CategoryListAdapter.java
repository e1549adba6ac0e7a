/*
 * Binds a list of AppCategoryDataModel items to category cards for PreferenceCategoryActivity and
 * highlights those whose id appears in selectedIds. Each holder wraps a CategoryItemBinding. A
 * bind sets the background, name, description and icon, then attaches an IndexedClickListener
 * built from this adapter, the model, the holder and kind 26, so the click logic lives in that
 * listener.
 */
package com.tornevo.core.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tornevo.core.activity.IndexedClickListener;
import com.tornevo.core.activity.PreferenceCategoryActivity;
import com.tornevo.core.model.AppCategoryDataModel;
import com.tornevo.core.utils.AppUtils;

import java.util.List;

import layouts.CategoryItemBinding;

public final class CategoryListAdapter extends RecyclerView.Adapter {

    public final PreferenceCategoryActivity activity;
    public final List items;
    /**
     * Checked with contains against Integer values parsed from model ids. List.contains uses
     * equals, so only Integer elements can ever match.
     */
    public final List selectedIds;

    public CategoryListAdapter(
        final List items,
        final PreferenceCategoryActivity activity,
        final List selectedIds) {

        this.items = items;
        this.activity = activity;
        this.selectedIds = selectedIds;
    }

    @Override
    public int getItemCount() {
        // Reads the size straight from items, so any change to that list has to be reported to the
        // adapter before the next layout.
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new CategoryViewHolder(CategoryItemBinding.inflate(inflater));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        final CategoryViewHolder viewHolder =
            (CategoryViewHolder) holder;

        final AppCategoryDataModel model =
            (AppCategoryDataModel) items.get(position);

        // getId() is parsed as an int, so a non-numeric id throws NumberFormatException during the
        // bind. For example, id "12" is selected when selectedIds holds Integer 12.
        if (selectedIds.contains(
                Integer.parseInt(model.getId()))) {

            // Selected items get the selected background; others have it cleared, as a
            // recycled holder may still carry it.
            ((RelativeLayout) viewHolder.binding.container).setBackground(
                activity.getResources().getDrawable(
                    2131232102,
                    activity.getTheme()));
        } else {
            ((RelativeLayout) viewHolder.binding.container).setBackground(null);
        }

        ((TextView) viewHolder.binding.nameText).setText(
            model.getName().trim());

        // An empty description clears the text a recycled holder may still show.
        if (!AppUtils.isEmpty(model.getDescription())) {
            ((TextView) viewHolder.binding.descriptionText).setText(
                model.getDescription().trim());
        } else {
            ((TextView) viewHolder.binding.descriptionText).setText("");
        }

        // The icon is loaded on every bind with the activity as context. A fresh
        // IndexedClickListener holding this bind's model and holder is attached after it.
        AppUtils.loadImage(
            activity,
            (ImageView) viewHolder.binding.iconImage,
            model.getImage());

        ((RelativeLayout) viewHolder.binding.container).setOnClickListener(
            new IndexedClickListener(this, model, viewHolder, 26));
    }
}
