/*
 * Reports the result of the add-doubt request to the listener. Both callbacks dismiss the wait
 * dialog first, whether or not addNewDoubt showed it. A response outside the 2xx range passes its
 * HTTP status to handleError, and a transport failure, which has no status, passes 500.
 */
package com.tornevo.core.viewmodel;

import com.tornevo.core.model.CustomResponse;

import listeners.DoubtsListener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class CustomDoubtsViewModel$addNewDoubt$1 implements Callback<CustomResponse> {

    final CustomDoubtsViewModel viewModel;
    final DoubtsListener listener;

    public CustomDoubtsViewModel$addNewDoubt$1(DoubtsListener listener, CustomDoubtsViewModel viewModel) {
        this.listener = listener;
        this.viewModel = viewModel;
    }

    @Override
    public void onResponse(Call<CustomResponse> call, Response<CustomResponse> response) {
        listener.dismissPleaseWaitDialog();
        okhttp3.Response rawResponse = response.raw();

        if (rawResponse.isSuccessful()) {
            // false marks an added doubt; the comment callback passes true for the same listener
            // method.
            listener.doubtAddedSuccessfully(false);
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
