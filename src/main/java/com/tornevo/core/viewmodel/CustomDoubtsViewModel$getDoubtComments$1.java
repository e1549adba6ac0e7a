/*
 * Delivers the comments of one doubt to the listener once the fetch finishes. Unlike the add
 * callbacks, it never touches the wait dialog, and getDoubtComments shows none either.
 */
package com.tornevo.core.viewmodel;

import com.tornevo.core.model.DoubtCommentResponseModel;

import listeners.DoubtsListener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Callback for getDoubtComments. A failed call reports 500, and an unsuccessful response reports
 * its code.
 */
public final class CustomDoubtsViewModel$getDoubtComments$1 implements Callback<DoubtCommentResponseModel> {

    final CustomDoubtsViewModel viewModel;
    final DoubtsListener listener;

    public CustomDoubtsViewModel$getDoubtComments$1(DoubtsListener listener, CustomDoubtsViewModel viewModel) {
        this.listener = listener;
        this.viewModel = viewModel;
    }

    @Override
    public void onResponse(Call<DoubtCommentResponseModel> call, Response<DoubtCommentResponseModel> response) {

        // isSuccessful holds for codes 200 to 299, and only then is the body read.
        if (response.raw().isSuccessful()) {
            DoubtCommentResponseModel body = response.body();
            // The listener gets the data list exactly as the server returned it, with no filtering
            // or sorting here.
            listener.setDoubtComments(body.getData());
        } else {
            viewModel.handleError(listener, response.raw().code());
        }
    }

    @Override
    public void onFailure(Call<DoubtCommentResponseModel> call, Throwable t) {
        viewModel.handleError(listener, 500);
    }
}
