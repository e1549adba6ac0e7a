/*
 * Shows each time table's title as a row. A tap builds a new ImageView and has Glide load the
 * entry's file link into it, scaled to fit. It then sets that view and the entry's title on the
 * one dialog that every row shares, and shows it. Because the dialog is shared, each tap replaces
 * whatever the last one put there.
 */
package com.tornevo.core.adapter;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.tornevo.core.R;
import com.tornevo.core.model.TimeTableModel;

import java.util.List;

/**
 * The time tables by title; a tap shows that time table's image in the dialog.
 */
public class TimeTableAdapter extends RecyclerView.Adapter<TimeTableAdapter.TimeTableViewHolder> {

    private final Context context;
    private final List<TimeTableModel> list;
    /**
     * Supplied by the caller and shared by all rows; this adapter only retitles it, swaps its
     * content and shows it.
     */
    private final Dialog dialog;

    public TimeTableAdapter(Context context, List<TimeTableModel> list, Dialog dialog) {
        this.context = context;
        this.list = list;
        this.dialog = dialog;
    }

    @NonNull
    @Override
    public TimeTableViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the stored context rather than the parent's.
        return new TimeTableViewHolder(LayoutInflater.from(context).inflate(R.layout.item_time_table, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull TimeTableViewHolder holder, int position) {
        TimeTableModel model = list.get(position);
        holder.title.setText(model.getTitle());
        holder.itemView.setOnClickListener(v -> {
            // A new ImageView on each tap, since setContentView replaces the dialog's content and
            // the earlier view is dropped.
            ImageView image = new ImageView(context);
            Glide.with(context).load(model.getFile_link()).fitCenter().into(image);
            dialog.setTitle(model.getTitle());
            dialog.setContentView(image);
            dialog.show();
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class TimeTableViewHolder extends RecyclerView.ViewHolder {
        final TextView title;

        TimeTableViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
        }
    }
}
