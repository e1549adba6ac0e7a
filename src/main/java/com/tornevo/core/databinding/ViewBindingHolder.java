package com.tornevo.core.databinding;

import android.view.View;
import android.widget.RelativeLayout;

/**
 * The views of a screen with two parts, as its fragment looked them up.
 */
public class ViewBindingHolder {

    public final View firstView;
    public final View secondView;

    public ViewBindingHolder(RelativeLayout root, View firstView, View secondView, int layout) {
        this.firstView = firstView;
        this.secondView = secondView;
    }
}
