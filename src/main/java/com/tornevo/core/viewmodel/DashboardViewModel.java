/*
 * Sends two requests to the server and keeps no state of its own. postYoutubeQuota only logs the
 * reply. updateToken sends the stored auth token, user id and Firebase messaging token, then
 * branches on the reply's JSON status. Status 200 stores a chat-blocked flag in the app's
 * preferences, 401 and 403 go back to the TokenListener, and every other status or a non-object
 * body changes nothing.
 */
package com.tornevo.core.viewmodel;

import android.app.Application;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tornevo.core.listener.TokenListener;
import com.tornevo.core.retrofit.RetrofitClient;
import com.tornevo.core.utils.AppUtil;
import com.tornevo.core.utils.LoginManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DashboardViewModel extends AndroidViewModel {

    private static final String TAG = "DashboardViewModel";
    /**
     * A package-private preferences key. It is true after a 200 reply with chat_blocked true, and
     * false when that field is false or absent.
     */
    static final String CHAT_BLOCKED = "CHAT_BLOCKED";

    public DashboardViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Reports a YouTube Data API key's quota to the server ("0": spent).
     */
    public void postYoutubeQuota(String apiKey, String quota) {
        // The reply is only logged, so the caller hears nothing back on success or failure.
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

    /**
     * Checks the session with the server and hands it the messaging token. 401: the session has
     * ended; 403: the server has something to tell, then the screen closes; 200 says whether the
     * user may chat.
     */
    public void updateToken(TokenListener listener) {
        LoginManager loginManager = new LoginManager(getApplication());
        RetrofitClient.getInstance().getApi().updateToken(loginManager.gettoken(), loginManager.getuserid(),
                loginManager.getFireBaseToken()).enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(@NonNull Call<JsonElement> call, @NonNull Response<JsonElement> response) {
                // Retrofit gives a null body for HTTP errors, so those replies stop here silently,
                // along with bodies that are not objects.
                if (response.body() == null || !response.body().isJsonObject()) {
                    return;
                }
                JsonObject body = response.body().getAsJsonObject();
                // A missing status reads as 0, which matches none of the branches below.
                int status = body.has("status") ? body.get("status").getAsInt() : 0;
                if (status == 200) {
                    // This is written on every 200 reply, so an earlier true is cleared when
                    // chat_blocked is false or missing.
                    AppUtil.getAppPreferences(getApplication()).edit().putBoolean(CHAT_BLOCKED,
                            body.has("chat_blocked") && body.get("chat_blocked").getAsBoolean()).apply();
                } else if (status == 401) {
                    listener.logout();
                } else if (status == 403) {
                    // title, message and type are read without has() checks, and the listener
                    // interprets type.
                    listener.showAlert(body.get("title").getAsString(), body.get("message").getAsString(),
                            body.get("type").getAsInt());
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonElement> call, @NonNull Throwable t) {
                // A network failure is only logged, and the listener is not called.
                Log.e(TAG, "updateToken: " + t.getMessage());
            }
        });
    }
}
