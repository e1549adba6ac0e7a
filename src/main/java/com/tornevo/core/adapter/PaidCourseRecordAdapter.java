/*
 * Lists a course's recorded material in a RecyclerView with three row kinds chosen from each
 * item's material type: PDF rows, quiz rows, and video rows for any other type string. Taps go to
 * private helpers that start a PDF viewer, pass a quiz title id to the PaidCourseRecordListener,
 * or open a video screen, first reporting the record id to the VideoRecordListener when one was
 * given. A video whose ytFlag is 1 instead refills the Dialog supplied at construction with a
 * player choice. Every constructor casts the Context to Activity, which the screen-size check
 * needs for its window manager, so a non-Activity context throws ClassCastException.
 */
package com.tornevo.core.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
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
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tornevo.core.R;
import com.tornevo.core.activity.CoreYoutubePlayer2Activity;
import com.tornevo.core.activity.PdfViewerActivity;
import com.tornevo.core.activity.StreamingActivity;
import com.tornevo.core.activity.VideoDownloadActivity;
import com.tornevo.core.db.sqlite.TinyDb;
import com.tornevo.core.listener.VideoRecordListener;
import com.tornevo.core.model.AllRecordModel;
import com.tornevo.core.utils.Tools;

import java.util.List;

public class PaidCourseRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "AllRecordAdapter";

    private Context context;
    private List<AllRecordModel> list;
    SQLiteDatabase db;
    TinyDb tinyDb;

    private Activity activity;
    private Dialog dialog;
    private String isPurchased;
    private VideoRecordListener videoRecordListener;
    private PaidCourseRecordListener listener;

    /**
     * Called with the quiz title id when a quiz row or a video row's quiz button is tapped.
     */
    public interface PaidCourseRecordListener{
        void getVideoQuiz(String quizTitleId);
    }

    /**
     * setHasStableIds must be called before the adapter has observers, which holds when it runs in
     * the constructor; the list is stored by reference, not copied.
     */
    public PaidCourseRecordAdapter(Context context, List<AllRecordModel> list, Dialog dialog, String isPurchased, VideoRecordListener videoRecordListener, PaidCourseRecordListener listener) {
        this.context = context;
        this.list = list;
        setHasStableIds(true);
        tinyDb = new TinyDb(this.context);
        db = tinyDb.getWritableDatabase();
        activity = (Activity) context;
        this.dialog = dialog;
        this.isPurchased = isPurchased;
        this.videoRecordListener = videoRecordListener;
        this.listener = listener;
    }

    /**
     * Both listeners stay null with this constructor, so its quiz buttons open nothing.
     */
    public PaidCourseRecordAdapter(Context context, List<AllRecordModel> list, Dialog dialog, String isPurchased) {
        this.context = context;
        this.list = list;
        setHasStableIds(true);
        tinyDb = new TinyDb(this.context);
        db = tinyDb.getWritableDatabase();
        activity = (Activity) context;
        this.dialog = dialog;
        this.isPurchased = isPurchased;
    }

    /**
     * Leaves isPurchased and videoRecordListener null, so video opens report no view.
     */
    public PaidCourseRecordAdapter(Context context, List<AllRecordModel> list, Dialog dialog, PaidCourseRecordListener listener) {
        this.context = context;
        this.list = list;
        setHasStableIds(true);
        tinyDb = new TinyDb(this.context);
        db = tinyDb.getWritableDatabase();
        activity = (Activity) context;
        this.dialog = dialog;
        this.listener = listener;
    }

    /**
     * Same as the full constructor except that isPurchased stays null.
     */
    public PaidCourseRecordAdapter(Context context, List<AllRecordModel> list, Dialog dialog, PaidCourseRecordListener listener, VideoRecordListener videoRecordListener) {
        this.context = context;
        this.list = list;
        setHasStableIds(true);
        tinyDb = new TinyDb(this.context);
        db = tinyDb.getWritableDatabase();
        activity = (Activity) context;
        this.dialog = dialog;
        this.listener = listener;
        this.videoRecordListener = videoRecordListener;
    }

    /**
     * Both listeners stay null, so quiz taps do nothing and video opens report no view.
     */
    public PaidCourseRecordAdapter(Context context, List<AllRecordModel> list, Dialog dialog) {
        this.context = context;
        this.list = list;
        setHasStableIds(true);
        tinyDb = new TinyDb(this.context);
        db = tinyDb.getWritableDatabase();
        activity = (Activity) context;
        this.dialog = dialog;
    }

    /**
     * View-type ids returned by getItemViewType and matched in onCreateViewHolder and
     * onBindViewHolder.
     */
    public static final int ITEM_TYPE_PDF = 0;
    public static final int ITEM_TYPE_VIDEO = 1;
    public static final int ITEM_TYPE_QUIZ = 2;

    /**
     * The material type is compared without case, so "pdf" gives 0, "Quiz" gives 2, and "VIDEO" or
     * any other text gives 1; a null type throws NullPointerException.
     */
    @Override
    public int getItemViewType(int position) {
        if (list.get(position).getMaterialType().equalsIgnoreCase("PDF")) {
            return ITEM_TYPE_PDF;
        } else if (list.get(position).getMaterialType().equalsIgnoreCase("QUIZ")) {
            return ITEM_TYPE_QUIZ;
        } else {
            return ITEM_TYPE_VIDEO;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == ITEM_TYPE_PDF) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.pdf_row, parent, false);
            return new PdfViewHolder(v);
        } else if (viewType == ITEM_TYPE_QUIZ) {
            View v = LayoutInflater.from(context).inflate(R.layout.quiz_list_content, parent, false);
            return new QuizListHolder(v);
        } else {
            View v = LayoutInflater.from(context).inflate(R.layout.allrecordsrow, parent, false);
            return new RecordedViewHolder(v);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The type is recomputed from the same position, so each cast matches the holder class
        // onCreateViewHolder made for that type.
        int itemViewType = getItemViewType(position);
        if (itemViewType == ITEM_TYPE_PDF) {
            PdfViewHolder viewHolder = (PdfViewHolder) holder;
            viewHolder.bindData(list.get(position));
        } else if (itemViewType == ITEM_TYPE_QUIZ) {
            QuizListHolder viewHolder = (QuizListHolder) holder;
            viewHolder.bindData(list.get(position));
        } else {
            RecordedViewHolder viewHolder = (RecordedViewHolder) holder;
            viewHolder.bindData(list.get(position));
        }
    }

    /**
     * An item's id is its position, so an id follows a slot in the list rather than a record
     * whenever items are inserted, removed or moved.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return list.size();

    }

    // Create a viewHolder class to view the right objects from the allrecordsrow.xml
    class RecordedViewHolder extends RecyclerView.ViewHolder {

        private ImageView thumbnailimage;
        private TextView titleLabel;
        private TextView descriptionLabel;
        private LinearLayout watchbutton, dataLayout;
        private TextView viewpdf;
        private TextView attemptQuiz;
        private LinearLayout layout;
        private ImageView lock;

        public RecordedViewHolder(View itemView) {
            super(itemView);

            thumbnailimage = itemView.findViewById(R.id.icon);
            titleLabel = itemView.findViewById(R.id.youtubelive_title);
            lock = itemView.findViewById(R.id.lock);
            descriptionLabel = itemView.findViewById(R.id.youtubelive_examName);
            watchbutton = itemView.findViewById(R.id.youtubevideobutton);
            dataLayout = itemView.findViewById(R.id.data_layout);
            viewpdf = itemView.findViewById(R.id.viewpdfbutton);
            attemptQuiz = itemView.findViewById(R.id.attemptQuiz);
            layout = itemView.findViewById(R.id.layout);

        }

        public void bindData(AllRecordModel model) {
            Log.e(TAG, model.toString());
            titleLabel.setText(model.getTitle());
            // The quiz title id must be a decimal string: "12" shows the quiz button, "0" or a
            // negative value hides it, and null or non-numeric text makes parseInt throw.
            if (Integer.parseInt(model.getQuizTitleId()) > 0) {
                attemptQuiz.setVisibility(View.VISIBLE);
            } else {
                attemptQuiz.setVisibility(View.GONE);
            }
            // A stored thumbnail wins; otherwise one is derived from the file link, and any
            // exception there is swallowed, leaving the row bound without a new image.
            if (model.getThumbnail() != null && !model.getThumbnail().isEmpty()) {
                Tools.displayImageOriginal(context, thumbnailimage, model.getThumbnail());
            } else {
                try {
                    Tools.displayImageOriginal(context, thumbnailimage, Tools.GetYoutubeThumbnail(model.getFileLink()));
                } catch (Exception ignored) {
                }
            }

            // The row and the watch button act the same: a live status of "0" shows the processing
            // toast, and any other value, null included, plays the video, because equals is called
            // on the literal.
            layout.setOnClickListener(view -> {
                Log.e(TAG, "onClick: " + model.toString());
                if ("0".equals(model.getLiveStatus())) {
                    Toast.makeText(context, context.getResources().getString(R.string.processing_video_message), Toast.LENGTH_SHORT).show();
                } else {
                    clickVideo(model);
                }
            });

            watchbutton.setOnClickListener(v -> {
                Log.e(TAG, "onClick: " + model.toString());
                if ("0".equals(model.getLiveStatus())) {
                    Toast.makeText(context, context.getResources().getString(R.string.processing_video_message), Toast.LENGTH_SHORT).show();
                } else {
                    clickVideo(model);
                }
            });

            // A list built without a listener has no quiz to open.
            attemptQuiz.setOnClickListener(view -> {
                if (listener != null) listener.getVideoQuiz(model.getQuizTitleId());
            });

            // A link of "0" in any case or an empty link hides the button, and the link must not
            // be null; the click listener is only attached when the button is shown.
            if(model.getPdfLink().equalsIgnoreCase("0") || model.getPdfLink().isEmpty()){
                viewpdf.setVisibility(View.GONE);
            }else{
                viewpdf.setVisibility(View.VISIBLE);
                viewpdf.setOnClickListener(view -> openPDFFromVideo(model));
            }

            // compact row layout on small screens
            if (getScreenSizeInches(activity) <= 4.5) {
                // Reached when the diagonal is at most 4.5 inches; for example a 1080 x 1920 px
                // screen at 440 dpi is about 2.45 by 4.36 inches, a diagonal near 5.0, so it keeps
                // the default layout. These params only take effect inside LinearLayout parents,
                // and the padding is in raw pixels.
                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 7f);
                layout.setLayoutParams(param);
                LinearLayout.LayoutParams param2 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 4f);
                dataLayout.setLayoutParams(param2);
                layout.setPadding(5, 5, 5, 5);
            }
        }
    }

    class PdfViewHolder extends RecyclerView.ViewHolder {

        private TextView titleLabel;
        private LinearLayout watchbutton, background;
        private ImageView lock;

        public PdfViewHolder(View itemView) {
            super(itemView);

            titleLabel = itemView.findViewById(R.id.name);
            watchbutton = itemView.findViewById(R.id.info_button);
            background = itemView.findViewById(R.id.layout);
            lock = itemView.findViewById(R.id.lock);

        }

        public void bindData(AllRecordModel model) {
            Log.e(TAG, model.toString());
            titleLabel.setText(model.getTitle());

            // Opens the item's file link, whereas a video row's PDF button opens its separate PDF
            // link.
            watchbutton.setOnClickListener(view -> {
                openPDF(model);
            });

        }
    }

    class QuizListHolder extends RecyclerView.ViewHolder {


        public ImageView quiz_Image;
        public TextView quiz_title;
        public TextView quiz_question_count;
        public TextView attempt;
        public TextView attempt_count;

        public QuizListHolder(@NonNull View itemView) {
            super(itemView);
            quiz_Image = itemView.findViewById(R.id.quiz_image);
            quiz_title = itemView.findViewById(R.id.quiz_title);
            quiz_question_count = itemView.findViewById(R.id.quiz_question_count);
            attempt = itemView.findViewById(R.id.quiz_attempt);
            attempt_count = itemView.findViewById(R.id.attempt_count);
        }

        /**
         * Only the title is bound; the other views keep what the layout gave them.
         */
        public void bindData(AllRecordModel model) {
            quiz_title.setText(model.getTitle());

            itemView.setOnClickListener(view -> {
                Log.e(TAG, "QuizTitleModel : " + model.toString());

                if (listener != null) listener.getVideoQuiz(model.getQuizTitleId());
            });

        }
    }

    /**
     * Differs from openPDFFromVideo only in taking the url from the file link rather than the PDF
     * link.
     */
    private void openPDF(AllRecordModel model) {
        Intent i = new Intent(context, PdfViewerActivity.class);
        i.putExtra("url", model.getFileLink());
        i.putExtra("title", model.getTitle());
        i.putExtra("save_flag", model.getSaveFlag());
        context.startActivity(i);

    }

    private void openPDFFromVideo(AllRecordModel model) {
        Intent i = new Intent(context, PdfViewerActivity.class);
        i.putExtra("url", model.getPdfLink());
        i.putExtra("title", model.getTitle());
        i.putExtra("save_flag", model.getSaveFlag());
        context.startActivity(i);

    }

    /**
     * A ytFlag of 1 opens the player choice dialog; any other value goes straight to the streaming
     * screen.
     */
    private void clickVideo(AllRecordModel model) {
        if (model.getYtFlag() == 1) {
            showPopupToSelectPlayer(model);
        } else {
            directPlayer3(model);
        }
    }

    /**
     * openPlayer3 reports the id again, so a direct open calls updateVideoView twice with the same
     * id.
     */
    private void directPlayer3(AllRecordModel model) {
        if (videoRecordListener != null) {
            videoRecordListener.updateVideoView(model.getId());
        }
        openPlayer3(model);
    }

    private void openPlayer3(AllRecordModel model) {
        if (videoRecordListener != null) {
            videoRecordListener.updateVideoView(model.getId());
        }
        // The download link is sent as both url and video, and the thumbnail as youtube; unlike
        // the third dialog choice, no chatID is sent.
        Intent intent = new Intent(context, StreamingActivity.class);
        intent.putExtra("url", model.getDownloadLink());
        intent.putExtra("url2", model.getDownloadLink2());
        intent.putExtra("quizTitleId", model.getQuizTitleId());
        intent.putExtra("video", model.getDownloadLink());
        intent.putExtra("title", model.getTitle());
        intent.putExtra("youtube", model.getThumbnail());
        context.startActivity(intent);
    }


    private void buffPopupForPlayer3(AllRecordModel model) {
        dialog.setContentView(R.layout.select_player_layout);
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

        player1.setOnClickListener(view -> {
            close.callOnClick();
            openPlayer3(model);
        });

        player2.setOnClickListener(view -> {
            close.callOnClick();
            openPlayer3(model);
        });

        close.setOnClickListener(view -> dialog.dismiss());

        dialog.show();
    }

    /**
     * setContentView inflates fresh views each call, so listeners and the hidden third button from
     * an earlier popup do not carry over. The close listener is set last but is in place before
     * any button can be tapped, because the dialog is only shown after it.
     */
    private void showPopupToSelectPlayer(AllRecordModel model) {
        dialog.setContentView(R.layout.select_player_layout);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        Button player1 = dialog.findViewById(R.id.player1);
        Button player2 = dialog.findViewById(R.id.player2);
        Button player3 = dialog.findViewById(R.id.player3);
        ImageView close = dialog.findViewById(R.id.close);

        // validateDownloadLink returns true when neither download link is usable, and then the
        // streaming choice is hidden.
        if (validateDownloadLink(model)) {
            player3.setVisibility(View.GONE);
        }

        // Opens the download screen, the only choice that passes course id, record id and save
        // flag; callOnClick runs the close listener, dismissing the dialog before the new screen
        // starts.
        player1.setOnClickListener(view -> {
            if (videoRecordListener != null) {
                videoRecordListener.updateVideoView(model.getId());
            }
            Intent intent = new Intent(context, VideoDownloadActivity.class);
            intent.putExtra("quizTitleId", model.getQuizTitleId());
            intent.putExtra("courseId", model.getCourseId());
            intent.putExtra("url", model.getDownloadLink());
            intent.putExtra("url2", model.getDownloadLink2());
            intent.putExtra("recordId", model.getId());
            intent.putExtra("youtube", model.getFileLink());
            intent.putExtra("title", model.getTitle());
            intent.putExtra("save_flag", model.getSaveFlag());
            close.callOnClick();
            context.startActivity(intent);
        });

        player2.setOnClickListener(view -> {
            if (videoRecordListener != null) {
                videoRecordListener.updateVideoView(model.getId());
            }
            // The second choice sends the file link as youtube and passes no save flag.
            Intent intent = new Intent(context, CoreYoutubePlayer2Activity.class);
            intent.putExtra("quizTitleId", model.getQuizTitleId());
            intent.putExtra("url", model.getDownloadLink());
            intent.putExtra("url2", model.getDownloadLink2());
            intent.putExtra("youtube", model.getFileLink());
            intent.putExtra("title", model.getTitle());
            close.callOnClick();
            context.startActivity(intent);
        });

        player3.setOnClickListener(view -> {
            if (videoRecordListener != null) {
                videoRecordListener.updateVideoView(model.getId());
            }
            // Sends the same extras as openPlayer3 and adds the recording schedule as chatID.
            Intent intent = new Intent(context, StreamingActivity.class);
            intent.putExtra("url", model.getDownloadLink());
            intent.putExtra("url2", model.getDownloadLink2());
            intent.putExtra("quizTitleId", model.getQuizTitleId());
            intent.putExtra("video", model.getDownloadLink());
            intent.putExtra("title", model.getTitle());
            intent.putExtra("youtube", model.getThumbnail());
            intent.putExtra("chatID", model.getRecordingSchedule());
            close.callOnClick();
            context.startActivity(intent);
        });

        close.setOnClickListener(view -> dialog.dismiss());
        dialog.show();
    }

    /**
     * True only when both links are unusable, each being null, empty, "0" in any case, or
     * containing an apostrophe. For example "0" and "" give true, while "0" and a real address
     * give false, since one usable link is enough.
     */
    private boolean validateDownloadLink(AllRecordModel model) {
        return (model.getDownloadLink() == null || model.getDownloadLink().isEmpty() || model.getDownloadLink().equalsIgnoreCase("0") || model.getDownloadLink().contains("'")) &&
                (model.getDownloadLink2() == null || model.getDownloadLink2().isEmpty() || model.getDownloadLink2().equalsIgnoreCase("0") || model.getDownloadLink2().contains("'"));
    }

    /**
     * Estimates the physical diagonal in inches from the screen's pixel size and its horizontal
     * and vertical dpi.
     */
    private double getScreenSizeInches(Activity activity) {
        // Compute screen size
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        // They start from getMetrics and are kept as they are if both reflective lookups below
        // fail.
        int widthPixels = outMetrics.widthPixels;
        int heightPixels = outMetrics.heightPixels;

        // On API levels 14 to 16 the raw size, not reduced by system decorations, is read by
        // reflection; a failure keeps the getMetrics values.
        if (Build.VERSION.SDK_INT >= 14 && Build.VERSION.SDK_INT < 17) {//15 and 16
            try {
                widthPixels = (Integer) Display.class.getMethod("getRawWidth").invoke(display);
                heightPixels = (Integer) Display.class.getMethod("getRawHeight").invoke(display);
            } catch (Exception ignored) {
            }
        }

        // From API 17 getRealSize gives the full display size; a failure is swallowed and the
        // earlier values stay.
        if (Build.VERSION.SDK_INT >= 17) {//17+
            try {
                Point realSize = new Point();
                Display.class.getMethod("getRealSize", Point.class).invoke(display, realSize);
                widthPixels = realSize.x;
                heightPixels = realSize.y;
            } catch (Exception ignored) {
            }
        }

        // A second metrics read supplies the dpi; int pixel counts divided by float dpi give float
        // inches.
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        float widthInches = (widthPixels / metrics.xdpi);
        float heightInches = (heightPixels / metrics.ydpi);

        // Pythagoras on the two sides: 2.45 and 4.36 inches give sqrt(6.0 + 19.0), about 5.0.
        return Math.sqrt(Math.pow(widthInches, 2) + Math.pow(heightInches, 2));

    }
}
