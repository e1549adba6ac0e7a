/*
 * Checks that the card layout passed in holds its required child views and wraps them in a
 * LogoCardBinding. rootView must be a CardView and is passed as both the root and the card.
 */
package com.tornevo.core.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.tornevo.core.R;

import databinding.LogoCardBinding;

public final class CardItemViewHolder extends RecyclerView.ViewHolder {
    public final LogoCardBinding binding;

    public CardItemViewHolder(View rootView) {
        super(rootView);
        // id always holds the view currently being looked up, so the exception below names the
        // first view found missing.
        int id = R.id.lay_text;
        View viewById = e2.l_2.e(R.id.lay_text, rootView);

        if (viewById != null) {
            id = R.id.logo;
            ImageView imageView = (ImageView) e2.l_2.e(R.id.logo, rootView);

            if (imageView != null) {
                // A rootView that is not a CardView throws ClassCastException here instead of the
                // missing-view error.
                CardView cardView = (CardView) rootView;
                id = R.id.title_view_profile;
                TextView textView = (TextView) e2.l_2.e(R.id.title_view_profile, rootView);
                if (textView != null) {
                    this.binding = new LogoCardBinding(cardView, imageView, cardView, textView);
                    return;
                }
            }
        }

        // Reached only when a lookup returned null. getResourceName turns the numeric id into its
        // resource name for the message.
        String name = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(name));
    }
}
