/*
 * Reports the result of the add-comment request to the listener, matching the add-doubt callback
 * except for the flag it passes. The wait dialog, which addNewDoubtComment always shows, is
 * dismissed on every outcome before anything else is reported. Non-2xx responses pass their status
 * to handleError, and transport failures pass 500.
 */
package com.tornevo.core.viewmodel;

import com.tornevo.core.model.CustomResponse;

import listeners.DoubtsListener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class CustomDoubtsViewModel$addNewDoubtComment$1 implements Callback<CustomResponse> {

    final CustomDoubtsViewModel viewModel;
    final DoubtsListener listener;

    public CustomDoubtsViewModel$addNewDoubtComment$1(DoubtsListener listener, CustomDoubtsViewModel viewModel) {
        this.listener = listener;
        this.viewModel = viewModel;
    }

    @Override
    public void onResponse(Call<CustomResponse> call, Response<CustomResponse> response) {
        listener.dismissPleaseWaitDialog();
        okhttp3.Response rawResponse = response.raw();

        if (rawResponse.isSuccessful()) {
            // true marks an added comment rather than a doubt.
            listener.doubtAddedSuccessfully(true);
        } else {
            viewModel.handleError(listener, rawResponse.code());
        }
    }

    @Override
    public void onFailure(Call<CustomResponse> call, Throwable t) {
        listener.dismissPleaseWaitDialog();
        viewModel.handleError(listener, 500);
    }
}
