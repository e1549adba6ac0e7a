package com.tornevo.core.retrofit;

import androidx.core.content.ContextCompat;

import com.tornevo.core.Appx;
import com.tornevo.core.R;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * One Retrofit client for the app's backend. Callbacks run on the main thread.
 */
public class RetrofitClient {

    private static RetrofitClient instance;
    private final Api api;

    private RetrofitClient() {
        api = new Retrofit.Builder()
                .baseUrl(Appx.getContext().getString(R.string.base_url))
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(ContextCompat.getMainExecutor(Appx.getContext()))
                .build()
                .create(Api.class);
    }

    public static synchronized RetrofitClient getInstance() {
        if (instance == null)
            instance = new RetrofitClient();
        return instance;
    }

    public Api getApi() {
        return api;
    }
}
