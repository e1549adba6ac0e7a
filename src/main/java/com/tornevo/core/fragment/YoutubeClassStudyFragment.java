/*
 * Reads examid from the fragment's arguments, fetches that exam's recorded classes, and lists
 * their titles. Tapping a row opens YoutubePlayerActivity with that class's file link and title.
 * One TextView serves as the list's empty view and carries the state: the no-internet text, an
 * error message, or the no-items text once a reply arrives.
 */
package com.tornevo.core.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.tornevo.core.R;
import com.tornevo.core.activity.YoutubePlayerActivity;
import com.tornevo.core.model.YoutubeClassModel;
import com.tornevo.core.model.YoutubeLiveAndUpcomingResponseModel;
import com.tornevo.core.retrofit.RetrofitClient;
import com.tornevo.core.utils.NetworkCheck;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The recorded YouTube classes of the exam id from its arguments; a tap plays one.
 */
public class YoutubeClassStudyFragment extends Fragment {

    private ListView recordedList;
    private TextView empty;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_youtube_class_study, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recordedList = view.findViewById(R.id.recorded_list);
        empty = view.findViewById(R.id.recorded_empty);
        // Set before any data arrives, so the empty text shows until the adapter has rows.
        recordedList.setEmptyView(empty);
        // When offline, no request is made and the empty view shows the no-internet text.
        if (!NetworkCheck.isConnect(getContext())) {
            empty.setText(R.string.no_internet_);
            return;
        }
        // The arguments must be present, since getArguments is used without a null check; the exam
        // id is read under the key examid.
        RetrofitClient.getInstance().getApi().getYoutubeClassRecordedVideos(getArguments().getString("examid"))
                .enqueue(new Callback<YoutubeLiveAndUpcomingResponseModel>() {
                    @Override
                    public void onResponse(Call<YoutubeLiveAndUpcomingResponseModel> call, Response<YoutubeLiveAndUpcomingResponseModel> response) {
                        // getContext is null once the fragment is detached, so late replies are
                        // dropped; an unsuccessful reply leaves the current empty text in place.
                        if (getContext() != null && response.isSuccessful() && response.body() != null) {
                            showClasses(response.body().getData());
                        }
                    }

                    @Override
                    public void onFailure(Call<YoutubeLiveAndUpcomingResponseModel> call, Throwable t) {
                        if (getContext() != null) {
                            // The shown text is the server_error string followed directly by the
                            // throwable's message.
                            empty.setText(getString(R.string.server_error) + t.getLocalizedMessage());
                        }
                    }
                });
    }

    private void showClasses(List<YoutubeClassModel> classes) {
        List<String> titles = new ArrayList<>();
        // Titles are added in the same order as the classes, so a row's position indexes straight
        // into classes.
        for (YoutubeClassModel model : classes) {
            titles.add(model.getTitle());
        }
        // Set only after a reply, so an empty list shows the no-items text.
        empty.setText(R.string.no_items);
        recordedList.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, titles));
        // The click reads the captured classes list by the tapped position.
        recordedList.setOnItemClickListener((parent, view, position, id) -> startActivity(new Intent(getContext(), YoutubePlayerActivity.class)
                .putExtra("url", classes.get(position).getFile_link())
                .putExtra("title", classes.get(position).getTitle())));
    }
}
