package com.tornevo.core.utils;

import android.util.Log;

/**
 * Screen events of the app. No analytics service is kept: an event goes to the log.
 */
public class AnalyticsTracker {

    public static void track() {
        Log.i("AnalyticsTracker", "screen shown");
    }
}
