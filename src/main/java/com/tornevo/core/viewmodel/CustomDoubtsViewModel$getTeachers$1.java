package com.tornevo.core.viewmodel;

import com.tornevo.core.model.TeacherCourseResponseModel;

import listeners.DoubtsListener;

import u6.M_2;

import y5.B_2;

public final class CustomDoubtsViewModel$getTeachers$1 implements u6.f_2<TeacherCourseResponseModel> {

    final CustomDoubtsViewModel viewModel;
    final DoubtsListener listener;

    public CustomDoubtsViewModel$getTeachers$1(DoubtsListener listener, CustomDoubtsViewModel viewModel) {
        this.listener = listener;
        this.viewModel = viewModel;
    }

    @Override
    public void onResponse(u6.c_2<TeacherCourseResponseModel> call, M_2<TeacherCourseResponseModel> response) {
        B_2 rawResponse = response.a;
        // Data is delivered only when the check on response.a passes and d is below 300. Any other
        // response is dropped silently, and only a failed call reports 500.
        if (rawResponse.c() && rawResponse.d < 300) {
            DoubtsListener doubtsListener = listener;
            TeacherCourseResponseModel body = response.b;
            doubtsListener.setTeachers(body.getData());
        }
    }

    @Override
    public void onFailure(u6.c_2<TeacherCourseResponseModel> call, Throwable t) {
        viewModel.handleError(listener, 500);
    }
}
