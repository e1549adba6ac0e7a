/*
 * Fetches the app's settings from the server with load, which stores the reply's data object as
 * JSON text in the app preferences. getConfig parses that text into a new ConfigurationModel on
 * every call. Until some load has stored settings, getConfig returns null and the flag checks
 * return false. The folder type methods return fixed names that do not depend on the settings.
 */
package com.tornevo.core.config;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.tornevo.core.Appx;
import com.tornevo.core.model.ConfigurationModel;
import com.tornevo.core.retrofit.RetrofitClient;
import com.tornevo.core.utils.AppUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The app's settings from the server, kept in the app's preferences under CONFIGURATION_MODEL,
 * and the names of the content folder types.
 */
public class AppConfig {

    public static final AppConfig INSTANCE = new AppConfig();
    private static final String CONFIGURATION_MODEL = "CONFIGURATION_MODEL";

    /** Fetches the settings and keeps them for the screens that read them. */
    public static void load(Context context) {
        // The call is asynchronous: load returns at once, and screens that read settings before
        // the reply see what an earlier run stored, or nothing.
        RetrofitClient.getInstance().getApi().getConfiguration().enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(@NonNull Call<JsonElement> call, @NonNull Response<JsonElement> response) {
                // Only a successful reply whose body is a JSON object with a "data" key is stored.
                // For a body of {"data":{...}}, the inner object's text is saved. Any other reply
                // leaves the earlier settings in place.
                if (response.isSuccessful() && response.body() != null && response.body().isJsonObject()
                        && response.body().getAsJsonObject().has("data")) {
                    AppUtil.getAppPreferences(context).edit()
                            .putString(CONFIGURATION_MODEL, response.body().getAsJsonObject().get("data").toString()).apply();
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonElement> call, @NonNull Throwable t) {
                // A failure is only logged; nothing is stored, so earlier settings stay.
                Log.e("AppConfig", "load: " + t.getMessage());
            }
        });
    }

    public static boolean isConfigLoaded() {
        // Parses the stored text on each call; true once any settings have been stored.
        return getConfig() != null;
    }

    public static ConfigurationModel getConfig() {
        // Reads the preferences through Appx.getContext(), so callers pass no context. With
        // nothing stored, Gson gets null and returns null.
        return new Gson().fromJson(AppUtil.getAppPreferences(Appx.getContext()).getString(CONFIGURATION_MODEL, null),
                ConfigurationModel.class);
    }

    public static boolean isTestPassMandatory() {
        // Each check parses twice, once in isConfigLoaded and once in getConfig. Only the exact
        // string "1" turns the flag on; any other value, or no stored settings, reads as false.
        return isConfigLoaded() && "1".equals(getConfig().getTest_pass_mandatory());
    }

    /** Whether screens show their optional part (the quiz series' share row). */
    public static boolean isOptionalLayoutEnabled() {
        return isConfigLoaded() && "1".equals(getConfig().getOptional_layout());
    }

    /**
     * Fixed folder type names, independent of the loaded settings.
     */
    public static String getVideoFolderType() {
        return "video";
    }

    public static String getPdfFolderType() {
        return "pdf";
    }

    public static String getTestFolderType() {
        return "test";
    }

    public static String getNotesFolderType() {
        return "notes";
    }

    public static String getLiveFolderType() {
        return "live";
    }

    public static String getQuizFolderType() {
        return "quiz";
    }

    public static String getAudioFolderType() {
        return "audio";
    }

    public static String getCourseFolderType() {
        return "course";
    }
}
