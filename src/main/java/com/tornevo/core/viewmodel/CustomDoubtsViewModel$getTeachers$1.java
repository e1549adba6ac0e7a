package com.tornevo.core.viewmodel;

import com.tornevo.core.model.TeacherCourseResponseModel;

import listeners.DoubtsListener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class CustomDoubtsViewModel$getTeachers$1 implements Callback<TeacherCourseResponseModel> {

    final CustomDoubtsViewModel viewModel;
    final DoubtsListener listener;

    public CustomDoubtsViewModel$getTeachers$1(DoubtsListener listener, CustomDoubtsViewModel viewModel) {
        this.listener = listener;
        this.viewModel = viewModel;
    }

    @Override
    public void onResponse(Call<TeacherCourseResponseModel> call, Response<TeacherCourseResponseModel> response) {
        okhttp3.Response rawResponse = response.raw();
        // Data is delivered only when the response is successful and its code is below 300. Any
        // other response is dropped silently, and only a failed call reports 500.
        if (rawResponse.isSuccessful() && rawResponse.code() < 300) {
            TeacherCourseResponseModel body = response.body();
            listener.setTeachers(body.getData());
        }
    }

    @Override
    public void onFailure(Call<TeacherCourseResponseModel> call, Throwable t) {
        viewModel.handleError(listener, 500);
    }
}
