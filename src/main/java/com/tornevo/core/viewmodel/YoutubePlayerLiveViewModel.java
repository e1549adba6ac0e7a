package com.tornevo.core.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.tornevo.core.Appx;
import com.tornevo.core.firebase.FireBaseDatabaseManager;
import com.tornevo.core.model.LiveUserModel;

import java.util.List;

public class YoutubePlayerLiveViewModel extends ViewModel {

    /**
     * Nothing is cached here. Each call asks FireBaseDatabaseManager for that video's comments.
     */
    public LiveData<List<LiveUserModel>> getLiveData(String videoId, String userId) {
        return FireBaseDatabaseManager.getInstance(Appx.getContext())
                .getClassAllComments(videoId, userId);
    }

}
