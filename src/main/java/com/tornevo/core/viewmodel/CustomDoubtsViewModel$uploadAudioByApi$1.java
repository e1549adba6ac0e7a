package com.tornevo.core.viewmodel;

import com.tornevo.core.model.S3GenerationResponce;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import listeners.DoubtsListener;

import u6.M_2;

import y5.B_2;

public final class CustomDoubtsViewModel$uploadAudioByApi$1 implements u6.f_2<S3GenerationResponce> {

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
    public void onResponse(u6.c_2<S3GenerationResponce> call, M_2<S3GenerationResponce> response) {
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
    public void onFailure(u6.c_2<S3GenerationResponce> call, Throwable t) {
        // On failure only the dialog is dismissed, and no error call reaches the listener.
        listener.dismissPleaseWaitDialog();
    }

    /**
     * This proceeds only when the check on response.a passes and d is below 300. Otherwise d goes
     * to handleErrorAuth. A null body ends here without calling the listener.
     */
    public static void dispatchResponse(M_2 response, CustomDoubtsViewModel viewModel, File file, DoubtsListener listener) {
        B_2 rawResponse = response.a;

        if (rawResponse.c() && rawResponse.d < 300) {
            S3GenerationResponce responseModel = (S3GenerationResponce) response.b;

            if (responseModel != null) {
                String urlS3 = responseModel.getData().getPresignedUrl();

                String liveUrl = ((S3GenerationResponce) response.b).getData().getActualUrl();
                viewModel.uploadFile(urlS3, file, liveUrl, "audio/*", listener);
            }

        } else {
            viewModel.handleErrorAuth(listener, rawResponse.d);
        }
    }
}
