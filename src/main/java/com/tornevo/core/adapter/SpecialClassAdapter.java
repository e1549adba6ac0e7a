/*
 * Lists special live classes in a RecyclerView and picks one of two row layouts for each item from
 * its live status. Rows whose live_status is "1" get the full row. Tapping it opens
 * ExoLiveActivity, and it can show a PDF button. All other rows get an upcoming row whose button
 * only shows a toast. Both row kinds alternate white and grey backgrounds by position. The full
 * row also measures the physical screen diagonal and switches to a compact weighted layout on
 * screens of 4.5 inches or less.
 */
package com.tornevo.core.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tornevo.core.R;
import com.tornevo.core.activity.ExoLiveActivity;
import com.tornevo.core.activity.PdfViewerActivity;
import com.tornevo.core.model.LiveMyCourseModel;
import com.tornevo.core.utils.Tools;

import java.util.List;

public class SpecialClassAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View-type codes returned by getItemViewType and compared in onCreateViewHolder and
     * onBindViewHolder to pick the row layout and holder class.
     */
    public static final int ITEM_TYPE_VIDEO = 1;
    public static final int ITEM_UPCOMINGVIDEO = 0;
    private Context context;
    private List<LiveMyCourseModel> list;
    private Activity activity;
    /**
     * Dialog supplied by the caller; buffPopupForPlayer3 replaces its content view each time it
     * runs.
     */
    private Dialog dialog;

    public SpecialClassAdapter(Context context, List<LiveMyCourseModel> list, Dialog dialog) {
        this.context = context;
        this.list = list;
        // context must be an Activity, or this cast throws ClassCastException. The Activity
        // supplies resources and the window manager used to measure the screen.
        this.activity = (Activity) context;
        this.dialog = dialog;
    }

    @Override
    public int getItemViewType(int position) {
        // The comparison ignores case, and only "1" counts as live; "0", "2" or an empty string
        // all give the upcoming layout. A null status would throw NullPointerException here.
        if (list.get(position).getLive_status().equalsIgnoreCase("1")) {
            return ITEM_TYPE_VIDEO;
        } else {
            return ITEM_UPCOMINGVIDEO;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == ITEM_UPCOMINGVIDEO) {
            return new UpComingViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.upcomingrow_timetable, parent, false));
        } else {
            return new MyNormalViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.timetableliverow, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The type is worked out again from the same item, so each cast matches the holder class
        // that onCreateViewHolder built for that type.
        int viewType = getItemViewType(position);
        if (viewType == ITEM_UPCOMINGVIDEO) {
            ((UpComingViewHolder) holder).bindData(list.get(position), position);
        } else if (viewType == ITEM_TYPE_VIDEO) {
            ((MyNormalViewHolder) holder).bindData(list.get(position), position);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Both click targets of a live row call this, and it goes straight to openPlayer3 without
     * showing the resolution dialog.
     */
    private void directPlayer3(LiveMyCourseModel liveMyCourseModel) {
        openPlayer3(liveMyCourseModel);
    }

    /**
     * Starts ExoLiveActivity with extras taken from the item: the file link as url, the recording
     * schedule as chatID, the title, the thumbnail, specialClass set to true, and the item's
     * special course object.
     */
    private void openPlayer3(LiveMyCourseModel liveMyCourseModel) {
        Intent player = new Intent(context, ExoLiveActivity.class);
        player.putExtra("url", liveMyCourseModel.getFile_link());
        player.putExtra("chatID", liveMyCourseModel.getRecordingSchedule());
        player.putExtra("title", liveMyCourseModel.getTitle());
        player.putExtra("image", liveMyCourseModel.getThumbnail());
        player.putExtra("specialClass", true);
        player.putExtra("specialCourseModel", liveMyCourseModel.getSpecialCourse());
        context.startActivity(player);
    }

    /**
     * Shows the caller's dialog as a resolution picker with two buttons and hides the third. Each
     * button first runs the close listener, which dismisses the dialog, and then opens the same
     * player with identical extras. All listeners are set before show(), so close already has its
     * dismiss listener when either button can be tapped.
     */
    private void buffPopupForPlayer3(LiveMyCourseModel liveMyCourseModel) {
        dialog.setContentView(R.layout.select_player_layout);
        // A transparent window background drops the default dialog background, so only the
        // layout's own drawing shows.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        TextView selectPlayer = dialog.findViewById(R.id.selectPlayer);
        Button player1 = dialog.findViewById(R.id.player1);
        Button player2 = dialog.findViewById(R.id.player2);
        Button player3 = dialog.findViewById(R.id.player3);
        ImageView close = dialog.findViewById(R.id.close);
        player3.setVisibility(View.GONE);

        selectPlayer.setText(context.getResources().getString(R.string.select_resolution));
        player1.setText(context.getResources().getString(R.string.high_resolution));
        player2.setText(context.getResources().getString(R.string.low_resolution));

        player1.setOnClickListener(v -> {
            close.callOnClick();
            openPlayer3(liveMyCourseModel);
        });
        player2.setOnClickListener(v -> {
            close.callOnClick();
            openPlayer3(liveMyCourseModel);
        });
        close.setOnClickListener(v -> {
            dialog.dismiss();
        });
        dialog.show();
    }

    /**
     * Row for items that are not live yet. It shows the title, the thumbnail and the scheduled
     * time, and its watch button only tells the user the class is not live now.
     */
    class UpComingViewHolder extends RecyclerView.ViewHolder {
        LinearLayout mainlayout;
        private TextView titleLabel;
        private ImageView thumbnailimage;
        private TextView upcomingtext;
        private LinearLayout watchbutton;

        public UpComingViewHolder(@NonNull View itemView) {
            super(itemView);
            this.titleLabel = itemView.findViewById(R.id.youtubelive_title);
            this.upcomingtext = itemView.findViewById(R.id.upcomingtext);
            this.thumbnailimage = itemView.findViewById(R.id.icon);
            this.watchbutton = itemView.findViewById(R.id.youtubevideobutton);
            this.mainlayout = itemView.findViewById(R.id.mainlayout);
        }

        public void bindData(LiveMyCourseModel liveMyCourseModel, int position) {
            titleLabel.setText(liveMyCourseModel.getTitle());
            // When the thumbnail is null or empty, the image comes from Tools.GetYoutubeThumbnail
            // applied to the item's file link instead.
            if (liveMyCourseModel.getThumbnail() == null || liveMyCourseModel.getThumbnail().isEmpty()) {
                Tools.displayImageOriginal(context, thumbnailimage, Tools.GetYoutubeThumbnail(liveMyCourseModel.getFile_link()));
            } else {
                Tools.displayImageOriginal(context, thumbnailimage, liveMyCourseModel.getThumbnail());
            }

            // The text is the localized live_at string, then a space, then the model's
            // date_and_time value exactly as stored.
            this.upcomingtext.setText(activity.getResources().getString(R.string.live_at) + " " + liveMyCourseModel.getDate_and_time());

            watchbutton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(context, activity.getResources().getString(R.string.video_not_live_now), Toast.LENGTH_SHORT).show();
                    return;
                }
            });

            // Even positions get white and odd ones grey, so neighbouring rows alternate. Both
            // branches set a colour because a recycled holder may still carry the other colour.
            if (position % 2 == 0) {
                mainlayout.setBackgroundColor(context.getResources().getColor(R.color.white));
            } else {
                mainlayout.setBackgroundColor(context.getResources().getColor(R.color.background_list_grey));
            }
        }
    }

    /**
     * Row for live items. Tapping the watch button or anywhere on the row opens the player, and a
     * PDF button appears when the item has a PDF link.
     */
    class MyNormalViewHolder extends RecyclerView.ViewHolder {

        private ImageView thumbnailimage;
        private TextView titleLabel;
        private LinearLayout watchbutton;
        private TextView viewpdf;
        private LinearLayout mainlayout;
        private ImageView play;
        private LinearLayout dataLayout;
        private LinearLayout imageLayout;

        public MyNormalViewHolder(@NonNull View itemView) {
            super(itemView);
            this.thumbnailimage = itemView.findViewById(R.id.icon);
            this.titleLabel = itemView.findViewById(R.id.youtubelive_title);
            this.mainlayout = itemView.findViewById(R.id.mainlayout);
            this.watchbutton = itemView.findViewById(R.id.youtubevideobutton);
            this.viewpdf = itemView.findViewById(R.id.viewpdfbutton);
            this.play = itemView.findViewById(R.id.play);
            this.dataLayout = itemView.findViewById(R.id.data_layout);
            this.imageLayout = itemView.findViewById(R.id.image_layout);
        }

        public void bindData(LiveMyCourseModel liveMyCourseModel, int position) {
            titleLabel.setText(liveMyCourseModel.getTitle());
            if (liveMyCourseModel.getThumbnail() == null || liveMyCourseModel.getThumbnail().isEmpty()) {
                Tools.displayImageOriginal(context, thumbnailimage, Tools.GetYoutubeThumbnail(liveMyCourseModel.getFile_link()));
            } else {
                Tools.displayImageOriginal(context, thumbnailimage, liveMyCourseModel.getThumbnail());
            }

            watchbutton.setOnClickListener(view -> {
                directPlayer3(liveMyCourseModel);
            });

            mainlayout.setOnClickListener(v -> {
                directPlayer3(liveMyCourseModel);
            });

            // A pdf_link of "0" in any case, or an empty one, hides the button. Any other value
            // shows it and opens PdfViewerActivity with the link, the title and save_flag.
            // getPdf_link must not return null, or this check throws.
            if (liveMyCourseModel.getPdf_link().equalsIgnoreCase("0") || liveMyCourseModel.getPdf_link().isEmpty()) {
                viewpdf.setVisibility(View.GONE);
            } else {
                viewpdf.setVisibility(View.VISIBLE);
                viewpdf.setOnClickListener(v -> {
                    Intent pdf = new Intent(context, PdfViewerActivity.class);
                    pdf.putExtra("url", liveMyCourseModel.getPdf_link());
                    pdf.putExtra("title", liveMyCourseModel.getTitle());
                    pdf.putExtra("save_flag", liveMyCourseModel.getSave_flag());
                    context.startActivity(pdf);
                });
            }
            if (position % 2 == 0) {
                mainlayout.setBackgroundColor(context.getResources().getColor(R.color.white));
            } else {
                mainlayout.setBackgroundColor(context.getResources().getColor(R.color.background_list_grey));
            }

            // Compact layout for small screens. For example, 480x800 pixels at 240 dpi gives
            // sqrt(2² + 3.33²) ≈ 3.89 inches, so the compact layout applies. 1080x1920 at 440 dpi
            // gives about 5.01 inches, so the layout from the XML stays.
            if (getScreenSizeInches(activity) <= 4.5) {
                // The row gets weight 7 in its parent. The image and data columns get zero width
                // with weights 2 and 4, so they share the row's width 1:2.
                LinearLayout.LayoutParams mainlayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 7);
                mainlayout.setLayoutParams(mainlayoutParams);

                LinearLayout.LayoutParams imageLayoutParams = new LinearLayout.LayoutParams(
                        0, ViewGroup.LayoutParams.MATCH_PARENT, 2);
                // setMargins here and setPadding below take raw pixels, not dp, so the gaps look
                // smaller on denser screens.
                imageLayoutParams.setMargins(10, 0, 0, 0);
                imageLayout.setLayoutParams(imageLayoutParams);


                LinearLayout.LayoutParams dataLayoutParams = new LinearLayout.LayoutParams(
                        0, ViewGroup.LayoutParams.WRAP_CONTENT, 4);
                dataLayoutParams.setMargins(10,0,0,0);
                dataLayout.setLayoutParams(dataLayoutParams);

                mainlayout.setPadding(5, 5, 5, 5);
            }

        }
    }

    /**
     * Estimates the physical screen diagonal in inches from pixel size and dpi. It starts from
     * getMetrics, whose size leaves out system decorations. Where it can, it replaces that with
     * the full display size: getRawWidth and getRawHeight on API 14 to 16, and getRealSize from
     * API 17. Any reflection failure is caught and leaves the previous values in place.
     */
    private double getScreenSizeInches(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        int widthPixels, heightPixels;
        widthPixels = outMetrics.widthPixels;
        heightPixels = outMetrics.heightPixels;

        // includes window decorations (statusbar bar/menu bar), these don't refer to screen dimensions
        // Now we check for higher API levels and check
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH
                    && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                widthPixels = (Integer) Display.class.getMethod("getRawWidth").invoke(display);
                heightPixels = (Integer) Display.class.getMethod("getRawHeight").invoke(display);
            }
        } catch (Exception ignored) {

        }

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                Point realSize = new Point();
                Display.class.getMethod("getRealSize", Point.class).invoke(display, realSize);
                widthPixels = realSize.x;
                heightPixels = realSize.y;
            }
        } catch (Exception ignored) {
        }

        //Getting dpi that is generally the actual or nearest actual dpi of the device.
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);


        // Dividing each axis's pixels by that axis's dpi gives its length in inches, and the
        // diagonal is the square root of the sum of their squares. widthPixels is an int and xdpi
        // a float, so the division is done in floating point.
        double diagonalInches = Math.sqrt(Math.pow(widthPixels / dm.xdpi, 2.0)
                + Math.pow(heightPixels / dm.ydpi, 2.0));

        return diagonalInches;

    }


}
