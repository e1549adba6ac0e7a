// Stand-in for Firebase Storage (com.google.firebase:firebase-storage is not served here): the
// bucket is the folder firebase-storage in the app's files dir.
package com.google.firebase.storage;

import com.tornevo.core.Appx;

import java.io.File;

public class FirebaseStorage {

    private static final FirebaseStorage instance = new FirebaseStorage();

    public static FirebaseStorage getInstance() {
        return instance;
    }

    public StorageReference getReference() {
        return new StorageReference("");
    }

    static File file(String path) {
        return new File(new File(Appx.getContext().getFilesDir(), "firebase-storage"), path);
    }
}
