/*
 * Drives the doubts screen's network work and reports outcomes through a DoubtsListener. The
 * doubt, comment, exam and teacher methods check isOnline, then enqueue a Retrofit call whose
 * callback holds the listener and this view model, so results and errors route back through
 * handleError or handleErrorAuth; offline, they go straight to handleError with 1001. Audio
 * attachments take two steps: uploadAudioByApi asks for a presigned URL, its callback moves to a
 * worker thread and calls uploadFile, which PUTs the file and hands the actual URL to addDoubts.
 */
package com.tornevo.core.viewmodel;

import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.tornevo.core.model.AddDoubtCommentModel;
import com.tornevo.core.model.AddDoubtModel;
import com.tornevo.core.model.AllRecordModel;
import com.tornevo.core.model.DoubtExamResponseModel;
import com.tornevo.core.model.S3GenerationModel;
import com.tornevo.core.model.S3GenerationResponce;
import com.tornevo.core.utils.AppUtils;
import com.google.firebase.perf.network.FirebasePerfOkHttpClient;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;

import listeners.DoubtsListener;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class CustomDoubtsViewModel extends CustomViewModel {
    /**
     * Application context, held instead of an activity's so it stays valid for the view model's
     * whole life; it is used by the upload permission check, uriToFile and record saving.
     */
    private final Context appContext;

    public CustomDoubtsViewModel(Application application) {
        super(application);

        this.appContext = application.getApplicationContext();
    }

    /**
     * Sends a new doubt, and isCloudflare travels to the server as the string "1" or "0". The
     * callback dismisses the wait dialog even when this method skipped showing it.
     */
    public final void addNewDoubt(DoubtsListener listener, AddDoubtModel model, boolean isCloudflare) {
        if (this.isOnline()) {
            // The dialog is only shown here when there is no attachment
            if (AppUtils.isEmpty(model.getImageUrl()) && AppUtils.isEmpty(model.getAudio())) {
                listener.showPleaseWaitDialog();
            }
            this.getApi().addDoubt(model.getDoubt(), model.getExamId(), model.getUserId(),
                    model.getUserName(), model.getCourseId(), model.getTeacherId(),
                    model.getImageUrl(), model.getTeacherName(), model.getAudio(), isCloudflare ? "1" : "0")
                    .enqueue(new CustomDoubtsViewModel$addNewDoubt$1(listener, this));
        } else {
            // Offline, no request is made: handleError receives 1001 and no callback ever runs.
            this.handleError(listener, 1001);
        }
    }

    public final void addNewDoubtComment(DoubtsListener listener, AddDoubtCommentModel model) {
        if (this.isOnline()) {
            // Shown on every online call, unlike in addNewDoubt; the callback dismisses it on
            // every outcome.
            listener.showPleaseWaitDialog();
            this.getApi().addDoubtComment(model.getDoubtId(), model.getComment(),
                    model.getUserId(), model.getUserName(), model.getImageUrl(), model.getAudio())
                    .enqueue(new CustomDoubtsViewModel$addNewDoubtComment$1(listener, this));
        } else {
            this.handleError(listener, 1001);
        }
    }

    public final void getDoubtComments(DoubtsListener listener, String doubtId) {
        if (this.isOnline()) {
            this.getApi().getDoubtComments("-1", doubtId)
                    .enqueue(new CustomDoubtsViewModel$getDoubtComments$1(listener, this));
        } else {
            this.handleError(listener, 1001);
        }
    }

    public final void getDoubtExams(DoubtsListener listener) {
        if (this.isOnline()) {
            // On success the exam list is cached as JSON under "DOUBT_EXAMS" before the listener
            // gets it. An unsuccessful response is ignored without any error call.
            this.getApi().getDoubtExams("-1").enqueue(new Callback<DoubtExamResponseModel>() {
                @Override
                public void onResponse(Call<DoubtExamResponseModel> call, Response<DoubtExamResponseModel> response) {
                    if (response.raw().isSuccessful()) {
                        DoubtExamResponseModel body = response.body();
                        CustomDoubtsViewModel.this.getEditor()
                                .putString("DOUBT_EXAMS", new Gson().toJson(body.getData())).apply();
                        listener.setDoubtExams(body.getData());
                    }
                }
                @Override
                public void onFailure(Call<DoubtExamResponseModel> call, Throwable t) {
                    CustomDoubtsViewModel.this.handleError(listener, 500);
                }
            });
        } else {
            this.handleError(listener, 1001);
        }
    }

    public final void getDoubtList(DoubtsListener listener, String userId, String courseId) {
        if (this.isOnline()) {
            this.getApi().getDoubtList("-1", userId, courseId)
                    .enqueue(new CustomDoubtsViewModel$getDoubtList$1(listener, this));
        } else {
            this.handleError(listener, 1001);
        }
    }

    public final void getTeachers(DoubtsListener listener, int courseId, String itemType) {
        if (this.isOnline()) {
            // LinkedHashMap keeps insertion order, so courseid comes before item_type. For
            // courseId 12 and itemType "video", the map is {courseid=12, item_type=video}; for -1
            // it is just {courseid=-1}.
            Map<String, String> map = new LinkedHashMap<String, String>();
            map.put("courseid", String.valueOf(courseId));
            if (courseId != -1) {
                map.put("item_type", itemType);
            }
            this.getApi().getTeachers(map).enqueue(new CustomDoubtsViewModel$getTeachers$1(listener, this));
        } else {
            this.handleError(listener, 1001);
        }
    }

    public final Context getAppContext() {
        return this.appContext;
    }

    public final void removeDoubt(DoubtsListener listener, String doubtId) {
        if (this.isOnline()) {
            this.getApi().removeDoubt(doubtId).enqueue(new CustomDoubtsViewModel$removeDoubt$1(listener, this));
        } else {
            this.handleError(listener, 1001);
        }
    }

    public final void removeDoubtComment(DoubtsListener listener, String commentId) {
        if (this.isOnline()) {
            this.getApi().removeDoubtComment(commentId)
                    .enqueue(new CustomDoubtsViewModel$removeDoubtComment$1(listener, this));
        } else {
            this.handleError(listener, 1001);
        }
    }

    public final void setSelectedRecordVideo(AllRecordModel model) {
        // Serializes the record with Gson and passes the JSON string, with the application
        // context, to AppUtils.saveSelectedRecordVideo.
        AppUtils.saveSelectedRecordVideo(this.appContext, new Gson().toJson(model));
    }

    public final void uploadAudio(DoubtsListener listener, String courseId, InputStream inStream) {
        listener.showPleaseWaitDialog();

        if (!AppUtils.isEmpty(courseId) && !"-1".equals(courseId)) {
            courseId = courseId.concat("/");
        }
    }

    /**
     * Starts the two-step audio upload: it shows the wait dialog, builds the object key, and
     * requests a presigned URL whose callback continues the work. The dialog is dismissed here
     * when uploads are not allowed, by the callback on a transport failure, or by uploadFile when
     * the PUT finishes.
     */
    public final void uploadAudioByApi(DoubtsListener listener, String courseId, Uri uri) {
        listener.showPleaseWaitDialog();

        // A real course id becomes a subfolder: "42" turns into "42/", which gives
        // "sample_institute/doubts/42/". An empty id or "-1" gives the bare
        // "sample_institute/doubts/" folder.
        if (!AppUtils.isEmpty(courseId) && !"-1".equals(courseId)) {
            courseId = courseId.concat("/");
        } else {
            courseId = "";
        }

        String folder = "sample_institute/doubts/" + courseId;

        // When uploads are not allowed, the method dismisses the dialog without requesting a
        // presigned URL.
        if (AppUtils.isUploadAllowed(this.appContext)) {
            // Names the file by the current time in milliseconds plus ".mp3", so uploads into one
            // folder get distinct keys unless two start in the same millisecond.
            String fileName = System.currentTimeMillis() + ".mp3";
            // This may be null (see uriToFile), and it is handed to the callback as is; the upload
            // then fails and reports a server error.
            File file = this.uriToFile(this.appContext, uri);
            S3GenerationModel model = new S3GenerationModel(
                    folder + fileName,
                    "https://storage-api.example/",
                    ""
            );

            Call<S3GenerationResponce> call;

            if (AppUtils.useTencentUpload()) {
                call = this.getApi().generatePresignedUrl("https://presign-api.example/post/generateTencentPresignedUrl", model);
            } else {
                call = this.getApi().generateS3PresignedUrl(model);
            }

            // The upload continues in the callback's dispatchResponse, which runs uploadFile off
            // the Retrofit callback thread.
            call.enqueue(new CustomDoubtsViewModel$uploadAudioByApi$1(this, file, listener));
        } else {
            listener.dismissPleaseWaitDialog();
        }
    }

    // Uploads the file with a PUT request to the presigned URL, then reports the public URL
    final void uploadFile(String url, File file, String liveUrl, String contentType, DoubtsListener listener) {
        try {
            OkHttpClient okHttpClient = new OkHttpClient.Builder().build();
            OkHttpClient.Builder totalBuilder = okHttpClient.newBuilder();
            RequestBody body = RequestBody.create((MediaType) null, file);
            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.url(url);
            requestBuilder.method("PUT", body);
            requestBuilder.addHeader("Content-Type", contentType);
            Request request = requestBuilder.build();

            try {
                // Looper.prepare gives the current worker thread a looper; if the thread already
                // had one, it throws, and the outer catch reports 500.
                Looper.prepare();
                // execute blocks until the PUT completes, so it has to run off the main thread;
                // the Firebase wrapper records the request while running it.
                int code = FirebasePerfOkHttpClient.execute(totalBuilder.build().newCall(request)).code();
                // Any status below 400 counts as success, including 3xx. For example, 200 reports
                // the live URL, and 403 goes to handleErrorAuth with 403.
                if (code >= 400) {
                    this.handleErrorAuth(listener, code);
                } else {
                    listener.dismissPleaseWaitDialog();
                    // addDoubts receives an empty first argument and the actual URL from the
                    // presign response, not the presigned upload URL.
                    listener.addDoubts("", liveUrl);
                }
            } catch (IOException e) {
                // The wrapped exception lands in the outer catch, which reports it as a server
                // error on the main thread.
                throw new RuntimeException(e);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Listener calls in this catch are posted to the main looper, because uploadFile runs
            // on the executor's worker thread when the upload callback calls it.
            new Handler(Looper.getMainLooper()).post(() -> {
                listener.dismissPleaseWaitDialog();
                this.handleError(listener, 500);
            });
        }
    }

    /**
     * Content URIs are resolved through the "_data" column and file URIs through their path. Other
     * schemes, a query with no row, or a provider with no "_data" column give null.
     */
    public final File uriToFile(Context context, Uri uri) {
        boolean equals = "content".equals(uri.getScheme());
        String path = null;
        if (!equals) {
            if ("file".equals(uri.getScheme())) {
                path = uri.getPath();
            }
        } else {
            String[] proj = new String[]{"_data"};
            Cursor cursor = null;

            try {
                cursor = context.getContentResolver().query(uri, proj, null, null, null);
                // getColumnIndex returns -1 when the provider lacks "_data", so this check keeps
                // getString from receiving a bad index.
                if (cursor != null && cursor.moveToFirst() && cursor.getColumnIndex("_data") >= 0) {
                    path = cursor.getString(cursor.getColumnIndex("_data"));
                }
            } finally {
                // The finally block closes the cursor even when query or getString throws; such an
                // exception still propagates to the caller.
                if (cursor != null) {
                    cursor.close();
                }

            }
        }

        return path != null ? new File(path) : null;
    }
}
