package com.tornevo.core.viewmodel;

import com.tornevo.core.model.S3GenerationResponce;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import listeners.DoubtsListener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class CustomDoubtsViewModel$uploadAudioByApi$1 implements Callback<S3GenerationResponce> {

    final CustomDoubtsViewModel viewModel;
    final DoubtsListener listener;
    final File file;

    public CustomDoubtsViewModel$uploadAudioByApi$1(
            CustomDoubtsViewModel viewModel,
            File file,
            DoubtsListener listener
    ) {
        this.viewModel = viewModel;
        this.file = file;
        this.listener = listener;
    }

    @Override
    public void onResponse(Call<S3GenerationResponce> call, Response<S3GenerationResponce> response) {
        // The upload runs synchronously, so it is moved off the callback thread. The executor's
        // thread ends once the upload is done.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(
                () -> dispatchResponse(
                        response,
                        viewModel,
                        file,
                        listener
                )
        );
        executor.shutdown();
    }

    @Override
    public void onFailure(Call<S3GenerationResponce> call, Throwable t) {
        // On failure only the dialog is dismissed, and no error call reaches the listener.
        listener.dismissPleaseWaitDialog();
    }

    /**
     * This proceeds only when the response is successful and its code is below 300. Otherwise the
     * code goes to handleErrorAuth. A null body ends here without calling the listener.
     */
    public static void dispatchResponse(Response response, CustomDoubtsViewModel viewModel, File file, DoubtsListener listener) {
        okhttp3.Response rawResponse = response.raw();

        if (rawResponse.isSuccessful() && rawResponse.code() < 300) {
            S3GenerationResponce responseModel = (S3GenerationResponce) response.body();

            if (responseModel != null) {
                String urlS3 = responseModel.getData().getPresignedUrl();

                String liveUrl = ((S3GenerationResponce) response.body()).getData().getActualUrl();
                viewModel.uploadFile(urlS3, file, liveUrl, "audio/*", listener);
            }

        } else {
            viewModel.handleErrorAuth(listener, rawResponse.code());
        }
    }
}
