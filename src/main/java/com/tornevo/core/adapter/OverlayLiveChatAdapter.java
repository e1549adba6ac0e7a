/*
 * Displays live chat entries, each with name, comment and time, as full-width rows in a
 * RecyclerView. The constructor keeps the caller's list as given, and UpdateData later swaps in a
 * copy of a new list and redraws every row.
 */
package com.tornevo.core.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.tornevo.core.R;
import com.tornevo.core.model.LiveUserModel;

import java.util.ArrayList;
import java.util.List;

public class OverlayLiveChatAdapter extends RecyclerView.Adapter<OverlayLiveChatAdapter.ViewHold> {

    private static final String TAG = "OverlayLiveChatAdapter";

    private List<LiveUserModel> list;
    private Context context;
    String flag;
    String time;

    public OverlayLiveChatAdapter(Context context, List<LiveUserModel> list) {

        this.context = context;
        this.list = list;
        this.flag = flag;
        this.time = time;
    }

    @NonNull
    @Override
    public ViewHold onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The inflated row's root params are replaced so each row spans the list's width and is
        // only as tall as its content.
        View view = LayoutInflater.from(context).inflate(R.layout.element_overlay_chat, parent, false);
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(layoutParams);
        return new ViewHold(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHold holder, int position) {
        LiveUserModel model = list.get(position);
        // Every bind writes the model to the error log, once per row shown or rebound.
        Log.e(TAG, model.toString());
        holder.name.setText(model.getUserName());
        holder.comment.setText(model.getUserComment());
        holder.time.setText(model.getUserTime());
    }

    public void UpdateData(List<LiveUserModel> list) {
        // Copying keeps the caller's later edits out of the adapter; notifyDataSetChanged then
        // rebinds all rows, since no finer change is reported.
        this.list = new ArrayList<>(list);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class ViewHold extends RecyclerView.ViewHolder {
        /**
         * Field initializers run after super(itemView) returns, so itemView is already set when
         * these lookups run.
         */
        ConstraintLayout liveChatLayout = itemView.findViewById(R.id.live_chat_layout);
        TextView name = itemView.findViewById(R.id.name);
        TextView comment = itemView.findViewById(R.id.comment);
        TextView time = itemView.findViewById(R.id.time);

        ViewHold(View itemView) {
            super(itemView);

        }

    }
}
