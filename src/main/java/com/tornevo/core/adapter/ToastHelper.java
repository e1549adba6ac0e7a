/*
 * Shows a toast of a string resource for the given duration, such as Toast.LENGTH_SHORT.
 */
package com.tornevo.core.adapter;

import android.content.Context;
import android.widget.Toast;

public class ToastHelper {

    public static void show(int message, int duration, Context context) {
        Toast.makeText(context, message, duration).show();
    }
}
