/*
 * Adapts a broadcast message to the chat library's message and image-message contracts, keeping
 * the sender id, text, send time in milliseconds, author and image link. The id and the date are
 * not stored; each call derives them again from the kept fields.
 */
package com.tornevo.core.model;

import com.stfalcon.chatkit.commons.models.MessageContentType;

import java.util.Date;

/**
 * A broadcast message as the chat list shows it: an image message when it has an image.
 */
public class BroadcastAdapterModel implements MessageContentType.Image {

    private final String userId;
    private final String text;
    private final long createdAt;
    private final ChatUser user;
    private final String image;

    public BroadcastAdapterModel(String userId, String userName, String text, String flag, long createdAt, ChatUser user,
                                 String image, String type, String url) {
        this.userId = userId;
        this.text = text;
        this.createdAt = createdAt;
        this.user = user;
        this.image = image;
    }

    @Override
    public String getId() {
        // Joins sender and send time, e.g. user "u7" at 1700 gives "u7-1700", so two messages from
        // one sender in the same millisecond share an id.
        return userId + "-" + createdAt;
    }

    @Override
    public String getText() {
        return text;
    }

    @Override
    public ChatUser getUser() {
        return user;
    }

    @Override
    public Date getCreatedAt() {
        return new Date(createdAt);
    }

    @Override
    public String getImageUrl() {
        // Null and empty both come back as null, so callers only need to test for null.
        return image == null || image.isEmpty() ? null : image;
    }
}
