/*
 * Fetches one type of study material for the signed-in user over Retrofit and passes the result
 * straight to StudyMaterialListener, with nothing cached. Every failure, whether an HTTP error, a
 * missing body or a network failure, becomes noData(true).
 */
package com.tornevo.core.viewmodel;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;

import com.tornevo.core.Appx;
import com.tornevo.core.communication.StudyMaterialResponse;
import com.tornevo.core.listener.StudyMaterialListener;
import com.tornevo.core.retrofit.RetrofitClient;
import com.tornevo.core.utils.LoginManager;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StudyMaterialViewModel extends ViewModel {

    /**
     * Loads the signed-in user's study material of one type ("4": the syllabus). A list, even an
     * empty one, goes to setSyllabus; no answer from the server is noData(true).
     */
    public void getSyllabus(String type, StudyMaterialListener listener) {
        LoginManager loginManager = new LoginManager(Appx.getContext());
        // The user id and token are read afresh on every call.
        Map<String, String> headers = new HashMap<>();
        headers.put("User-ID", loginManager.getuserid());
        headers.put("Authorization", loginManager.gettoken());
        RetrofitClient.getInstance().getApi().getStudyMaterial(headers, type).enqueue(new Callback<StudyMaterialResponse>() {
            @Override
            public void onResponse(@NonNull Call<StudyMaterialResponse> call, @NonNull Response<StudyMaterialResponse> response) {
                if (response.isSuccessful() && response.body() != null) {
                    // getData() is passed on as it is, including null or an empty list.
                    listener.setSyllabus(response.body().getData());
                } else {
                    // Retrofit gives a null body for HTTP errors, so they land here together with
                    // successful replies that have no body.
                    listener.noData(true);
                }
            }

            @Override
            public void onFailure(@NonNull Call<StudyMaterialResponse> call, @NonNull Throwable t) {
                // A network failure gets the same signal as an error reply from the server.
                listener.noData(true);
            }
        });
    }
}
