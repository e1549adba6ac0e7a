/*
 * Shows saved notifications in a RecyclerView, one row each with title, message and time, and
 * opens a screen chosen by the entity's item type when a row is tapped. The adapter keeps its own
 * copy of the list handed to the constructor. Each view holder's click listener fetches the entity
 * at its current adapter position, asks getIntent for a target and starts it through the stored
 * context only when an Intent comes back.
 */
package com.tornevo.core.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tornevo.core.R;
import com.tornevo.core.activity.SliderCourseActivity;
import com.tornevo.core.activity.SliderTestSeriesActivity;
import com.tornevo.core.activity.WebViewActivity;
import com.tornevo.core.activity.YoutubePlayerActivity;
import com.tornevo.core.db.entity.NotificationEntity;

import java.util.ArrayList;
import java.util.List;

public class NotificationListAdapter extends RecyclerView.Adapter<NotificationListAdapter.NotificationViewHolder> {
    private List<NotificationEntity> notifications;
    private Context mContext;

    public NotificationListAdapter(Context context, List<NotificationEntity> data) {
        mContext = context;
        // The list is copied, so later changes to the caller's list do not reach this adapter; a
        // null list throws here.
        notifications = new ArrayList<>(data);
    }

    @NonNull
    @Override
    public NotificationViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.notification_list_content, parent, false);

        return new NotificationViewHolder(v);
    }

    // binds the list items to a view
    @Override
    public void onBindViewHolder(@NonNull final NotificationViewHolder holder, final int position) {
        // Holders are recycled, so all three fields are set on every bind to replace text left
        // from an earlier row.
        NotificationEntity entity = notifications.get(position);
        holder.title.setText(entity.getNotification_title());
        holder.message.setText(entity.getMessage());
        holder.time.setText(entity.getTime());
    }

    // return the number of the items in the list
    @Override
    public int getItemCount() {
        return notifications != null ? notifications.size() : 0;
    }

    // Inner class to create a ViewHolder
    class NotificationViewHolder extends RecyclerView.ViewHolder {

        // create private variables for the views
        TextView title;
        TextView message;
        TextView time;

        // constructor to use view from adapter
        public NotificationViewHolder(View v) {
            super(v);

            title = v.findViewById(R.id.title);
            message = v.findViewById(R.id.message);
            time = v.findViewById(R.id.time);

            // One listener per holder is enough, because it reads the holder's position at tap
            // time rather than the position it was bound with.
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = getIntent(notifications.get(getAdapterPosition()));
                    if(intent!=null){
                        mContext.startActivity(intent);
                    }
                }
            });
        }
    }

    /**
     * Builds the Intent for a notification's item type, or returns null for a null entity, a null
     * type or a type other than 1 to 4. The type string must parse as a decimal int, or parseInt
     * throws NumberFormatException; for example "3" selects the video player and "7" falls to
     * default and yields null.
     */
    public Intent getIntent(NotificationEntity entity){
        if (entity != null && entity.getItemtype() != null) {
            Intent intent = null;
            switch (Integer.parseInt(entity.getItemtype())) {
                case 1:
                    // Only the course screen also gets the url; the test-series screen gets type
                    // and id alone.
                    intent = new Intent(mContext, SliderCourseActivity.class);
                    intent.putExtra("type", entity.getItemtype());
                    intent.putExtra("id", entity.getItemid());
                    intent.putExtra("url", entity.getUrl());
                    intent.putExtra("is_notification", false);
                    break;
                case 2:
                    intent = new Intent(mContext, SliderTestSeriesActivity.class);
                    intent.putExtra("type", entity.getItemtype());
                    intent.putExtra("id", entity.getItemid());
                    intent.putExtra("is_notification", false);
                    break;
                case 3:
                    // The video screen gets a title and url but no type or id, and is marked with
                    // is_slider true.
                    intent = new Intent(mContext, YoutubePlayerActivity.class);
                    intent.putExtra("title", entity.getTitle());
                    intent.putExtra("url", entity.getUrl());
                    intent.putExtra("is_notification", false);
                    intent.putExtra("is_slider", true);
                    break;
                case 4:
                    Log.e(TAG, "Slider Model : " + entity.toString());
                    intent = new Intent(mContext, WebViewActivity.class);
                    intent.putExtra("url", entity.getUrl());
                    intent.putExtra("is_notification", false);
                    break;
                default:
                    break;
            }
            if(intent!=null){
                // NEW_TASK lets startActivity work from a non-Activity Context, and CLEAR_TASK
                // together with it clears any existing task for the target before the target
                // starts.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                return intent;
            }
        }
        return null;
    }

    private static final String TAG = "NotificationListAdapter";

}
