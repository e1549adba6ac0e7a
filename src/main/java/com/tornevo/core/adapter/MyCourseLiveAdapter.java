/*
 * Shows a course's live classes as list rows, each with a thumbnail, a title, an optional PDF
 * button and several ways to start playback. onBindViewHolder fills each row and wires its clicks.
 * The row and video button go through checkFlagForPopup, which either opens a player-choice dialog
 * or starts ExoLiveActivity directly, while the play icon always opens CoreYoutubePlayerLiveChat2.
 * One Dialog is passed in by the caller and reused for every popup, with its content view replaced
 * each time. On physical screens of 4.5 inches or less, bind also narrows the row layout using the
 * size from getScreenSizeInches.
 */
package com.tornevo.core.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tornevo.core.R;
import com.tornevo.core.activity.CoreYoutubePlayerLiveChat2;
import com.tornevo.core.activity.ExoLiveActivity;
import com.tornevo.core.activity.PdfViewerActivity;
import com.tornevo.core.activity.YoutubePlayerLiveChatActivity;
import com.tornevo.core.model.LiveMyCourseModel;
import com.tornevo.core.utils.Tools;

import java.util.List;

public class MyCourseLiveAdapter extends RecyclerView.Adapter<MyCourseLiveAdapter.ViewHold> {

    /**
     * Log tag used by onBindViewHolder to print each bound model.
     */
    private static final String TAG = "MyCourseLiveAdapter";
    private Context context;
    private List<LiveMyCourseModel> list;
    private Integer fragmentNo;
    private Activity activity;
    /**
     * Shared popup for every row; showPopupToSelectPlayer and buffPopupForPlayer3 call
     * setContentView on it each time, so a new popup replaces the previous content and listeners.
     */
    private Dialog dialog;
    private String isPurchased;


    /**
     * The context is cast to Activity, so it must be an Activity or construction throws
     * ClassCastException; the cast is kept so getScreenSizeInches can reach the window manager.
     */
    public MyCourseLiveAdapter(Context context, List<LiveMyCourseModel> liveMyCourseModelList,Dialog dialog,String isPurchased){
         this.context=context;
         this.list=liveMyCourseModelList;
         this.dialog =dialog;
         this.activity = (Activity) context;
         this.isPurchased = isPurchased;
    }



