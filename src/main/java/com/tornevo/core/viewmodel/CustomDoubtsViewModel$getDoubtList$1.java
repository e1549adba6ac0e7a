/*
 * Delivers a user's doubts for one course to the listener when the list fetch returns. No wait
 * dialog is shown or dismissed anywhere along this path.
 */
package com.tornevo.core.viewmodel;

import com.tornevo.core.model.DoubtListResponseModel;

import listeners.DoubtsListener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Callback for getDoubtList. A failed call reports 500, and an unsuccessful response reports
 * its code.
 */
public final class CustomDoubtsViewModel$getDoubtList$1 implements Callback<DoubtListResponseModel> {

    final CustomDoubtsViewModel viewModel;
    final DoubtsListener listener;

    public CustomDoubtsViewModel$getDoubtList$1(DoubtsListener listener, CustomDoubtsViewModel viewModel) {
        this.listener = listener;
        this.viewModel = viewModel;
    }

    @Override
    public void onResponse(Call<DoubtListResponseModel> call, Response<DoubtListResponseModel> response) {
        // A 2xx status is the only case that reads the body; for example, a 404 goes to
        // handleError as 404.
        if (response.raw().isSuccessful()) {
            DoubtListResponseModel body = response.body();
            // The response's data is passed on unchanged.
            listener.setDoubtList(body.getData());
        } else {
            viewModel.handleError(listener, response.raw().code());
        }
    }

    @Override
    public void onFailure(Call<DoubtListResponseModel> call, Throwable t) {
        viewModel.handleError(listener, 500);
    }
}
