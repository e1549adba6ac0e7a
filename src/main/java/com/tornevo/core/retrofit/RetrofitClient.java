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
    /** The backend's address, as the base_url setting gives it. */
    public static String baseUrl;
    private final Api api;

    private RetrofitClient() {
        baseUrl = Appx.getContext().getString(R.string.base_url);
        api = create(R.string.base_url, Api.class);
    }

    /**
     * A Retrofit service at the address that the given setting holds, with Gson replies delivered
     * on the main thread.
     */
    static <T> T create(int baseUrlSetting, Class<T> service) {
        return new Retrofit.Builder()
                .baseUrl(Appx.getContext().getString(baseUrlSetting))
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(ContextCompat.getMainExecutor(Appx.getContext()))
                .build()
                .create(service);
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
