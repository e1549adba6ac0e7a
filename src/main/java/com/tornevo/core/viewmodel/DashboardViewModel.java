package com.tornevo.core.viewmodel;

import android.app.Application;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import com.google.gson.JsonElement;
import com.tornevo.core.retrofit.RetrofitClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DashboardViewModel extends AndroidViewModel {

    private static final String TAG = "DashboardViewModel";

    public DashboardViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Reports a YouTube Data API key's quota to the server ("0": spent).
     */
    public void postYoutubeQuota(String apiKey, String quota) {
        RetrofitClient.getInstance().getApi().postYoutubeQuota(apiKey, quota).enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(@NonNull Call<JsonElement> call, @NonNull Response<JsonElement> response) {
                Log.i(TAG, "postYoutubeQuota: " + response.body());
            }

            @Override
            public void onFailure(@NonNull Call<JsonElement> call, @NonNull Throwable t) {
                Log.e(TAG, "postYoutubeQuota: " + t.getMessage());
            }
        });
    }
}
