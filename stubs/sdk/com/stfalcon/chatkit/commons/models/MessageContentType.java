// Stand-in for chatkit's MessageContentType (see messages.MessagesListAdapter): a message that
// carries an image is shown with the image holder while its url is not null.
package com.stfalcon.chatkit.commons.models;

public interface MessageContentType extends IMessage {

    interface Image extends IMessage {
        String getImageUrl();
    }
}