    @Override
    public ViewHold onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with the parent but not attached (false), so RecyclerView can attach it and the
        // parent's layout params apply.
        View v= LayoutInflater.from(context).inflate(R.layout.mycourseliverow,parent,false);
        return new ViewHold(v);
    }


 /**
  * Returns the diagonal of the physical display in inches: pixel width and height are divided by
  * the horizontal and vertical dpi, and the results are combined with Pythagoras. For example,
  * 1080 x 1920 at 420 dpi gives about 2.57 and 4.57 inches, and sqrt(6.61 + 20.90) is about 5.25,
  * so onBindViewHolder keeps the normal layout.
  */
 private double getScreenSizeInches(Activity context) {
        int width=0, height=0;
        Display display = context.getWindowManager().getDefaultDisplay();

        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        // Starting values come from getMetrics, which can leave out system decoration areas; the
        // branches below replace them with the full panel size when the reflective call works.
        width = outMetrics.widthPixels ;
        height = outMetrics.heightPixels ;

        // On API 14 to 16 the raw size is read through reflection on getRawWidth and getRawHeight.
        // Any failure is swallowed, and the metrics values from above are kept.
        if (Build.VERSION.SDK_INT >= 14 && Build.VERSION.SDK_INT < 17) {
            try {
                width  = (Integer) Display.class.getMethod("getRawWidth").invoke(display);
                height = (Integer) Display.class.getMethod("getRawHeight").invoke(display);
            } catch (Exception ignored) {
            }
        }

        // includes window decorations (statusbar bar/menu bar)
        if (Build.VERSION.SDK_INT >= 17) {
            // On API 17 and later getRealSize fills the Point with the full display size; a
            // failure keeps the earlier values.
            try {
                Point realSize = new Point();
                Display.class.getMethod("getRealSize", Point.class).invoke(display, realSize);
                width = realSize.x;
                height = realSize.y;
            } catch (Exception ignored) {
            }
        }

        DisplayMetrics dm = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // width is an int and xdpi a float, so the division is floating point and does not
        // truncate to whole inches.
        double x = Math.pow(width / dm.xdpi, 2);
        double y = Math.pow(height / dm.ydpi, 2);
        double screenInches;
        screenInches = Math.sqrt(x+y);

        return screenInches;
    }


 @Override
    public void onBindViewHolder(@NonNull MyCourseLiveAdapter.ViewHold holder, int position) {

        LiveMyCourseModel liveMyCourseModel=list.get(position);
     // Logs every bound model at error level, once per bind.
     Log.e(TAG, liveMyCourseModel.toString());
        holder.name.setText(liveMyCourseModel.getTitle());


     // A non-empty thumbnail URL is shown as is; otherwise Tools.GetYoutubeThumbnail derives an
     // image from the file link.
     if(liveMyCourseModel.getThumbnail() != null && !liveMyCourseModel.getThumbnail().isEmpty()){
         Tools.displayImageOriginal(context,holder.thumbnail,liveMyCourseModel.getThumbnail());
     }else{
         Tools.displayImageOriginal(context,holder.thumbnail,Tools.GetYoutubeThumbnail(liveMyCourseModel.getFile_link()));
     }


     // Alternates row backgrounds by adapter position: even rows get #FCFCFC and odd rows #F5F5F5,
     // so a rebind after items shift can change a row's shade.
     switch (position % 2) {
            case 0:
                holder.layout.setBackgroundColor(Color.parseColor("#FCFCFC"));
                break;
            case 1:
                holder.layout.setBackgroundColor(Color.parseColor("#F5F5F5"));
                break;
        }

        // Both the whole row and the video button go through the ytFlag check in
        // checkFlagForPopup.
        holder.layout.setOnClickListener(v -> videoClick(liveMyCourseModel));
        holder.viewvideo.setOnClickListener(v -> videoClick(liveMyCourseModel));


     // getPdf_link() is dereferenced without a null check, so it must be non-null. A value of "0"
     // or an empty string hides the button with GONE, so it takes no space in the row.
     if (!liveMyCourseModel.getPdf_link().equalsIgnoreCase("0") && !liveMyCourseModel.getPdf_link().isEmpty()) {
             holder.viewpdf.setVisibility(View.VISIBLE);
        holder.viewpdf.setOnClickListener(v -> openPDF(liveMyCourseModel));
           } else {
             holder.viewpdf.setVisibility(View.GONE);
           }


         // The play icon skips the ytFlag check and always opens CoreYoutubePlayerLiveChat2, with
         // the same extras as player2 in showPopupToSelectPlayer.
         holder.play.setOnClickListener(v -> {
    Intent intent = new Intent(context, CoreYoutubePlayerLiveChat2.class);
    intent.putExtra("url", liveMyCourseModel.getFile_link());
    intent.putExtra("title",liveMyCourseModel.getTitle());
    intent.putExtra("image",liveMyCourseModel.getThumbnail());
    intent.putExtra("classid",liveMyCourseModel.getId());
    context.startActivity(intent);

    Log.e("ALL RECORD ", liveMyCourseModel.getFile_link() + "  DOWNLAOD LINK" + liveMyCourseModel.getDownload_link());
});




        // Runs on every bind and makes the display query each time. On small screens the row gets
        // weight 7 in its LinearLayout parent, the data area gets a zero width with weight 4, and
        // the row gets 5 px padding. Larger screens keep the inflated params.
        if(getScreenSizeInches(activity)<=4.5){

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 7f);
            holder.layout.setLayoutParams(params);

            LinearLayout.LayoutParams paramsData = new LinearLayout.LayoutParams(
                    0,  LinearLayout.LayoutParams.WRAP_CONTENT, 4f);
            holder.dataLayout.setLayoutParams(paramsData);

            holder.layout.setPadding(5,5,5,5);
        }

    }


    /**
     * Starts PdfViewerActivity with the row's PDF link, title and save flag as extras.
     */
    private void openPDF(LiveMyCourseModel liveMyCourseModel) {
        Intent intent = new Intent(context, PdfViewerActivity.class);
        intent.putExtra("url", liveMyCourseModel.getPdf_link());
        intent.putExtra("title", liveMyCourseModel.getTitle());
        intent.putExtra("save_flag", liveMyCourseModel.getSave_flag());
        context.startActivity(intent);
    }



    private void videoClick(LiveMyCourseModel liveMyCourseModel) {
       checkFlagForPopup(liveMyCourseModel);
    }

    /**
     * ytFlag 1 shows the player-choice dialog and 0 opens ExoLiveActivity directly; any other
     * value makes the click do nothing.
     */
    private void checkFlagForPopup(LiveMyCourseModel liveMyCourseModel) {
        if(liveMyCourseModel.getYtFlag()==1){
            showPopupToSelectPlayer(liveMyCourseModel);
        }else if (liveMyCourseModel.getYtFlag()==0){
            directPlayer3(liveMyCourseModel);
        }
    }

    private void directPlayer3(LiveMyCourseModel liveMyCourseModel) {
        openPlayer3(liveMyCourseModel);
    }



    /**
     * Passes getRecordingSchedule() under the extra key "chatID", alongside the file link, title
     * and thumbnail.
     */
    private void openPlayer3(LiveMyCourseModel liveMyCourseModel) {
       Intent intent = new Intent(context, ExoLiveActivity.class);
        intent.putExtra("url",liveMyCourseModel.getFile_link());
        intent.putExtra("title",liveMyCourseModel.getTitle());
        intent.putExtra("chatID",liveMyCourseModel.getRecordingSchedule());
        intent.putExtra("image",liveMyCourseModel.getThumbnail());
        context.startActivity(intent);
    }

    /**
     * Reuses select_player_layout to offer two choices and relabels the prompt and buttons from
     * resolution strings. Both choices dismiss the dialog and then call openPlayer3 with the same
     * row.
     */
    private void buffPopupForPlayer3(LiveMyCourseModel liveMyCourseModel) {

        dialog.setContentView(R.layout.select_player_layout);
        // The transparent window background lets the layout's own shape show instead of the
        // default dialog frame.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        TextView selectText = dialog.findViewById(R.id.selectPlayer);
        Button player1 = dialog.findViewById(R.id.player1);
        Button player2 = dialog.findViewById(R.id.player2);
        Button player3 = dialog.findViewById(R.id.player3);
        ImageView close = dialog.findViewById(R.id.close);
        player3.setVisibility(View.GONE);
        selectText.setText(context.getResources().getString(R.string.select_resolution));
        player1.setText(context.getResources().getString(R.string.high_resolution));
        player2.setText(context.getResources().getString(R.string.low_resolution));
        player1.setOnClickListener(v -> {
            // callOnClick runs the close listener set below; it is already attached by the time a
            // user can tap, so the dialog is dismissed before the player starts.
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
        //for showing popup
        dialog.show();


    }

    /**
     * Fills the shared dialog with two player buttons; the third button in the layout is hidden.
     * Each button builds an intent with url, title, image and classid, dismisses the dialog
     * through the close icon, and then starts its activity.
     */
    private void showPopupToSelectPlayer(LiveMyCourseModel liveMyCourseModel) {

        dialog.setContentView(R.layout.select_player_layout);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        Button player1 = dialog.findViewById(R.id.player1);
        Button player2 = dialog.findViewById(R.id.player2);
        Button player3 = dialog.findViewById(R.id.player3);
        player3.setVisibility(View.GONE);
        ImageView close = dialog.findViewById(R.id.close);

        player1.setOnClickListener(v -> {
            Intent intent = new Intent(context, YoutubePlayerLiveChatActivity.class);
            intent.putExtra("url", liveMyCourseModel.getFile_link());
            intent.putExtra("title",liveMyCourseModel.getTitle());
            intent.putExtra("image",liveMyCourseModel.getThumbnail());
            intent.putExtra("classid",liveMyCourseModel.getId());
            close.callOnClick();
            context.startActivity(intent);
        });
        player2.setOnClickListener(v -> {
            Intent intent = new Intent(context, CoreYoutubePlayerLiveChat2.class);
            intent.putExtra("url", liveMyCourseModel.getFile_link());
            intent.putExtra("title",liveMyCourseModel.getTitle());
            intent.putExtra("image",liveMyCourseModel.getThumbnail());
            intent.putExtra("classid",liveMyCourseModel.getId());
            close.callOnClick();
            context.startActivity(intent);
        });
        // Has to be attached before dialog.show(), because the player buttons dismiss the dialog
        // by calling close.callOnClick().
        close.setOnClickListener(v -> dialog.dismiss());
        //for showing popup
        dialog.show();



    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Caches the row's views once per inflated row, so binds do not repeat findViewById.
     */
    class ViewHold extends RecyclerView.ViewHolder{

        ImageView thumbnail,play,lock;
        TextView name;
        LinearLayout viewvideo,dataLayout;
        TextView viewpdf;
        LinearLayout layout;

        ViewHold(View itemView) {
            super(itemView);
            thumbnail=itemView.findViewById(R.id.icon);
            name=itemView.findViewById(R.id.youtubelive_title);
            viewvideo=itemView.findViewById(R.id.youtubevideobutton);
            dataLayout=itemView.findViewById(R.id.data_layout);
            viewpdf=itemView.findViewById(R.id.viewpdfbutton);
            layout=itemView.findViewById(R.id.layout);
            play=itemView.findViewById(R.id.play);
            lock=itemView.findViewById(R.id.lock);
        }
    }
}
