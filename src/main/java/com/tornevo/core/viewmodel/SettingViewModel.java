/*
 * Fetches the home settings and stores two parts of the reply as raw JSON strings in the app's
 * preferences. Only after that does it call setSlider and keysStored, so both read the values just
 * written. The pending request is kept in a field so that onCleared can cancel it.
 */
package com.tornevo.core.viewmodel;

import android.app.Application;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tornevo.core.listener.HomeListener;
import com.tornevo.core.retrofit.RetrofitClient;
import com.tornevo.core.utils.AppUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The home screen's settings from the server: the slider pages, kept under SLIDER_LIST, and the
 * YouTube Data API keys, kept under YOUTUBE_API_LIST.
 */
public class SettingViewModel extends AndroidViewModel {

    private static final String TAG = "SettingViewModel";
    /**
     * Holds only the latest request. A second fetch replaces it, and only that one is cancelled on
     * clear.
     */
    private Call<JsonElement> call;

    public SettingViewModel(@NonNull Application application) {
        super(application);
    }

    /** Stores both lists, then redraws the slider and hands the keys to their check. */
    public void fetchHomeSettings(HomeListener listener, Runnable keysStored) {
        call = RetrofitClient.getInstance().getApi().getHomeSettings();
        call.enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(@NonNull Call<JsonElement> call, @NonNull Response<JsonElement> response) {
                // A null or non-object body returns without running either callback.
                if (response.body() == null || !response.body().isJsonObject()) {
                    return;
                }
                JsonObject body = response.body().getAsJsonObject();
                // Both "slider" and "youtube_api" must be present, because body.get returns null
                // for a missing field. apply() updates memory at once, so the calls below see the
                // new strings.
                AppUtil.getAppPreferences(getApplication()).edit()
                        .putString("SLIDER_LIST", body.get("slider").toString())
                        .putString("YOUTUBE_API_LIST", body.get("youtube_api").toString()).apply();
                listener.setSlider();
                keysStored.run();
            }

            @Override
            public void onFailure(@NonNull Call<JsonElement> call, @NonNull Throwable t) {
                // Nothing is stored and neither callback runs.
                Log.e(TAG, "fetchHomeSettings: " + t.getMessage());
            }
        });
    }

    @Override
    protected void onCleared() {
        if (call != null) {
            // Retrofit reports a cancelled call through onFailure, which only logs, so no listener
            // runs after clearing.
            call.cancel();
        }
    }
}
