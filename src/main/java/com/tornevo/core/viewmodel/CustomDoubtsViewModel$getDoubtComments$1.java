package com.tornevo.core.viewmodel;

import com.tornevo.core.model.DoubtCommentResponseModel;

import listeners.DoubtsListener;

import u6.M_2;

/**
 * Callback for getDoubtComments. Only a failed call reports an error (500). A response failing the
 * check on response.a is dropped, and the listener receives nothing.
 */
public final class CustomDoubtsViewModel$getDoubtComments$1 implements u6.f_2<DoubtCommentResponseModel> {

    final CustomDoubtsViewModel viewModel;
    final DoubtsListener listener;

    public CustomDoubtsViewModel$getDoubtComments$1(DoubtsListener listener, CustomDoubtsViewModel viewModel) {
        this.listener = listener;
        this.viewModel = viewModel;
    }

    @Override
    public void onResponse(u6.c_2<DoubtCommentResponseModel> call, M_2<DoubtCommentResponseModel> response) {

        if (response.a.c()) {
            DoubtsListener doubtsListener = listener;
            DoubtCommentResponseModel body = response.b;
            doubtsListener.setDoubtComments(body.getData());
        }
    }

    @Override
    public void onFailure(u6.c_2<DoubtCommentResponseModel> call, Throwable t) {
        viewModel.handleError(listener, 500);
    }
}
