package com.tornevo.core;

import android.app.Application;
import android.content.Context;

import com.tonyodev.fetch2.Fetch;

/**
 * The application. Holds the application context for code that has no other context at hand,
 * and the app's download manager.
 */
public class Appx extends Application {

    public static Context appContext;
    public static Fetch fetch;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        fetch = new Fetch(this);
    }

    public static Context getContext() {
        return appContext;
    }
}
