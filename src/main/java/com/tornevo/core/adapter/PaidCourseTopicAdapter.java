/*
 * Lists the topics of one subject, each row showing a topic name, and tapping a row's card starts
 * PaidCourseRecordActivity. Course id, subject id and the purchase flag are set once in the
 * constructor and copied into every intent, with only the topic id varying per row. This continues
 * the chain of extras that PaidCourseStudyAdapter starts when it opens the topic screen.
 */
package com.tornevo.core.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.tornevo.core.R;
import com.tornevo.core.activity.PaidCourseRecordActivity;
import com.tornevo.core.model.AllTopicModel;

import java.util.List;

public class PaidCourseTopicAdapter extends RecyclerView.Adapter<PaidCourseTopicAdapter.ViewHold> {
    private Context context;
    private List<AllTopicModel> list;
    private String subjectid, courseid,isPurchased;

    /**
     * The argument order is course then subject; both are Strings, so swapping them at a call site
     * compiles but sends the ids under the wrong extra keys.
     */
    public PaidCourseTopicAdapter(Context context, List<AllTopicModel> list, String courseid, String subjectid,String isPurchased) {
        this.context = context;
        this.list = list;
        this.courseid = courseid;
        this.subjectid = subjectid;
        this.isPurchased = isPurchased;
    }

    @Override
    public ViewHold onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.alltopicrow, parent, false);
        // Replaces the params produced by inflation so each row fills the RecyclerView's width and
        // sizes its height to its content, whatever the row layout's root declares.
        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return new ViewHold(view);
    }

    @Override
    public void onBindViewHolder(ViewHold holder, final int position) {
        final AllTopicModel uploadCurrent = list.get(position);

        holder.name.setText(uploadCurrent.getTopic_name());
        // The listener is set again on each bind, so a recycled card always opens the topic it
        // currently shows.
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PaidCourseRecordActivity.class);
                intent.putExtra("courseid", courseid);
                intent.putExtra("subjectid", subjectid);
                intent.putExtra("isPurchased",isPurchased);
                intent.putExtra("topicid", uploadCurrent.getTopicid());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class ViewHold extends RecyclerView.ViewHolder {
        private CardView cardView;
        private TextView name;
        private ImageView logo;

        ViewHold(View itemView) {
            super(itemView);
            logo = itemView.findViewById(R.id.logo);
            cardView = itemView.findViewById(R.id.topicrowcard);
            name = itemView.findViewById(R.id.textviewtopic);
        }
    }
}
