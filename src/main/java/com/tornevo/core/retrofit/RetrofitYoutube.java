package com.tornevo.core.retrofit;

import androidx.core.content.ContextCompat;

import com.tornevo.core.Appx;
import com.tornevo.core.R;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit client for the YouTube Data API. Callbacks run on the main thread.
 */
public class RetrofitYoutube {

    private static RetrofitYoutube instance;
    private final YoutubeApi api;

    private RetrofitYoutube() {
        api = new Retrofit.Builder()
                .baseUrl(Appx.getContext().getString(R.string.youtube_api_url))
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(ContextCompat.getMainExecutor(Appx.getContext()))
                .build()
                .create(YoutubeApi.class);
    }

    public static synchronized RetrofitYoutube getInstance() {
        if (instance == null)
            instance = new RetrofitYoutube();
        return instance;
    }

    public YoutubeApi getApi() {
        return api;
    }
}
