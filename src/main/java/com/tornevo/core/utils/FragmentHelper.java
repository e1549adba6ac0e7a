package com.tornevo.core.utils;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

/**
 * Fragment changes in the hosting activity, given as the context.
 */
public class FragmentHelper {

    private static FragmentManager manager(Context context) {
        return ((FragmentActivity) context).getSupportFragmentManager();
    }

    /** Shows the fragment over the container; back removes it again. */
    public static void AddFragment(Context context, int containerId, Fragment fragment, String tag) {
        manager(context).beginTransaction().add(containerId, fragment, tag).addToBackStack(tag).commit();
    }

    public static void ReplaceFragment(Context context, int containerId, Fragment fragment, String tag) {
        manager(context).beginTransaction().replace(containerId, fragment, tag).commit();
    }

    public static void PopBackStack(Context context) {
        manager(context).popBackStack();
    }
}
