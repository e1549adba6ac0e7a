/*
 * Feeds a RecyclerView with rows built from a list of YoutubeClassModel entries, all using one row
 * layout. Each entry's live_status picks the row's form: "1" shows a red Watch button that opens
 * YoutubePlayerActivity and, when the entry has a PDF link, a button that opens PdfViewerActivity.
 * "2" turns the button into a label reading the live_on string plus the entry's date and time, and
 * hides the play icon, live text and PDF button. Rows alternate between two light backgrounds. The
 * thumbnail comes from the entry itself, or is derived from its file link when the entry has none.
 */
package com.tornevo.core.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tornevo.core.R;
import com.tornevo.core.activity.PdfViewerActivity;
import com.tornevo.core.activity.YoutubePlayerActivity;
import com.tornevo.core.model.YoutubeClassModel;
import com.tornevo.core.utils.Tools;

import java.util.List;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

/**
 * Holds the caller's list by reference, so after the caller changes that list the adapter must be
 * notified before the RecyclerView shows the change.
 */
public class YoutubeClassLiveAndUpcomingAdapter extends RecyclerView.Adapter<YoutubeClassLiveAndUpcomingAdapter.ViewHold> {

    private List<YoutubeClassModel> list;
    /**
     * Used to inflate rows, load images, read string resources and start the player and PDF
     * activities.
     */
    private Context context;

    public YoutubeClassLiveAndUpcomingAdapter(Context context, List<YoutubeClassModel> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHold onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false lets the layout resolve its params against
        // the parent while leaving attachment to the RecyclerView.
        View view = LayoutInflater.from(context)
                .inflate(R.layout.youtubeliverow, parent, false);
        // Replaces whatever root params the XML gave, so every row fills the list's width and
        // wraps its height.
        view.setLayoutParams(new RecyclerView.LayoutParams(MATCH_PARENT, WRAP_CONTENT));
        return new ViewHold(view);
    }

    @Override
    public void onBindViewHolder(ViewHold holder, int position) {
        final YoutubeClassModel model = list.get(position);
        holder.name.setText(model.getTitle());
        // Even positions get #FCFCFC and odd ones #F5F5F5 (0 → #FCFCFC, 1 → #F5F5F5, 2 → #FCFCFC).
        // It is set on every bind, so a recycled row takes the stripe of its new position.
        switch (position % 2) {
            case 0:
                holder.layout.setBackgroundColor(Color.parseColor("#FCFCFC"));
                break;
            case 1:
                holder.layout.setBackgroundColor(Color.parseColor("#F5F5F5"));
                break;
        }
// A null or empty thumbnail falls back to an image derived from the file link by
// Tools.GetYoutubeThumbnail.
if(model.getThumbnail()!=null && !model.getThumbnail().isEmpty()) {
    Tools.displayImageOriginal(context, holder.thumbnail, model.getThumbnail());
} else {
    Tools.displayImageOriginal(context, holder.thumbnail, Tools.GetYoutubeThumbnail(model.getFile_link()));
}
        // live_status "1" is the watchable form; "2", handled below, is the scheduled form.
        if (model.getLive_status().equals("1")) {

            holder.watchBtn.setText("Watch");
            holder.watchLayout.setBackgroundColor(Color.parseColor("#FF0000"));
            holder.watchBtn.setTextColor(Color.parseColor("#FCFCFC"));
            holder.playImage.setVisibility(View.VISIBLE);
            holder.liveText.setVisibility(View.VISIBLE);


            // The lambda captures this bind's model, and a later bind replaces the listener, so a
            // tap always opens the entry the row shows now.
            holder.watchBtn.setOnClickListener((View v) -> {
                Intent intent = new Intent(context, YoutubePlayerActivity.class);
                // The file link goes under the key "videoId". YoutubeLiveAdapter sends its link to
                // the same activity under "url" instead.
                intent.putExtra("videoId", model.getFile_link());
                intent.putExtra("title", model.getTitle());
                context.startActivity(intent);

            });

            // A pdf_link of "0" (in any case) or empty means no PDF. INVISIBLE hides the button
            // but keeps its space in the row; a row with a PDF shows it again.
            if (!model.getPdf_link().equalsIgnoreCase("0") && !model.getPdf_link().isEmpty()) {
                holder.viewpdf.setVisibility(View.VISIBLE);
                holder.viewpdf.setOnClickListener((view) -> {
                    Intent intent = new Intent(context, PdfViewerActivity.class);
                    intent.putExtra("url", model.getPdf_link());
                    intent.putExtra("title", model.getTitle());
                    // save_flag carries the same PDF link that is sent as url.
                    intent.putExtra("save_flag", model.getPdf_link());
                    context.startActivity(intent);
                });
            } else {
                holder.viewpdf.setVisibility(View.INVISIBLE);
            }

        } else if (model.getLive_status().equals("2")) {


            // The label is the live_on string, a space, then the entry's date_and_time text.
            holder.watchBtn.setText(context.getResources().getString(R.string.live_on) + " " + model.getDate_and_time());
            holder.watchLayout.setBackgroundResource(R.drawable.youtube_date_backgound);
            // Shrinks the button container to its content, so it sizes to the date label instead
            // of the layout's own size.
            holder.watchLayout.setLayoutParams(new LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT));
            holder.watchBtn.setTextColor(Color.parseColor("#FF0000"));
            // setPadding takes raw pixels, so this padding does not scale with screen density.
            holder.watchBtn.setPadding(20, 4, 20, 3);
            holder.playImage.setVisibility(View.GONE);
            holder.liveText.setVisibility(View.GONE);
            // GONE also removes the PDF button's space, unlike the INVISIBLE used in the watchable
            // form.
            holder.viewpdf.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up the row's views once when the row is inflated, so binding does not repeat
     * findViewById.
     */
    class ViewHold extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        TextView name, watchBtn, liveText, viewpdf;
        ImageView playImage;
        LinearLayout watchLayout;
        LinearLayout layout;

        ViewHold(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.icon);
            name = itemView.findViewById(R.id.youtubelive_title);
            watchBtn = itemView.findViewById(R.id.youtube_watch_btn);
            watchLayout = itemView.findViewById(R.id.youtubelive_watch_layout);
            playImage = itemView.findViewById(R.id.youtubelive_play_image);
            liveText = itemView.findViewById(R.id.youtubeliverow_liveText);
            viewpdf = itemView.findViewById(R.id.viewpdfbutton);
            layout = itemView.findViewById(R.id.youtube_live_row_layout);

        }
    }


}
