/*
 * Loads the signed-in user's notes over Retrofit, sending the user id and token as headers. Only a
 * non-empty list reaches NoteListListener. Every other outcome becomes a string-resource message
 * on NoteListener. Nothing is cached, so each call asks the server again.
 */
package com.tornevo.core.viewmodel;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;

import com.tornevo.core.Appx;
import com.tornevo.core.R;
import com.tornevo.core.communication.StudyMaterialResponse;
import com.tornevo.core.listener.NoteListListener;
import com.tornevo.core.listener.NoteListener;
import com.tornevo.core.retrofit.RetrofitClient;
import com.tornevo.core.utils.LoginManager;
import com.tornevo.core.utils.NetworkCheck;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NoteViewModel extends ViewModel {

    /**
     * Loads the signed-in user's notes of a category (empty: every category) into the list; when
     * none come, the host is told why.
     */
    public void getNotes(NoteListListener noteListListener, NoteListener noteListener, String category) {
        // When offline, the method returns before any request, and noteListListener hears nothing
        // on this path.
        if (!NetworkCheck.isConnect(Appx.getContext())) {
            noteListener.showMessage(R.string.no_internet_);
            return;
        }
        LoginManager loginManager = new LoginManager(Appx.getContext());
        // The headers are built on every call, so the current id and token are sent each time.
        Map<String, String> headers = new HashMap<>();
        headers.put("User-ID", loginManager.getuserid());
        headers.put("Authorization", loginManager.gettoken());
        RetrofitClient.getInstance().getApi().getNotes(headers, category).enqueue(new Callback<StudyMaterialResponse>() {
            @Override
            public void onResponse(@NonNull Call<StudyMaterialResponse> call, @NonNull Response<StudyMaterialResponse> response) {
                // Retrofit gives a null body for HTTP errors, so those errors share the
                // no-response message.
                if (!response.isSuccessful() || response.body() == null) {
                    noteListener.showMessage(R.string.no_response_from_server);
                } else if (response.body().getData() == null || response.body().getData().isEmpty()) {
                    noteListener.showMessage(R.string.no_data_available);
                } else {
                    noteListListener.setNotes(response.body().getData());
                }
            }

            @Override
            public void onFailure(@NonNull Call<StudyMaterialResponse> call, @NonNull Throwable t) {
                // This covers network failures such as a timeout, as opposed to an error reply
                // from the server.
                noteListener.showMessage(R.string.server_not_responding);
            }
        });
    }
}
