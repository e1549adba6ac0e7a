package com.tornevo.core.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Tools {

    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /** The time of an event as shown beside it, e.g. 14:05. */
    public static String getFormattedTimeEvent(long millis) {
        return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date(millis));
    }

    /** Loads the image at the url into the view. */
    public static void displayImageOriginal(Context context, ImageView imageView, String url) {
        Glide.with(context).load(url).into(imageView);
    }

    /** The thumbnail of the YouTube video with the given id. */
    public static String GetYoutubeThumbnail(String videoId) {
        return "https://img.youtube.com/vi/" + videoId + "/hqdefault.jpg";
    }
}
