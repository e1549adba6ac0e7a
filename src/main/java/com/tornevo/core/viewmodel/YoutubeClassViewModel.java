/*
 * Fetches the live and upcoming video entries for an exam id and passes the resulting list to a
 * YoutubeClassListener. The constructor builds the Api and reads the stored user id and token once
 * through its own LoginManager. It puts both into a headers map that every request reuses.
 */
package com.tornevo.core.viewmodel;

import android.app.Application;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import com.tornevo.core.listener.YoutubeClassListener;
import com.tornevo.core.model.YoutubeLiveAndUpcomingResponseModel;
import com.tornevo.core.retrofit.Api;
import com.tornevo.core.retrofit.RetrofitClient;
import com.tornevo.core.utils.AppUtil;
import com.tornevo.core.utils.LoginManager;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class YoutubeClassViewModel extends AndroidViewModel {

    private static final String TAG = "YoutubeClassViewModel";

    private Api api;
    private SharedPreferences sharedpreferences;
    private SharedPreferences.Editor editor;
    private Type type;

    private LoginManager loginManager;

    private Map<String, String> headers;
    private Map<String, String> params;

    public YoutubeClassViewModel(@NonNull Application application) {
        super(application);

        api = RetrofitClient.getInstance().getApi();
        sharedpreferences = AppUtil.getAppPreferences(getApplication());
        editor = sharedpreferences.edit();

        // A fresh LoginManager rather than getInstance; it reads the same default preferences, so
        // the stored values are the same.
        loginManager = new LoginManager(getApplication());
        headers = new HashMap<>();
        params = new HashMap<>();

        // Read once at construction: an unset user gives "-1" and "NA", and values saved after
        // this point are not picked up by this instance.
        headers.put("User-ID",loginManager.getuserid());
        headers.put("Authorization",loginManager.gettoken());
    }

    /**
     * params is one map kept across calls, so each call overwrites start and examid. A failure or
     * an unsuccessful response gives the listener an empty list.
     */
    public void getLiveAndUpcomingVideos(String examId, YoutubeClassListener listener){
        params.put("start","-1");
        params.put("examid",examId);
        api.getYoutubeClassLiveAndUpcomingVideos(headers,params).enqueue(new Callback<YoutubeLiveAndUpcomingResponseModel>() {
            @Override
            public void onResponse(Call<YoutubeLiveAndUpcomingResponseModel> call, Response<YoutubeLiveAndUpcomingResponseModel> response) {
                // A 2xx reply hands the body's data list to the listener unchanged.
                if (response.isSuccessful()){
                    listener.setData(response.body().getData());
                } else {
                    listener.setData(new ArrayList<>());
                }
            }

            @Override
            public void onFailure(Call<YoutubeLiveAndUpcomingResponseModel> call, Throwable t) {
                Log.e(TAG, "onFailure: "+t.getLocalizedMessage() );
                listener.setData(new ArrayList<>());
            }
        });
    }
}
