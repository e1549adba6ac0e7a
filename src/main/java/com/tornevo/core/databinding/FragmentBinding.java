/*
 * Holds the views of the quiz test series layout as public final fields for the fragment to read.
 * Whoever builds it passes the views in already found. getRoot returns the top RelativeLayout. The
 * constructor only stores references and checks none, so a null argument stays null in its field.
 */
package com.tornevo.core.databinding;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * The views of QuizTestSeriesFragment's layout (R.layout.fragment_quiz_test_series).
 */
public class FragmentBinding {

    /**
     * Kept private and reached through getRoot.
     */
    private final RelativeLayout rootView;
    public final LinearLayout primaryActionView;
    public final EditText searchInput;
    public final TextView feature1Text;
    public final TextView feature2Text;
    public final TextView feature3Text;
    public final ImageView actionImage;
    public final LinearLayout secondaryActionLayout;
    public final LinearLayout purchaseLayout;
    public final TextView titleText;
    public final NestedScrollView scrollView;
    public final RelativeLayout noDataLayout;
    public final LinearLayout placeholderLayout;
    public final TextView priceText;
    public final ImageView logoImage;
    public final LinearLayout optionalLayout;
    public final SwipeRefreshLayout swipeRefreshLayout;
    public final RecyclerView recyclerView;

    /** noDataImage sits in noDataLayout and is not read. */
    public FragmentBinding(RelativeLayout rootView, LinearLayout primaryActionView, EditText searchInput, TextView feature1Text,
                           TextView feature2Text, TextView feature3Text, ImageView actionImage, LinearLayout secondaryActionLayout,
                           LinearLayout purchaseLayout, TextView titleText, NestedScrollView scrollView, ImageView noDataImage,
                           RelativeLayout noDataLayout, LinearLayout placeholderLayout, TextView priceText, ImageView logoImage,
                           LinearLayout optionalLayout, SwipeRefreshLayout swipeRefreshLayout, RecyclerView recyclerView) {
        // Arguments must come in the declared order. Several share a type, such as the three
        // feature TextViews and the many LinearLayouts, so swapped arguments still compile but
        // bind the wrong views.
        this.rootView = rootView;
        this.primaryActionView = primaryActionView;
        this.searchInput = searchInput;
        this.feature1Text = feature1Text;
        this.feature2Text = feature2Text;
        this.feature3Text = feature3Text;
        this.actionImage = actionImage;
        this.secondaryActionLayout = secondaryActionLayout;
        this.purchaseLayout = purchaseLayout;
        this.titleText = titleText;
        this.scrollView = scrollView;
        this.noDataLayout = noDataLayout;
        this.placeholderLayout = placeholderLayout;
        this.priceText = priceText;
        this.logoImage = logoImage;
        this.optionalLayout = optionalLayout;
        this.swipeRefreshLayout = swipeRefreshLayout;
        this.recyclerView = recyclerView;
    }

    /**
     * Returns the root given to the constructor.
     */
    public RelativeLayout getRoot() {
        return rootView;
    }
}
