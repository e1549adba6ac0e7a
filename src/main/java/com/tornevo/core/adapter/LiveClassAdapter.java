/*
 * Shows live classes as rows whose thumbnail comes from the video id in each class's link. A play
 * tap asks the server whether the user bought the class's course. If so, the class's link, title
 * and id go into the reused intent and the player activity opens. If not, the adapter fetches all
 * courses and finds the class's course, then asks for the remaining watch time and opens the
 * unpaid fragment with a bundle of these values. The bundle and intent fields are shared between
 * the chained callbacks: setBundle and setIntent fill them before setFragmentTransaction reads
 * them.
 */
package com.tornevo.core.adapter;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.tornevo.core.R;
import com.tornevo.core.activity.YoutubePlayerLiveChatActivity;
import com.tornevo.core.fragment.FragmentLiveClassYoutubeUnpaid;
import com.tornevo.core.fragment.LiveClassesFragment;
import com.tornevo.core.model.ModelAllCourseData;
import com.tornevo.core.model.ModelAllCourseResponse;
import com.tornevo.core.model.ModelLiveClassesData;
import com.tornevo.core.model.ModelPurchasedCourseData;
import com.tornevo.core.model.ModelPurchasedCourseResponse;
import com.tornevo.core.model.ModelTimeRemainingLiveClassResponse;
import com.tornevo.core.retrofit.RetrofitClient;
import com.tornevo.core.utils.AppUtil;
import com.tornevo.core.utils.LoginManager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LiveClassAdapter extends RecyclerView.Adapter<LiveClassAdapter.ViewHolder> {

    /**
     * Backing list for the rows; getItemCount returns its size, and each position indexes it
     * directly.
     */
    private ArrayList<ModelLiveClassesData> modelLiveClassesDataArrayList;
    /**
     * Supplies Glide's lifecycle, the row colours, the fragment manager and the context for
     * network checks and toasts.
     */
    private FragmentActivity fragmentActivity;
    private static final String TAG = "LiveClassAdapter";
    /**
     * Provides the token and user id sent with each of the three requests; it is created only when
     * the constructor gets a non-null activity.
     */
    LoginManager loginManager;
    /**
     * Rebuilt by setBundle on each tap, then extended by later callbacks with "modelAllCourseData"
     * and "time" before it becomes the unpaid fragment's arguments.
     */
    private Bundle bundle;
    /**
     * Created once and reused across taps, so each setIntent call overwrites the same extra keys
     * rather than starting from an empty intent.
     */
    Intent intent;
    /**
     * Owns the progress bar that is started on a play tap and stopped as the request chain ends.
     */
    private LiveClassesFragment liveClassesFragment;

    public LiveClassAdapter(ArrayList<ModelLiveClassesData> modelLiveClassesDataArrayList, FragmentActivity fragmentActivity, LiveClassesFragment liveClassesFragment) {
        this.modelLiveClassesDataArrayList = modelLiveClassesDataArrayList;
        this.fragmentActivity = fragmentActivity;
        this.liveClassesFragment = liveClassesFragment;
        // With a null activity, loginManager and intent stay null, and the play path reads both.
        if (fragmentActivity != null) {
            loginManager = new LoginManager(fragmentActivity.getApplicationContext());
            intent = new Intent(fragmentActivity.getApplicationContext(), YoutubePlayerLiveChatActivity.class);
        }
    }

    @Override
    public LiveClassAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_live_classes_row, parent, false);
        return new LiveClassAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(LiveClassAdapter.ViewHolder holder, int position) {
        holder.textViewVideoLayoutTitle.setText(modelLiveClassesDataArrayList.get(position).getTitle());
        holder.textViewVideoLayoutExamName.setText(modelLiveClassesDataArrayList.get(position).getExam());

        // Takes the text after the last '=' as the video id, so a link ending in "?v=abc" gives
        // "abc". With no '=', lastIndexOf returns -1 and substring(0) returns the whole link; the
        // length check then switches to the text after the last '/'. For example, a link ending in
        // "/abc" also gives "abc".
        String lastpart = modelLiveClassesDataArrayList.get(position).getFile_link().substring(modelLiveClassesDataArrayList.get(position).getFile_link().lastIndexOf("=") + 1);
        if (lastpart.length() == modelLiveClassesDataArrayList.get(position).getFile_link().length() || lastpart.isEmpty()) {
            lastpart = modelLiveClassesDataArrayList.get(position).getFile_link().substring(modelLiveClassesDataArrayList.get(position).getFile_link().lastIndexOf("/") + 1);
        }

        // DiskCacheStrategy.ALL keeps both the downloaded and the resized image on disk, so
        // rebinding a row does not fetch the thumbnail again.
        Glide.with(fragmentActivity).load("http://img.youtube.com/vi/" + lastpart + "/maxresdefault.jpg").diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.imageViewVideoThumbnail);

        // Alternates row backgrounds: even positions (0, 2, 4) are white and odd positions are
        // grey.
        if((position % 2) == 0) {
            holder.linearLayoutVideoLayout.setBackgroundColor(fragmentActivity.getResources().getColor(R.color.white));
        }
        else {
            holder.linearLayoutVideoLayout.setBackgroundColor(fragmentActivity.getResources().getColor(R.color.background_list_grey));
        }

        // The listener captures the position from this bind, so a tap reads the list entry at that
        // index when it fires.
        holder.buttonPlayVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e(TAG, modelLiveClassesDataArrayList.get(position).toString());
                checkIfCoursePurchased(modelLiveClassesDataArrayList.get(position));
            }
        });

        // The relative compound-drawable call exists only from API 17, so older devices keep
        // whatever icon the layout declares.
        Drawable img = AppCompatResources.getDrawable(fragmentActivity, R.drawable.ic_play_icon);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            holder.buttonPlayVideo.setCompoundDrawablesRelativeWithIntrinsicBounds(img,null,null,null);
        }
    }

    @Override
    public int getItemCount() {
        return modelLiveClassesDataArrayList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        ImageView imageViewVideoThumbnail;
        TextView textViewVideoLayoutTitle, textViewVideoLayoutExamName;
        Button buttonPlayVideo;
        LinearLayout linearLayoutVideoLayout;

        ViewHolder(View view){
            super(view);
            imageViewVideoThumbnail = view.findViewById(R.id.video_layout_thumbnail);
            textViewVideoLayoutTitle = view.findViewById(R.id.video_layout_title);
            textViewVideoLayoutExamName = view.findViewById(R.id.video_layout_exam_name);
            buttonPlayVideo = view.findViewById(R.id.video_layout_button_watch);
            linearLayoutVideoLayout = view.findViewById(R.id.video_layout_linear_layout);
        }
    }

    /**
     * The progress bar started here is stopped in setFragmentTransaction, or where a request fails
     * or finds nothing to open.
     */
    private void checkIfCoursePurchased(ModelLiveClassesData modelLiveClassesData) {

        liveClassesFragment.startProgressBar();

        if (AppUtil.isNetworkAvailable(fragmentActivity.getApplicationContext())) {
            // The user id is passed in two argument positions of this call.
            final Call<ModelPurchasedCourseResponse> call = RetrofitClient.getInstance().getApi().getMyPurchasedCourses(loginManager.gettoken(), loginManager.getuserid(), loginManager.getuserid());

            call.enqueue(new Callback<ModelPurchasedCourseResponse>() {
                @Override
                public void onResponse(Call<ModelPurchasedCourseResponse> call, Response<ModelPurchasedCourseResponse> response) {

                    // A null body or a course missing from the purchased list both fall through to
                    // the all-courses path. On the purchased branch, setBundle also runs, but
                    // setFragmentTransaction(true) reads only the intent.
                    if (response.body() != null && courseCompare(modelLiveClassesData.getCourse_id(), response.body().getData())) {
                        setBundle(modelLiveClassesData);
                        setIntent(modelLiveClassesData);
                        setFragmentTransaction(true);
                    }else {
                        getAllCourseData(modelLiveClassesData);
                    }
                }

                @Override
                public void onFailure(Call<ModelPurchasedCourseResponse> call, Throwable t) {
                    liveClassesFragment.stopProgressBar();
                    Toast.makeText(fragmentActivity, R.string.no_internet_try_again, Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            liveClassesFragment.stopProgressBar();
            Toast.makeText(fragmentActivity, R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * If the class's course is not in the returned list, nothing opens and the progress bar stops.
     */
    private void getAllCourseData(ModelLiveClassesData modelLiveClassesData) {

        if (AppUtil.isNetworkAvailable(fragmentActivity.getApplicationContext())) {
            RetrofitClient.getInstance().getApi().getAllCourse(loginManager.gettoken(), loginManager.getuserid()).enqueue(new Callback<ModelAllCourseResponse>() {
                @Override
                public void onResponse(Call<ModelAllCourseResponse> call, Response<ModelAllCourseResponse> response) {

                    if (response.body() != null) {
                        // Looks up the class's course record in the full course list; null means
                        // no match.
                        ModelAllCourseData modelAllCourseData = getDataForThisCourse(modelLiveClassesData, response.body().getData());

                        if (modelAllCourseData != null) {

                            setBundle(modelLiveClassesData);
                            setIntent(modelLiveClassesData);

                            // setBundle has just replaced the bundle, so the course record joins
                            // the fresh link, classId and class entries; getTimeRemaining then
                            // adds "time".
                            bundle.putSerializable("modelAllCourseData", modelAllCourseData);
                            getTimeRemaining(modelLiveClassesData.getId());
                            // Returning here skips the stopProgressBar below, because
                            // setFragmentTransaction stops the bar once the time reply arrives.
                            return;
                        }
                    }
                    liveClassesFragment.stopProgressBar();
                }

                @Override
                public void onFailure(Call<ModelAllCourseResponse> call, Throwable t) {
                    liveClassesFragment.stopProgressBar();
                    Toast.makeText(fragmentActivity, R.string.no_internet_try_again, Toast.LENGTH_SHORT).show();
                }
            });
        }

    }

    /**
     * Requests the remaining watch time for one class, with "-1" as the third argument and the
     * user id in two positions.
     */
    private void getTimeRemaining(String classId) {

        if (AppUtil.isNetworkAvailable(fragmentActivity.getApplicationContext())) {

            Call<ModelTimeRemainingLiveClassResponse> call = RetrofitClient.getInstance().getApi().
                    getTimeRemainingLiveClass(loginManager.gettoken(), loginManager.getuserid(), "-1", loginManager.getuserid(), classId);

            call.enqueue(new Callback<ModelTimeRemainingLiveClassResponse>() {
                @Override
                public void onResponse(Call<ModelTimeRemainingLiveClassResponse> call, Response<ModelTimeRemainingLiveClassResponse> response) {

                    Log.e(TAG, String.valueOf(response.body()));

                    // Uses the first record's time, so a value of "120" becomes 120. An
                    // unsuccessful response, a null body or an empty list uses 300 instead. A time
                    // that is not an integer makes parseInt throw NumberFormatException inside
                    // this callback.
                    if (response.isSuccessful() && response.body() != null && response.body().getData().size() >= 1) {
                        bundle.putInt("time", Integer.parseInt(response.body().getData().get(0).getTime()));
                        setFragmentTransaction(false);
                    } else {
                        bundle.putInt("time", Integer.parseInt("300"));
                        setFragmentTransaction(false);
                    }
                }

                @Override
                public void onFailure(Call<ModelTimeRemainingLiveClassResponse> call, Throwable t) {
                    // A failed request falls back to 300 as well.
                    bundle.putInt("time", Integer.parseInt("300"));
                    setFragmentTransaction(false);
                }
            });
        }

    }

    /**
     * false replaces the screen with the unpaid fragment built from the bundle; true starts the
     * player activity from the prepared intent.
     */
    private void setFragmentTransaction(boolean isCoursePurchased) {

        if (!isCoursePurchased) {
            FragmentTransaction fragmentTransaction = fragmentActivity.getSupportFragmentManager().beginTransaction();
            FragmentLiveClassYoutubeUnpaid fragmentLiveClassYoutubeUnpaid = new FragmentLiveClassYoutubeUnpaid();
            fragmentLiveClassYoutubeUnpaid.setArguments(bundle);
            fragmentTransaction.replace(R.id.frameContainer, fragmentLiveClassYoutubeUnpaid);
            // Putting the replacement on the back stack makes back navigation return to the live
            // class list.
            fragmentTransaction.addToBackStack(null);
            liveClassesFragment.stopProgressBar();
            // The reply may come after the screen saved its state.
            fragmentTransaction.commitAllowingStateLoss();
        } else {
            liveClassesFragment.stopProgressBar();
            fragmentActivity.startActivity(intent);
        }
    }

    /**
     * Scans the purchased courses in order and returns true on the first id equal to course_id; an
     * empty list returns false.
     */
    private boolean courseCompare(String course_id, ArrayList<ModelPurchasedCourseData> modelPurchasedCourseDataArrayList) {

        for (ModelPurchasedCourseData modelPurchasedCourseData: modelPurchasedCourseDataArrayList) {
            if (modelPurchasedCourseData.getId().equals(course_id)) {
                return true;
            }
        }

        return false;
    }

    private void setBundle(ModelLiveClassesData modelLiveClassesData) {

        bundle = new Bundle();
        bundle.putString("link", modelLiveClassesData.getFile_link());
        // The class id is stored as an int here, so a non-numeric id throws NumberFormatException.
        // setIntent sends the same id as a string.
        bundle.putInt("classId", Integer.parseInt(modelLiveClassesData.getId()));
        bundle.putSerializable("modelLiveClassesData", modelLiveClassesData);
    }

    private void setIntent(ModelLiveClassesData modelLiveClassesData) {

        // "link" and "url" both carry the file link, and the title joins title and exam with " |
        // ", as in "Algebra | Finals".
        intent.putExtra("link", modelLiveClassesData.getFile_link());
        intent.putExtra("title",modelLiveClassesData.getTitle() + " | " + modelLiveClassesData.getExam());
        intent.putExtra("url",modelLiveClassesData.getFile_link());
        intent.putExtra("classid",modelLiveClassesData.getId());

    }

    /**
     * Returns the first course whose id equals the class's course id, or null when none does; the
     * caller then stops the progress bar without opening anything.
     */
    private ModelAllCourseData getDataForThisCourse(ModelLiveClassesData modelLiveClassesData, ArrayList<ModelAllCourseData> modelAllCourseDataArrayList) {

        String course_id = modelLiveClassesData.getCourse_id();

        for (ModelAllCourseData modelAllCourseData: modelAllCourseDataArrayList) {

            if (modelAllCourseData.getId().equals(course_id)) {
                return modelAllCourseData;
            }
        }

        return null;
    }
}
