/*
 * Lists exams by name and, on a tap, starts YoutubeClassActivity2 with the exam's id and name as
 * the extras "examid" and "examName". The list is kept as given and read on each bind, so callers
 * must notify the adapter after changing it.
 */
package com.tornevo.core.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tornevo.core.R;
import com.tornevo.core.activity.YoutubeClassActivity2;
import com.tornevo.core.model.YoutubeClassExamListModel;

import java.util.ArrayList;

/**
 * The exams of one section; a tap opens that exam's YouTube classes.
 */
public class ItemRecyclerViewAdapter extends RecyclerView.Adapter<ItemRecyclerViewAdapter.ItemViewHolder> {

    private final Context context;
    /**
     * Held by reference, not copied.
     */
    private final ArrayList<YoutubeClassExamListModel> items;

    public ItemRecyclerViewAdapter(Context context, ArrayList<YoutubeClassExamListModel> items) {
        this.context = context;
        this.items = items;
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(context).inflate(R.layout.item_exam, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        YoutubeClassExamListModel exam = items.get(position);
        holder.name.setText(exam.getExam_name());
        // The activity is started directly from this context without a new-task flag, so the
        // context passed in needs to be able to launch activities that way.
        holder.itemView.setOnClickListener(v -> context.startActivity(new Intent(context, YoutubeClassActivity2.class)
                .putExtra("examid", exam.getExamid())
                .putExtra("examName", exam.getExam_name())));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        final TextView name;

        ItemViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.exam_name);
        }
    }
}
