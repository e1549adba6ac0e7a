// Stand-in for Firebase Authentication's signed-in user (firebase-auth is not served here).
package com.google.firebase.auth;

public abstract class FirebaseUser {

    public abstract String getUid();

    public abstract String getEmail();

    public abstract String getDisplayName();
}
