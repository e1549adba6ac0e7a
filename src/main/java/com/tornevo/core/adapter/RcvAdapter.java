/*
 * Lists study items by title and opens each one's PDF link in PdfViewerActivity, passing its title
 * and save flag along. The activity is used both to inflate rows and to start the viewer.
 */
package com.tornevo.core.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tornevo.core.R;
import com.tornevo.core.activity.PdfViewerActivity;
import com.tornevo.core.model.StudyModel;

import java.util.List;

/**
 * Study material by title; a tap opens the PDF.
 */
public class RcvAdapter extends RecyclerView.Adapter<RcvAdapter.StudyViewHolder> {

    private final Activity activity;
    /**
     * Held by reference and read on every bind, so callers must notify the adapter after changing
     * it.
     */
    private final List<StudyModel> list;

    public RcvAdapter(Activity activity, List<StudyModel> list) {
        this.activity = activity;
        this.list = list;
    }

    @NonNull
    @Override
    public StudyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new StudyViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_study, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull StudyViewHolder holder, int position) {
        StudyModel model = list.get(position);
        holder.title.setText(model.getTitle());
        // The extras use the same keys, url, title and save_flag, that the test title list passes
        // to PdfViewerActivity.
        holder.itemView.setOnClickListener(v -> {
            Intent intent = new Intent(activity, PdfViewerActivity.class);
            intent.putExtra("url", model.getPdf_link());
            intent.putExtra("title", model.getTitle());
            intent.putExtra("save_flag", model.getSave_flag());
            activity.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class StudyViewHolder extends RecyclerView.ViewHolder {
        final TextView title;

        StudyViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
        }
    }
}
