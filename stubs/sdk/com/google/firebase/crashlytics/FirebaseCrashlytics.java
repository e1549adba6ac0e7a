// Stand-in for Firebase Crashlytics (com.google.firebase:firebase-crashlytics is not served here):
// crash reporting goes to no service; the app only asks for the instance.
package com.google.firebase.crashlytics;

public class FirebaseCrashlytics {

    private static final FirebaseCrashlytics instance = new FirebaseCrashlytics();

    public static FirebaseCrashlytics getInstance() {
        return instance;
    }
}
