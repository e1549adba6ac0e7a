package com.tornevo.core.viewmodel;

import com.tornevo.core.model.CustomResponse;

import listeners.DoubtsListener;

import u6.M_2;

import y5.B_2;

/**
 * Callback for removeDoubt. doubtDeletedSuccessfully(false) marks a doubt, versus true for
 * comments. An unsuccessful response passes d to handleError, and a failed call passes 500.
 */
public final class CustomDoubtsViewModel$removeDoubt$1 implements u6.f_2<CustomResponse> {

    final CustomDoubtsViewModel viewModel;
    final DoubtsListener listener;

    public CustomDoubtsViewModel$removeDoubt$1(DoubtsListener listener, CustomDoubtsViewModel viewModel) {
        this.listener = listener;
        this.viewModel = viewModel;
    }

    @Override
    public void onResponse(u6.c_2<CustomResponse> call, M_2<CustomResponse> response) {
        B_2 rawResponse = response.a;
        if (rawResponse.c()) {
            listener.doubtDeletedSuccessfully(false);
        } else {
            viewModel.handleError(listener, rawResponse.d);
        }
    }

    @Override
    public void onFailure(u6.c_2<CustomResponse> call, Throwable t) {
        viewModel.handleError(listener, 500);
    }
}
