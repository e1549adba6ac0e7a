package com.tornevo.core.fragment;

import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.stfalcon.chatkit.commons.ImageLoader;

/**
 * Loads a chat message's image with Glide, for as long as the fragment lives. The screens pass
 * the id of their kind of image; every kind loads the same.
 */
public class FragmentImageLoader implements ImageLoader {

    private final Fragment fragment;

    public FragmentImageLoader(Fragment fragment, int kind) {
        this.fragment = fragment;
    }

    @Override
    public void loadImage(ImageView imageView, String url, Object payload) {
        Glide.with(fragment).load(url).into(imageView);
    }
}
