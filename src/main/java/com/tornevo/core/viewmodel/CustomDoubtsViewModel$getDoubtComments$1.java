package com.tornevo.core.viewmodel;

import com.tornevo.core.model.DoubtCommentResponseModel;

import listeners.DoubtsListener;

import u6.M_2;

/**
 * Callback for getDoubtComments. A failed call reports 500, and a response failing the check on
 * response.a reports its code d.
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
        } else {
            viewModel.handleError(listener, response.a.d);
        }
    }

    @Override
    public void onFailure(u6.c_2<DoubtCommentResponseModel> call, Throwable t) {
        viewModel.handleError(listener, 500);
    }
}
