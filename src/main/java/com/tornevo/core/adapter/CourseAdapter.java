/*
 * Shows a list of courses as cards in a RecyclerView and turns taps on them into calls on the
 * hosting activity. Each row gets a name, five feature lines, a thumbnail, an exam logo and a
 * live-class badge. During binding, isPaid and price choose the button label and whether the
 * details link shows. Taps go to nextActivity, showBottomPaymentDialog or
 * moveToCourseDetailFragment on a CourseActivity or MainActivity host; any other host gets none of
 * these calls. The chosen course reaches the CourseListListener before details are opened. Sharing
 * writes the app logo once to external storage and sends it with a course message through a
 * chooser.
 */
package com.tornevo.core.adapter;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.StrictMode;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.tornevo.core.R;
import com.tornevo.core.activity.CourseActivity;
import com.tornevo.core.activity.MainActivity;
import com.tornevo.core.listener.CourseListListener;
import com.tornevo.core.model.CourseModel;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The list shown is the one held in courseModelArrayList. The category constructor swaps it for a
 * filtered copy, so the caller's list and the displayed list can differ.
 */
public class CourseAdapter extends RecyclerView.Adapter<CourseAdapter.SingleItemRowHolder> {

    /**
     * Both view types inflate the same element_course layout, so the type only mirrors the
     * isAllCourse flag.
     */
    private static final int ALL_COURSE = 0;
    private static final int NOT_ALL_COURSE = 1;
    public static final String TAG = "CourseAdapter";
    /**
     * Read by getItemCount, onBindViewHolder and share. filerCourseList replaces this reference
     * rather than editing the list the caller passed in.
     */
    private List<CourseModel> courseModelArrayList;
    private Activity activity;
    private boolean isMyCourse;
    /**
     * Empty unless the category constructor is used. Only filerCourseList reads it, and it
     * compares case-insensitively.
     */
    private String category;
    private CourseListListener courseListListener;
    /**
     * Decides getItemViewType. The four-argument constructor never assigns it, so it keeps Java's
     * default of false there.
     */
    private boolean isAllCourse;

    public CourseAdapter(Activity activity, CourseListListener courseListListener, List<CourseModel> courseModelArrayList, boolean isMyCourse, boolean isAllCourse) {
        this.courseModelArrayList = courseModelArrayList;
        this.activity = activity;
        this.courseListListener = courseListListener;
        this.isMyCourse = isMyCourse;
        this.category = "";
        this.isAllCourse = isAllCourse;
    }

    /**
     * Does no filtering and leaves isAllCourse false, so every course in the given list is shown.
     */
    public CourseAdapter(Activity activity, CourseListListener courseListListener,
                         List<CourseModel> courseModelArrayList, boolean isMyCourse) {
        this.courseModelArrayList = courseModelArrayList;
        this.activity = activity;
        this.courseListListener = courseListListener;
        this.isMyCourse = isMyCourse;
        this.category = "";
    }

    /**
     * Filters in the constructor, so only courses whose exam category matches category are shown.
     * isAllCourse ends up false here whatever value is passed.
     */
    public CourseAdapter(Activity activity, CourseListListener courseListListener, List<CourseModel> courseModelArrayList, boolean isMyCourse, String category, boolean isAllCourse) {
        this.courseModelArrayList = courseModelArrayList;
        this.activity = activity;
        this.courseListListener = courseListListener;
        this.isMyCourse = isMyCourse;
        this.category = category;
        this.isAllCourse = false;
        // Must come after category is assigned, because filerCourseList compares each course
        // against it.
        filerCourseList();
    }

