/*
 * Shows exam filter names as a row of selectable text views, marks one as selected and reports
 * taps to the ExamFilterListener. The selected index starts at 0, so the first filter is marked
 * before any tap.
 */
package com.tornevo.core.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tornevo.core.R;
import com.tornevo.core.listener.ExamFilterListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The exam filters in a row; the chosen one is marked.
 */
public class ExamFilterAdapter extends RecyclerView.Adapter<ExamFilterAdapter.FilterHolder> {

    private final Context context;
    private final ExamFilterListener listener;
    private List<String> filters = new ArrayList<>();
    /**
     * Index into filters. UpdateData leaves it unchanged, so after a new list the same position
     * stays marked.
     */
    private int selected;

    public ExamFilterAdapter(Context context, ExamFilterListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void UpdateData(List<String> filters) {
        this.filters = new ArrayList<>(filters);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public FilterHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The cast requires the root of item_exam_filter to be a TextView itself.
        return new FilterHolder((TextView) LayoutInflater.from(context).inflate(R.layout.item_exam_filter, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull FilterHolder holder, int position) {
        holder.name.setText(filters.get(position));
        holder.name.setSelected(position == selected);
        holder.name.setOnClickListener(v -> {
            // The position is read from the holder when the tap happens. notifyDataSetChanged then
            // rebinds every row so the previous choice loses its selected state, and only after
            // that is the listener given the chosen filter's name.
            selected = holder.getAdapterPosition();
            notifyDataSetChanged();
            listener.onExamFilterClicked(filters.get(selected));
        });
    }

    @Override
    public int getItemCount() {
        return filters.size();
    }

    static class FilterHolder extends RecyclerView.ViewHolder {
        final TextView name;

        FilterHolder(TextView name) {
            super(name);
            this.name = name;
        }
    }
}
