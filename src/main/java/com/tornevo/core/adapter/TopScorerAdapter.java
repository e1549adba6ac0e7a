/*
 * Shows a test's top scorers one per row, in the order of the given list. Each row is a single
 * text made from the top_scorer_row format with the item's rank, name and score. Rows have no
 * click handling.
 */
package com.tornevo.core.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tornevo.core.R;
import com.tornevo.core.model.TopScorerItem;

import java.util.List;

/**
 * Lists a test's top scorers: rank, name and score.
 */
public class TopScorerAdapter extends RecyclerView.Adapter<TopScorerAdapter.ScorerViewHolder> {

    private final Context context;
    private final List<TopScorerItem> list;

    public TopScorerAdapter(Context context, List<TopScorerItem> list) {
        this.context = context;
        this.list = list;
    }

    static class ScorerViewHolder extends RecyclerView.ViewHolder {
        TextView scorer;

        ScorerViewHolder(View view) {
            super(view);
            scorer = view.findViewById(R.id.scorer);
        }
    }

    @NonNull
    @Override
    public ScorerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ScorerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_top_scorer, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ScorerViewHolder holder, int position) {
        TopScorerItem item = list.get(position);
        // The three values fill the format's arguments in this order, so the resource must expect
        // rank, then name, then score.
        holder.scorer.setText(context.getString(R.string.top_scorer_row, item.getRank(), item.getName(), item.getScore()));
    }

    @Override
    public int getItemCount() {
        // Count follows the list's current size.
        return list.size();
    }
}
