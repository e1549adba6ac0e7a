package com.tornevo.core.viewmodel;

import com.tornevo.core.model.CustomResponse;

import listeners.DoubtsListener;

import u6.M_2;

import y5.B_2;

/**
 * Callback for addNewDoubtComment. The dialog is dismissed first on every path.
 * doubtAddedSuccessfully(true) marks a comment, while the doubt callback passes false.
 */
public final class CustomDoubtsViewModel$addNewDoubtComment$1 implements u6.f_2<CustomResponse> {

    final CustomDoubtsViewModel viewModel;
    final DoubtsListener listener;

    public CustomDoubtsViewModel$addNewDoubtComment$1(DoubtsListener listener, CustomDoubtsViewModel viewModel) {
        this.listener = listener;
        this.viewModel = viewModel;
    }

    @Override
    public void onResponse(u6.c_2<CustomResponse> call, M_2<CustomResponse> response) {
        listener.dismissPleaseWaitDialog();
        B_2 rawResponse = response.a;

        if (rawResponse.c()) {
            listener.doubtAddedSuccessfully(true);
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
