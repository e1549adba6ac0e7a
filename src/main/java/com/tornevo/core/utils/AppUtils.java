package com.tornevo.core.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Helpers of the doubts screens. The preferences are the app's one file, as AppUtil gives it.
 */
public class AppUtils {

    public static SharedPreferences getPreferences(Context context) {
        return AppUtil.getAppPreferences(context);
    }
}
