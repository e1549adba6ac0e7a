package com.tornevo.core.viewmodel;

import com.tornevo.core.model.DoubtListResponseModel;

import listeners.DoubtsListener;

import u6.M_2;

/**
 * Callback for getDoubtList. A failed call reports 500, and a response failing the check on
 * response.a reports its code d.
 */
public final class CustomDoubtsViewModel$getDoubtList$1 implements u6.f_2<DoubtListResponseModel> {

    final CustomDoubtsViewModel viewModel;
    final DoubtsListener listener;

    public CustomDoubtsViewModel$getDoubtList$1(DoubtsListener listener, CustomDoubtsViewModel viewModel) {
        this.listener = listener;
        this.viewModel = viewModel;
    }

    @Override
    public void onResponse(u6.c_2<DoubtListResponseModel> call, M_2<DoubtListResponseModel> response) {
        if (response.a.c()) {
            DoubtsListener doubtsListener = listener;
            DoubtListResponseModel body = response.b;
            doubtsListener.setDoubtList(body.getData());
        } else {
            viewModel.handleError(listener, response.a.d);
        }
    }

    @Override
    public void onFailure(u6.c_2<DoubtListResponseModel> call, Throwable t) {
        viewModel.handleError(listener, 500);
    }
}
