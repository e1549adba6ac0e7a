/*
 * Feeds an auto image slider with one page per SliderModel. Each page's image is loaded with
 * Glide, and the page is made clickable. A click reads the model's typeflag and starts a different
 * screen: 1 SliderCourseActivity, 2 SliderTestSeriesActivity, 3 YoutubePlayerActivity, 4
 * CourseActivity, 5 WebViewActivity. Any other number starts nothing. The list given to the
 * constructor is read directly for both the page count and every bind.
 */
package com.tornevo.core.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.tornevo.core.R;
import com.tornevo.core.activity.CourseActivity;
import com.tornevo.core.activity.SliderCourseActivity;
import com.tornevo.core.activity.SliderTestSeriesActivity;
import com.tornevo.core.activity.WebViewActivity;
import com.tornevo.core.activity.YoutubePlayerActivity;
import com.tornevo.core.model.SliderModel;
import com.bumptech.glide.Glide;
import com.smarteist.autoimageslider.SliderViewAdapter;

import java.util.List;

public class SliderAdapterExample extends SliderViewAdapter<SliderAdapterExample.SliderAdapterVH> {

    private static final String TAG = "SliderAdapter";
    private int mCount;
    private Context context;
    private List<SliderModel> sliderlist;

    public SliderAdapterExample(Context context, List<SliderModel> sliderlist) {
        this.context = context;
        this.sliderlist = sliderlist;
    }

    @Override
    public SliderAdapterVH onCreateViewHolder(ViewGroup parent) {
        // The layout is inflated with a null root, so the layout params declared on its root
        // element are not applied.
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.image_slider_layout_item, null);
        return new SliderAdapterVH(inflate);
    }


    @Override
    public void onBindViewHolder(SliderAdapterVH viewHolder, int position) {

        Glide.with(viewHolder.itemView)
                .load(sliderlist.get(position).getImage())
                .fitCenter()
                .into(viewHolder.imageViewBackground);
        // The listener captures the bind position and looks the model up again in the list each
        // time the page is clicked.
        viewHolder.itemView.setOnClickListener(v -> {
            Log.e(TAG, "onClick: slider clicked \n" + sliderlist.get(position).getTypeflag());
            // typeflag is a string and must parse as an integer; a non-numeric value makes
            // Integer.parseInt throw NumberFormatException inside the click handler. Each branch
            // parses it again, so "3" fails the first two comparisons and matches the third.
            if (Integer.parseInt(sliderlist.get(position).getTypeflag()) == 1) {
                Intent intent = new Intent(context, SliderCourseActivity.class);
                intent.putExtra("type", sliderlist.get(position).getTypeflag());
                intent.putExtra("id", sliderlist.get(position).getItemid());
                intent.putExtra("url", sliderlist.get(position).getUrl());
                // Every branch that sends extras sets is_notification to false; the CourseActivity
                // branch sends none.
                intent.putExtra("is_notification", false);
                context.startActivity(intent);
            } else if (Integer.parseInt(sliderlist.get(position).getTypeflag()) == 2) {
                Intent intent = new Intent(context, SliderTestSeriesActivity.class);
                intent.putExtra("type", sliderlist.get(position).getTypeflag());
                intent.putExtra("id", sliderlist.get(position).getItemid());
                intent.putExtra("is_notification", false);
                context.startActivity(intent);

            } else if (Integer.parseInt(sliderlist.get(position).getTypeflag()) == 3) {
                Intent intent = new Intent(context, YoutubePlayerActivity.class);
                // Only the video branch sends a title and the is_slider flag, and it sends no id.
                intent.putExtra("title", sliderlist.get(position).getTitle());
                intent.putExtra("url", sliderlist.get(position).getUrl());
                intent.putExtra("is_notification", false);
                intent.putExtra("is_slider", true);
                context.startActivity(intent);

            } else if (Integer.parseInt(sliderlist.get(position).getTypeflag()) == 4) {
                // Type 4 opens CourseActivity without any extras, so nothing about the clicked
                // slide reaches it.
                Intent intent = new Intent(context, CourseActivity.class);
                context.startActivity(intent);

            } else if (Integer.parseInt(sliderlist.get(position).getTypeflag()) == 5) {
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("url", sliderlist.get(position).getUrl());
                intent.putExtra("is_notification", false);
                context.startActivity(intent);

            }
        });

    }


    @Override
    public int getCount() {
        //slider view count could be dynamic size
        return sliderlist.size();
    }

    class SliderAdapterVH extends SliderViewAdapter.ViewHolder {

        View itemView;
        ImageView imageViewBackground;
        ImageView imageGifContainer;

        public SliderAdapterVH(View itemView) {
            super(itemView);
            imageViewBackground = itemView.findViewById(R.id.iv_auto_image_slider);
            imageGifContainer = itemView.findViewById(R.id.iv_gif_container);
            this.itemView = itemView;
        }
    }

}
