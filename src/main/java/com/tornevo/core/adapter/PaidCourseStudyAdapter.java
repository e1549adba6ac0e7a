/*
 * Lists the subjects of one course in a RecyclerView, each row showing a subject name and a logo
 * loaded by Glide. The course id and purchase flag are fixed at construction and shared by every
 * row. Tapping a row starts PaidCourseTopicActivity with those two values plus that row's subject
 * id, so the next screen receives the course, the subject and the access state together.
 */
package com.tornevo.core.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tornevo.core.R;
import com.tornevo.core.activity.PaidCourseTopicActivity;
import com.tornevo.core.model.MyCourseStudyModel;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class PaidCourseStudyAdapter extends RecyclerView.Adapter<PaidCourseStudyAdapter.ViewHold> {
    private Context context;
    private List<MyCourseStudyModel> list;
    /**
     * Both strings are only forwarded as intent extras when a row is tapped; the adapter never
     * inspects their values, so whatever format the caller uses reaches PaidCourseTopicActivity
     * unchanged.
     */
    String courseid;
    String isPurchased;

    public PaidCourseStudyAdapter(Context context, List<MyCourseStudyModel> list, String courseid, String isPurchased) {
        this.context = context;
        this.list = list;
        this.courseid = courseid;
        this.isPurchased = isPurchased;
    }

    @Override
    public ViewHold onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.subject_element, parent, false);
        return new ViewHold(view);
    }

    @Override
    public void onBindViewHolder(ViewHold holder, final int position) {
        // uploadCurrent is captured by the click listener below, so each click sends the subject
        // that was bound at that time; rebinding a recycled holder replaces the listener.
        final MyCourseStudyModel uploadCurrent = list.get(position);
        holder.name.setText(uploadCurrent.getSubject_name());
        // A TextView must be selected for marquee ellipsizing to scroll; if the layout does not
        // use marquee this has no visible effect.
        holder.name.setSelected(true);
        // DiskCacheStrategy.ALL keeps both the downloaded original and the resized result on disk,
        // so logos can reappear without refetching when rows are rebound.
        Glide.with(context).load(uploadCurrent.getSubject_logo()).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.thumbnail);
        holder.linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, PaidCourseTopicActivity.class);
                intent.putExtra("courseid", courseid);
                intent.putExtra("subjectid", uploadCurrent.getSubjectid());
                intent.putExtra("isPurchased",isPurchased);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class ViewHold extends RecyclerView.ViewHolder {
        private CircleImageView thumbnail;
        private TextView name;
        private LinearLayout linearLayout;

        ViewHold(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.imageView3);
            name = itemView.findViewById(R.id.textView2);
            linearLayout = itemView.findViewById(R.id.mainlayout);
        }
    }
}
