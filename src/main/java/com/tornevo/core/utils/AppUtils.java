package com.tornevo.core.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.List;

/**
 * Helpers of the doubts screens. The preferences are the app's one file, as AppUtil gives it.
 */
public class AppUtils {

    public static SharedPreferences getPreferences(Context context) {
        return AppUtil.getAppPreferences(context);
    }

    public static boolean isTextEmpty(String text) {
        return text == null || text.trim().isEmpty();
    }

    public static boolean isListEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }
}
