// Stand-in for Firebase Storage's StorageReference (see FirebaseStorage).
package com.google.firebase.storage;

import android.net.Uri;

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

    /** Copies the content at the uri to this place in the bucket, in the background. */
    public UploadTask putFile(Uri uri) {
        return new UploadTask(uri, FirebaseStorage.file(path));
    }
}
