/*
 * Fetches a course's special classes and reports the outcome through SpecialClassListener, with
 * nothing cached. Success sends loadingData(true) followed by the model. Every other outcome sends
 * loadingData(false) alone, including being offline, where no request is made.
 */
package com.tornevo.core.viewmodel;

import androidx.lifecycle.ViewModel;

import com.tornevo.core.Appx;
import com.tornevo.core.listener.SpecialClassListener;
import com.tornevo.core.model.UpcomingLiveModel;
import com.tornevo.core.retrofit.RetrofitClient;
import com.tornevo.core.utils.NetworkCheck;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The featured classes of a special course, live and upcoming, from the backend.
 */
public class SpecialClassViewModel extends ViewModel {

    public void getSpecialClassVideos(String courseId, SpecialClassListener listener) {
        if (!NetworkCheck.isConnect(Appx.getContext())) {
            // When offline, no request is sent and getSpecialClasses is never called.
            listener.loadingData(false);
            return;
        }
        RetrofitClient.getInstance().getApi().getSpecialClassVideos(courseId).enqueue(new Callback<UpcomingLiveModel>() {
            @Override
            public void onResponse(Call<UpcomingLiveModel> call, Response<UpcomingLiveModel> response) {
                if (response.isSuccessful() && response.body() != null) {
                    // This is the only place that sends true, and it always comes just before the
                    // model.
                    listener.loadingData(true);
                    listener.getSpecialClasses(response.body());
                } else {
                    // An HTTP error or a null body is treated the same as a network failure.
                    listener.loadingData(false);
                }
            }

            @Override
            public void onFailure(Call<UpcomingLiveModel> call, Throwable t) {
                listener.loadingData(false);
            }
        });
    }
}
