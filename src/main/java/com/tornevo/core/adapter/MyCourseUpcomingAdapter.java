/*
 * Shows scheduled live classes that have not started yet, one row per LiveMyCourseModel. Rows get
 * a thumbnail, a title, a "live at" date line and a PDF button when a link exists. Tapping the
 * video button does not play anything; it only shows a toast saying the video is not live yet. Row
 * shading alternates by position, as in MyCourseLiveAdapter.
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
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tornevo.core.R;
import com.tornevo.core.activity.PdfViewerActivity;
import com.tornevo.core.model.LiveMyCourseModel;
import com.tornevo.core.utils.Tools;

import java.util.List;

public class MyCourseUpcomingAdapter extends RecyclerView.Adapter<MyCourseUpcomingAdapter.ViewHold> {

    private Context context;
    private List<LiveMyCourseModel> list;
    private Integer fragmentNo;

    public MyCourseUpcomingAdapter(Context context, List<LiveMyCourseModel> liveMyCourseModelList){
        this.context=context;
        this.list=liveMyCourseModelList;
    }

    @Override
    public ViewHold onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v= LayoutInflater.from(context).inflate(R.layout.upcomingmycourserow,parent,false);
        return new ViewHold(v);
    }

    @Override
    public void onBindViewHolder(@NonNull MyCourseUpcomingAdapter.ViewHold holder, int position) {
        LiveMyCourseModel liveMyCourseModel=list.get(position);
        holder.name.setText(liveMyCourseModel.getTitle());

        // Uses the model's thumbnail when it is non-empty; otherwise the image is derived from the
        // file link through Tools.GetYoutubeThumbnail.
        if(liveMyCourseModel.getThumbnail() != null && !liveMyCourseModel.getThumbnail().isEmpty()){
            Tools.displayImageOriginal(context,holder.thumbnail,liveMyCourseModel.getThumbnail());
        }else{
            Tools.displayImageOriginal(context,holder.thumbnail,Tools.GetYoutubeThumbnail(liveMyCourseModel.getFile_link()));
        }

        // Even positions get #FCFCFC and odd positions #F5F5F5, which gives alternating row
        // shading.
        switch (position % 2) {
            case 0:
                holder.layout.setBackgroundColor(Color.parseColor("#FCFCFC"));
                break;
            case 1:
                holder.layout.setBackgroundColor(Color.parseColor("#F5F5F5"));
                break;
        }

        // Joins the localized live_at prefix, a space and the raw date string from the model; the
        // date is shown exactly as stored, with no formatting.
        holder.upcomingtext.setText(context.getResources().getString(R.string.live_at)+" "+liveMyCourseModel.getDate_and_time());
        // The video button is attached on every bind, but it only shows the not-live toast, so an
        // upcoming class can never be played from this list.
        holder.viewvideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(context, context.getResources().getString(R.string.video_not_live_now), Toast.LENGTH_SHORT).show();
            }
        });

        // The link must be non-null. A row with a PDF shows its button; one without keeps the
        // button's space in the row, INVISIBLE.
        if (!liveMyCourseModel.getPdf_link().equalsIgnoreCase("0") && !liveMyCourseModel.getPdf_link().isEmpty()) {
            holder.viewpdf.setVisibility(View.VISIBLE);
            // Opens PdfViewerActivity with the same three extras used by
            // MyCourseLiveAdapter.openPDF: url, title and save_flag.
            holder.viewpdf.setOnClickListener(v -> {
                Intent intent = new Intent(context, PdfViewerActivity.class);
                intent.putExtra("url", liveMyCourseModel.getPdf_link());
                intent.putExtra("title", liveMyCourseModel.getTitle());
                intent.putExtra("save_flag", liveMyCourseModel.getSave_flag());
                context.startActivity(intent);
            });
        } else {
            holder.viewpdf.setVisibility(View.INVISIBLE);
        }


    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class ViewHold extends RecyclerView.ViewHolder{

        ImageView thumbnail;
        TextView name;
        LinearLayout viewvideo;
        TextView viewpdf,upcomingtext;
        LinearLayout layout;

        /**
         * Looks up the row's views once; the IDs match those in the live row layout, plus
         * upcomingtext for the schedule line.
         */
        ViewHold(View itemView) {
            super(itemView);
            thumbnail=itemView.findViewById(R.id.icon);
            name=itemView.findViewById(R.id.youtubelive_title);
            viewvideo=itemView.findViewById(R.id.youtubevideobutton);
            viewpdf=itemView.findViewById(R.id.viewpdfbutton);
            upcomingtext=itemView.findViewById(R.id.upcomingtext);
            layout=itemView.findViewById(R.id.layout);
        }
    }
}
