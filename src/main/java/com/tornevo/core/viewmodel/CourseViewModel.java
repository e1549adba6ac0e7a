package com.tornevo.core.viewmodel;

import android.app.Application;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import com.google.gson.JsonElement;
import com.tornevo.core.retrofit.RetrofitClient;
import com.tornevo.core.utils.AppUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Courses: fetches the course categories and caches them in the app's preferences.
 */
public class CourseViewModel extends AndroidViewModel {

    private final SharedPreferences sharedPreferences;

    public CourseViewModel(@NonNull Application application) {
        super(application);
        sharedPreferences = AppUtil.getAppPreferences(application);
    }

    public void fetchCategories() {
        RetrofitClient.getInstance().getApi().getCategories().enqueue(cacheAs("COURSE_CATEGORIES"));
    }

    public void fetchGoogleDriveCategories() {
        RetrofitClient.getInstance().getApi().getGoogleDriveCategories().enqueue(cacheAs("GOOGLE_DRIVE_CATEGORIES"));
    }

    private Callback<JsonElement> cacheAs(String key) {
        return new Callback<JsonElement>() {
            @Override
            public void onResponse(@NonNull Call<JsonElement> call, @NonNull Response<JsonElement> response) {
                if (response.isSuccessful() && response.body() != null) {
                    sharedPreferences.edit().putString(key, response.body().toString()).apply();
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonElement> call, @NonNull Throwable t) {
            }
        };
    }
}
