/*
 * Fetches one test's top scorers from the backend and gives them to a listener. The Retrofit call
 * sends the shared headers and runs asynchronously. When the response yields a body, its raw
 * "data" array is saved to app preferences and then parsed into items for setList. A null body or
 * a failed call gives setEmptyList instead.
 */
package com.tornevo.core.viewmodel;

import androidx.lifecycle.ViewModel;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.tornevo.core.Appx;
import com.tornevo.core.listener.TopScorerListener;
import com.tornevo.core.model.TopScorerItem;
import com.tornevo.core.retrofit.RetrofitClient;
import com.tornevo.core.utils.AppUtil;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A test's top scorers from the backend, also kept in preferences under TOP_SCORERS_LIST.
 */
public class TestViewModel extends ViewModel {

    public void fetchTopScorers(String testId, TopScorerListener listener) {
        // enqueue returns at once, and the reply comes later to exactly one of the two callbacks
        // below.
        RetrofitClient.getInstance().getApi().getTopScorers(TestSeriesViewModel.headers(), testId).enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                JsonObject body = TestSeriesViewModel.body(response);
                if (body == null) {
                    listener.setEmptyList();
                    return;
                }
                // The JSON text is stored before parsing, so the preference keeps the array
                // exactly as the server sent it.
                AppUtil.getAppPreferences(Appx.getContext()).edit().putString("TOP_SCORERS_LIST", body.get("data").toString()).apply();
                // The anonymous TypeToken subclass keeps the generic List<TopScorerItem> type at
                // runtime, which Gson needs to build TopScorerItem objects.
                listener.setList(new Gson().fromJson(body.get("data"), new TypeToken<List<TopScorerItem>>() {
                }.getType()));
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                // A failed call is reported the same way as an empty body, so the listener cannot
                // tell the two apart.
                listener.setEmptyList();
            }
        });
    }
}
