package com.tornevo.core.viewmodel;

import com.tornevo.core.model.CustomResponse;

import listeners.DoubtsListener;

import u6.M_2;

import y5.B_2;

/**
 * Callback for removeDoubtComment. doubtDeletedSuccessfully(true) marks a comment, versus false
 * for doubts. An unsuccessful response passes d to handleError, and a failed call passes 500.
 */
public final class CustomDoubtsViewModel$removeDoubtComment$1 implements u6.f_2<CustomResponse> {

    final CustomDoubtsViewModel viewModel;
    final DoubtsListener listener;

    public CustomDoubtsViewModel$removeDoubtComment$1(DoubtsListener listener, CustomDoubtsViewModel viewModel) {
        this.listener = listener;
        this.viewModel = viewModel;
    }

    @Override
    public void onResponse(u6.c_2<CustomResponse> call, M_2<CustomResponse> response) {
        final B_2 rawResponse = response.a;

        if (rawResponse.c()) {
            listener.doubtDeletedSuccessfully(true);
        } else {
            viewModel.handleError(listener, rawResponse.d);
        }
    }

    @Override
    public void onFailure(u6.c_2<CustomResponse> call, Throwable t) {
        viewModel.handleError(listener, 500);
    }
}
