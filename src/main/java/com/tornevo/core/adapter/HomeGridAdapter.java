/*
 * Binds GridModel tiles to item_home_grid views and forwards taps to an optional
 * OnItemClickListener, together with the tile's tag. The listener is looked up when a tap happens,
 * so it can be set before or after the rows are bound.
 */
package com.tornevo.core.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tornevo.core.R;
import com.tornevo.core.model.GridModel;

import java.util.ArrayList;

/**
 * The home tiles: each shows its title and icon on its background, and a tap reports the tile's
 * tag.
 */
public class HomeGridAdapter extends RecyclerView.Adapter<HomeGridAdapter.TileViewHolder> {

    public interface OnItemClickListener {
        /**
         * tag is the tile's own GridModel tag, letting the host choose an action by tile rather
         * than by position.
         */
        void onItemClick(View view, GridModel obj, int position, int tag);
    }

    private final Context context;
    private final ArrayList<GridModel> items;
    /**
     * May stay null, in which case taps are ignored.
     */
    private OnItemClickListener onItemClickListener;

    public HomeGridAdapter(Context context, ArrayList<GridModel> items) {
        this.context = context;
        this.items = items;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public TileViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TileViewHolder(LayoutInflater.from(context).inflate(R.layout.item_home_grid, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull TileViewHolder holder, int position) {
        GridModel model = items.get(position);
        holder.title.setText(model.getTitle());
        // getIcon and getBackground are used as drawable resource ids.
        holder.icon.setImageResource(model.getIcon());
        holder.itemView.setBackgroundResource(model.getBackground());
        holder.itemView.setOnClickListener(v -> {
            // Checked on every tap because the listener is optional.
            if (onItemClickListener != null)
                onItemClickListener.onItemClick(v, model, holder.getAdapterPosition(), model.getTag());
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class TileViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final ImageView icon;

        TileViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            icon = itemView.findViewById(R.id.icon);
        }
    }
}
