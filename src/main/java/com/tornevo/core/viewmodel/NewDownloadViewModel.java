/*
 * Keeps download records as JSON lists in the app's preferences, one list per key that the caller
 * passes in. Each change reads the whole list, edits it in memory and writes it back through
 * saveList, so nothing is held between calls and separate instances see the same data. Entries are
 * matched by download link. A single pending video download model sits under its own key and is
 * set, read and cleared through that key.
 */
package com.tornevo.core.viewmodel;

import android.content.SharedPreferences;

import androidx.lifecycle.ViewModel;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tornevo.core.Appx;
import com.tornevo.core.model.NewDownloadModel;
import com.tornevo.core.utils.AppUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's download lists, kept as JSON in its preferences under a list's key
 * ("VIDEO_DOWNLOAD_LIST", "PDF_DOWNLOAD_LIST"), and the video download that a screen asked for and
 * the downloads screen has not taken yet.
 */
public class NewDownloadViewModel extends ViewModel {

    private static final String LATEST_VIDEO_DOWNLOAD_MODEL = "LATEST_VIDEO_DOWNLOAD_MODEL";

    private final Gson gson = new Gson();

    /**
     * Looked up on each call instead of being kept in a field.
     */
    private static SharedPreferences preferences() {
        return AppUtil.getAppPreferences(Appx.getContext());
    }

    public List<NewDownloadModel> getNewDownloadModelList(String key) {
        // The anonymous TypeToken subclass keeps the element type, so Gson builds NewDownloadModel
        // items rather than maps.
        List<NewDownloadModel> list = gson.fromJson(preferences().getString(key, null), new TypeToken<List<NewDownloadModel>>() {
        }.getType());
        // A missing key makes getString return null and Gson return null, so callers get an empty
        // list instead of null.
        return list == null ? new ArrayList<>() : list;
    }

    private void saveList(List<NewDownloadModel> list, String key) {
        preferences().edit().putString(key, gson.toJson(list)).apply();
    }

    public NewDownloadModel getNewDownloadModelByUrl(String url, String key) {
        for (NewDownloadModel model : getNewDownloadModelList(key)) {
            // The first match wins. Every stored entry needs a non-null download link for this
            // equals call.
            if (model.getDownloadLink().equals(url)) {
                return model;
            }
        }
        return null;
    }

    public boolean isDownloadAlreadyPresent(String url, String key) {
        return getNewDownloadModelByUrl(url, key) != null;
    }

    public void addToDownloadList(NewDownloadModel model, String key) {
        List<NewDownloadModel> list = getNewDownloadModelList(key);
        // Appends without checking the link. isDownloadAlreadyPresent is the separate check for
        // that.
        list.add(model);
        saveList(list, key);
    }

    public void deleteFileFromDownloadList(String url, String key) {
        List<NewDownloadModel> list = getNewDownloadModelList(key);
        // Removes every entry with that link, so duplicates go too.
        list.removeIf(model -> model.getDownloadLink().equals(url));
        saveList(list, key);
    }

    /** Marks the entry's file as encrypted. */
    public void setEncryptFile(String url, String key) {
        List<NewDownloadModel> list = getNewDownloadModelList(key);
        for (NewDownloadModel model : list) {
            if (model.getDownloadLink().equals(url)) {
                // Every entry with the link is marked, and the flag is stored as the string "1".
                model.setEncryption("1");
            }
        }
        saveList(list, key);
    }

    public NewDownloadModel getLatestVideoDownloadModel() {
        return gson.fromJson(preferences().getString(LATEST_VIDEO_DOWNLOAD_MODEL, null), NewDownloadModel.class);
    }

    /** null clears it. */
    public void setLatestVideoDownloadModel(NewDownloadModel model) {
        // Passing null to putString removes the key, after which getLatestVideoDownloadModel
        // returns null.
        preferences().edit().putString(LATEST_VIDEO_DOWNLOAD_MODEL, model == null ? null : gson.toJson(model)).apply();
    }
}
