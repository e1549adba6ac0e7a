package com.tornevo.core.viewmodel;

import com.tornevo.core.model.CustomResponse;

import listeners.DoubtsListener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Callback for removeDoubtComment. doubtDeletedSuccessfully(true) marks a comment, versus false
 * for doubts. An unsuccessful response passes its code to handleError, and a failed call passes 500.
 */
public final class CustomDoubtsViewModel$removeDoubtComment$1 implements Callback<CustomResponse> {

    final CustomDoubtsViewModel viewModel;
    final DoubtsListener listener;

    public CustomDoubtsViewModel$removeDoubtComment$1(DoubtsListener listener, CustomDoubtsViewModel viewModel) {
        this.listener = listener;
        this.viewModel = viewModel;
    }

    @Override
    public void onResponse(Call<CustomResponse> call, Response<CustomResponse> response) {
        final okhttp3.Response rawResponse = response.raw();

        if (rawResponse.isSuccessful()) {
            listener.doubtDeletedSuccessfully(true);
        } else {
            viewModel.handleError(listener, rawResponse.code());
        }
    }

    @Override
    public void onFailure(Call<CustomResponse> call, Throwable t) {
        viewModel.handleError(listener, 500);
    }
}
