// Stand-in for Firebase Storage's StorageReference (see FirebaseStorage).
package com.google.firebase.storage;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.FileNotFoundException;

public class StorageReference {

    private final String path;

    StorageReference(String path) {
        this.path = path;
    }

    public StorageReference child(String pathString) {
        return new StorageReference(path + "/" + pathString.replaceAll("^/+|/+$", ""));
    }

    public String getPath() {
        return path.isEmpty() ? "/" : path;
    }

    /** The stored file's address, or a failed task when nothing is stored here. */
    public Task<Uri> getDownloadUrl() {
        File file = FirebaseStorage.file(path);
        return file.isFile() ? Tasks.forResult(Uri.fromFile(file)) : Tasks.forException(new FileNotFoundException(getPath()));
    }

    /** Copies the content at the uri to this place in the bucket, in the background. */
    public UploadTask putFile(Uri uri) {
        return new UploadTask(uri, FirebaseStorage.file(path));
    }
}
