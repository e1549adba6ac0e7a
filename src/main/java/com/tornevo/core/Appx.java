package com.tornevo.core;

import android.app.Application;
import android.content.Context;

/**
 * The application. Holds the application context for code that has no other context at hand.
 */
public class Appx extends Application {

    public static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
    }

    public static Context getContext() {
        return appContext;
    }
}
