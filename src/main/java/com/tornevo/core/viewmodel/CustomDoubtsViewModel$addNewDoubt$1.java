package com.tornevo.core.viewmodel;

import com.tornevo.core.model.CustomResponse;

import listeners.DoubtsListener;

import u6.M_2;

import y5.B_2;

/**
 * Callback for addNewDoubt. The wait dialog is dismissed before any branch runs.
 * doubtAddedSuccessfully(false) marks a new doubt, while the comment callback passes true.
 */
public final class CustomDoubtsViewModel$addNewDoubt$1 implements u6.f_2<CustomResponse> {

    final CustomDoubtsViewModel viewModel;
    final DoubtsListener listener;

    public CustomDoubtsViewModel$addNewDoubt$1(DoubtsListener listener, CustomDoubtsViewModel viewModel) {
        this.listener = listener;
        this.viewModel = viewModel;
    }

    @Override
    public void onResponse(u6.c_2<CustomResponse> call, M_2<CustomResponse> response) {
        listener.dismissPleaseWaitDialog();
        B_2 rawResponse = response.a;

        if (rawResponse.c()) {
            listener.doubtAddedSuccessfully(false);
        } else {
            viewModel.handleError(listener, rawResponse.d);
        }
    }

    @Override
    public void onFailure(u6.c_2<CustomResponse> call, Throwable t) {
        listener.dismissPleaseWaitDialog();
        viewModel.handleError(listener, 500);
    }
}
