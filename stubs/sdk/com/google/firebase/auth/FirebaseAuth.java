// Stand-in for Firebase Authentication (com.google.firebase:firebase-auth is not served here). A
// sign-in service is not rebuilt: this one signs nobody in, so every sign-in task fails and there
// is never a current user.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseAuth {

    private static final FirebaseAuth instance = new FirebaseAuth();

    public static FirebaseAuth getInstance() {
        return instance;
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        return Tasks.forException(new IllegalStateException("Firebase sign-in is not available here"));
    }

    public FirebaseUser getCurrentUser() {
        return null;
    }

    /** Nobody is signed in, so there is nothing to end. */
    public void signOut() {
    }
}
