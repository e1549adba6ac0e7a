// Stand-in for chatkit's ImageLoader (see messages.MessagesListAdapter): the app loads a message's
// image into its view.
package com.stfalcon.chatkit.commons;

import android.widget.ImageView;

public interface ImageLoader {
    void loadImage(ImageView imageView, String url, Object payload);
}
