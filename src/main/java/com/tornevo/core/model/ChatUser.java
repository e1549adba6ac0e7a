/*
 * Immutable author of a chat message that exposes, through the chat library's user contract, the
 * id, name and avatar it was built with.
 */
package com.tornevo.core.model;

import com.stfalcon.chatkit.commons.models.IUser;

/**
 * The author of a chat message.
 */
public class ChatUser implements IUser {

    private final String id;
    private final String name;
    private final String avatar;

    public ChatUser(String id, String name, String avatar) {
        this.id = id;
        this.name = name;
        this.avatar = avatar;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getAvatar() {
        // Returned exactly as passed in, null included.
        return avatar;
    }
}
