package com.tornevo.core.retrofit;

import com.tornevo.core.R;

/**
 * Retrofit client for the YouTube Data API. Callbacks run on the main thread.
 */
public class RetrofitYoutube {

    private static RetrofitYoutube instance;
    private final YoutubeApi api;

    private RetrofitYoutube() {
        api = RetrofitClient.create(R.string.youtube_api_url, YoutubeApi.class);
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
