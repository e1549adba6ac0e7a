// Stand-in for Firebase Storage's UploadTask (see FirebaseStorage): copies on a background thread
// and calls its listeners on the main thread, progress after each block, then success or failure.
package com.google.firebase.storage;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.tornevo.core.Appx;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * In this stub UploadTask is not a Task, unlike Firebase's UploadTask, so only the three listener
 * methods below are available.
 */
public class UploadTask {

    private final List<OnSuccessListener<? super TaskSnapshot>> successListeners = new ArrayList<>();
    private final List<OnFailureListener> failureListeners = new ArrayList<>();
    private final List<OnProgressListener<? super TaskSnapshot>> progressListeners = new ArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());

    UploadTask(Uri uri, File target) {
        new Thread(() -> {
            try (InputStream in = Appx.getContext().getContentResolver().openInputStream(uri)) {
                long total = in.available();
                target.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(target)) {
                    byte[] buffer = new byte[8192];
                    long done = 0;
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                        done += n;
                        TaskSnapshot snapshot = new TaskSnapshot(done, Math.max(total, done));
                        main.post(() -> {
                            for (OnProgressListener<? super TaskSnapshot> l : progressListeners) {
                                l.onProgress(snapshot);
                            }
                        });
                    }
                    TaskSnapshot snapshot = new TaskSnapshot(done, done);
                    main.post(() -> {
                        for (OnSuccessListener<? super TaskSnapshot> l : successListeners) {
                            l.onSuccess(snapshot);
                        }
                    });
                }
            } catch (Exception e) {
                main.post(() -> {
                    for (OnFailureListener l : failureListeners) {
                        l.onFailure(e);
                    }
                });
            }
        }).start();
    }

    /**
     * In this stub a listener added after the copy has finished is never called, while a Firebase
     * task calls it at once with the result.
     */
    public UploadTask addOnSuccessListener(OnSuccessListener<? super TaskSnapshot> listener) {
        successListeners.add(listener);
        return this;
    }

    public UploadTask addOnFailureListener(OnFailureListener listener) {
        failureListeners.add(listener);
        return this;
    }

    public UploadTask addOnProgressListener(OnProgressListener<? super TaskSnapshot> listener) {
        progressListeners.add(listener);
        return this;
    }

    public class TaskSnapshot {
        private final long bytesTransferred;
        private final long totalByteCount;

        TaskSnapshot(long bytesTransferred, long totalByteCount) {
            this.bytesTransferred = bytesTransferred;
            this.totalByteCount = totalByteCount;
        }

        public long getBytesTransferred() {
            return bytesTransferred;
        }

        public long getTotalByteCount() {
            return totalByteCount;
        }
    }
}