    @Override
    public SingleItemRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if(viewType == ALL_COURSE){
            v = inflater.inflate(R.layout.element_course, parent, false);
            return new SingleItemRowHolder(v);
        }
        else{
            v = inflater.inflate(R.layout.element_course, parent, false);
            return new SingleItemRowHolder(v);
        }
    }

    @Override
    public int getItemViewType(int position) {
        if(isAllCourse)
            return ALL_COURSE;
        else
            return NOT_ALL_COURSE;
    }

    @Override
    public void onBindViewHolder(SingleItemRowHolder holder, int i) {
        CourseModel courseItem = courseModelArrayList.get(i);

        holder.name.setText(courseItem.getCourseName());
        holder.feature1.setText(courseItem.getCourseFeature1());
        holder.feature2.setText(courseItem.getCourseFeature2());
        holder.feature3.setText(courseItem.getCourseFeature3());
        holder.feature4.setText(courseItem.getCourseFeature4());
        holder.feature5.setText(courseItem.getCourseFeature5());

        // Glide loads the image asynchronously. DiskCacheStrategy.ALL keeps both the source and
        // the resized image on disk, so scrolling back does not refetch.
        Glide.with(activity)
                .load(courseItem.getCourseThumbnail())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.thumbnail);

        // The animated live badge is loaded for every row, even when the check at the end of this
        // method hides it.
        Glide.with(activity)
                .asGif()
                .load(R.drawable.live_gif)
                .into(holder.liveCourse);

        Glide.with(activity)
                .load(courseItem.getExamLogo())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.examLogo);

        // viewCourse is hidden on every bind, although its click listener below is still attached.
        holder.viewCourse.setVisibility(View.GONE);
        // A course counts as open when it is bought (isPaid "1") or free (price "0"). With isPaid
        // "0" and price "499" the row gets the buy label and a visible details link. With isPaid
        // "0" and price "0" it gets the view label. Calling equals on the constant makes a null
        // field count as a mismatch instead of throwing.
        if("1".equals(courseItem.getIsPaid()) || "0".equals(courseItem.getPrice())){
            holder.courseButton.setText(activity.getResources().getString(R.string.view_course));
            holder.viewDetails.setVisibility(View.GONE);
        } else {
            holder.courseButton.setText(activity.getResources().getString(R.string.buy_course));
            holder.viewDetails.setVisibility(View.VISIBLE);
        }

        // As its label says, the button opens a paid or free course and offers payment for others.
        holder.courseButton.setOnClickListener(view -> {
            if("1".equals(courseItem.getIsPaid()) || "0".equals(courseItem.getPrice())) {
                if(activity instanceof CourseActivity) {
                    ((CourseActivity)activity).nextActivity(courseItem.getId(), courseItem.getTest_series_id(), courseItem.getIsPaid());
                } else if(activity instanceof MainActivity){
                    ((MainActivity)activity).nextActivity(courseItem.getId(), courseItem.getTest_series_id(), courseItem.getIsPaid());
                }
            }
            else{
                // Integer.parseInt needs a numeric course id; a non-numeric id throws
                // NumberFormatException inside the click handler. The host activity is passed both
                // as the receiver and as the last argument.
                if(activity instanceof CourseActivity)
                    ((CourseActivity)activity).showBottomPaymentDialog(Integer.parseInt(courseItem.getId()), 1, courseItem.getCourseName(), courseItem.getPrice(), (CourseActivity)activity);
                else if (activity instanceof MainActivity) {
                    ((MainActivity) activity).showBottomPaymentDialog(Integer.parseInt(courseItem.getId()), 1, courseItem.getCourseName(), courseItem.getPrice(), (MainActivity) activity);
                }
            }
        });
        holder.viewCourse.setOnClickListener(view -> {
            if(activity instanceof CourseActivity) {
                ((CourseActivity)activity).nextActivity(courseItem.getId(), courseItem.getTest_series_id(), courseItem.getIsPaid());
            } else if (activity instanceof MainActivity){
                ((MainActivity)activity).nextActivity(courseItem.getId(), courseItem.getTest_series_id(), courseItem.getIsPaid());
            }
        });
        // setSelectedCourse runs before the host check, so the listener is updated even when the
        // host is neither activity type and no fragment is opened.
        holder.viewDetails.setOnClickListener(view -> {
            Log.e(TAG, courseItem.toString());
            courseListListener.setSelectedCourse(courseItem);
            if(activity instanceof CourseActivity)
                ((CourseActivity)activity).moveToCourseDetailFragment();
            else if (activity instanceof MainActivity)
                ((MainActivity)activity).moveToCourseDetailFragment();
        });


        holder.shareCourse.setOnClickListener(v -> {
            // Sharing writes a file to external storage, so it runs only once
            // WRITE_EXTERNAL_STORAGE is granted. Otherwise the activity is asked for the
            // permission, with request code 9 passed to its result callback. Nothing here calls
            // share after a grant, so the user taps again.
            if (ContextCompat.checkSelfPermission(this.activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                // i is the position this row had when it was bound, and share looks it up in the
                // current list.
                share(i);
            } else {
                ActivityCompat.requestPermissions(this.activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 9);
            }
        });

        holder.courseCardView.setOnClickListener(v -> {
            // Unlike the course button, the card checks only isPaid. An unbought free course
            // (price "0") therefore opens the detail fragment here, while the button would open
            // the course itself.
            if("1".equals(courseItem.getIsPaid())) {
                if(activity instanceof CourseActivity)
                    ((CourseActivity)activity).nextActivity(courseItem.getId(), courseItem.getTest_series_id(), courseItem.getIsPaid());
                else if (activity instanceof MainActivity){
                    ((MainActivity)activity).nextActivity(courseItem.getId(), courseItem.getTest_series_id(), courseItem.getIsPaid());
                }
            } else {
                Log.e(TAG, courseItem.toString());
                courseListListener.setSelectedCourse(courseItem);
                if(activity instanceof CourseActivity)
                    ((CourseActivity)activity).moveToCourseDetailFragment();
                else if (activity instanceof MainActivity)
                    ((MainActivity)activity).moveToCourseDetailFragment();
            }
        });

        // The live-class count is a string. A null count hides the badge, and a non-numeric one
        // throws NumberFormatException during binding. For example, "3" shows the badge and "0"
        // hides it.
        if (courseItem.getLiveClassCount() != null && Integer.parseInt(courseItem.getLiveClassCount()) > 0 ) {
            holder.liveCourse.setVisibility(View.VISIBLE);
        } else {
            holder.liveCourse.setVisibility(View.GONE);
        }
    }

    public void updateList(){
        // Only tells RecyclerView to redraw from the list the adapter holds. It neither refilters
        // nor picks up the caller's list once filerCourseList has replaced it.
        notifyDataSetChanged();
    }
    @Override
    public int getItemCount() {
        return courseModelArrayList.size();
    }

    /**
     * Looks up each child view once, when the holder is created, so binding only assigns values
     * and listeners.
     */
    public class SingleItemRowHolder extends RecyclerView.ViewHolder {
        private CardView courseCardView;
        private ImageView thumbnail;
        private ImageView liveCourse;
        private ImageView examLogo;
        private TextView name, viewDetails, feature1, feature2, feature3, feature4, feature5;
        private TextView courseButton;
        private Button viewCourse;
        private LinearLayout shareCourse;

        public SingleItemRowHolder(View view) {
            super(view);

            // Each id is looked up in the inflated element_course row. A missing id leaves the
            // field null, and binding then fails when it touches that field.
            this.courseCardView = view.findViewById(R.id.course_cardview);
            this.thumbnail = view.findViewById(R.id.thumbnail);
            this.liveCourse = view.findViewById(R.id.live_course);
            this.name = view.findViewById(R.id.name);
            this.viewDetails = view.findViewById(R.id.view_details);
            this.feature1 = view.findViewById(R.id.feature_1);
            this.feature2 = view.findViewById(R.id.feature_2);
            this.feature3 = view.findViewById(R.id.feature_3);
            this.viewCourse = view.findViewById(R.id.view_course);
            this.feature4 = view.findViewById(R.id.feature_4);
            this.feature5 = view.findViewById(R.id.feature_5);
            this.feature5 = view.findViewById(R.id.feature_5);
            this.examLogo = view.findViewById(R.id.exam_logo);
            this.courseButton = view.findViewById(R.id.course_button);
            this.shareCourse = view.findViewById(R.id.share_layout);
        }

    }

    /**
     * Builds a new list of the courses whose exam category equals category, ignoring case, then
     * points the adapter at it. For example, category "math" keeps courses tagged "Math" and drops
     * "physics". Every course needs a non-null exam category. A second call filters the already
     * filtered list, so it can only narrow it.
     */
    public void filerCourseList(){
        ArrayList<CourseModel> newList;
        newList = new ArrayList<>();

        for(CourseModel courseModel : courseModelArrayList){
            if(courseModel.getExamCategory().equalsIgnoreCase(category)){
                newList.add(courseModel);
            }
        }
        courseModelArrayList = newList;
    }

    /**
     * Builds and launches a share intent that carries the app logo as an image and a text line
     * naming the course at position.
     */
    private void share(int position) {
        // Resets the VM policy to an empty one, dropping any VM-level StrictMode checks set earlier
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        // The logo is decoded on every call, even though it is only written when the file is
        // missing.
        Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.app_logo);
        // The image goes to a fixed name, share_logo.png, at the root of external storage, so all
        // courses share one file.
        String root = Environment.getExternalStorageDirectory().toString();
        File myDir = new File(root);

        String fname = String.format("%s.png", "share_logo");
        File file = new File(myDir, fname);
        // An existing file is reused as it is, and later shares skip the write. If opening the
        // stream fails, the error is only printed and the method still builds a URI for the file.
        if (!file.exists()) {
            OutputStream fOutputStream = null;
            try {
                fOutputStream = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOutputStream);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }

            // fOutputStream is still null when opening failed, so flush and close run only on a
            // stream that was opened.
            if (fOutputStream != null) {
                try {
                    fOutputStream.flush();
                    fOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // The file provider hands the image to the receiver as a content URI.
        Uri imageFileUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
        // The course is looked up by position in the list the adapter currently holds, which may
        // be the filtered copy.
        CourseModel courseModel = courseModelArrayList.get(position);
        String courseName = courseModel.getCourseName();
        // Joins three string resources around the course name, which is put in double quotes, with
        // a line break before the download text.
        String message = activity.getResources().getString(R.string.course_get) + " \"" + courseName +
                "\" " + activity.getResources().getString(R.string.course_get_from) + "\n" + activity.getResources().getString(R.string.download_app);
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Lets the receiving app read the content URI passed in EXTRA_STREAM without holding
        // storage permission itself.
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        share.putExtra(Intent.EXTRA_STREAM, imageFileUri);
        share.putExtra(Intent.EXTRA_TEXT, message);
        share.setType("image/*");
        // createChooser asks the user to pick a receiving app each time instead of using a
        // default.
        activity.startActivity(Intent.createChooser(share, "Share with"));
    }

}
