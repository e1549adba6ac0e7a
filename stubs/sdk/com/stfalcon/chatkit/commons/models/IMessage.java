// Stand-in for chatkit's IMessage (see messages.MessagesListAdapter): a message of the list.
package com.stfalcon.chatkit.commons.models;

import java.util.Date;

public interface IMessage {
    String getId();

    String getText();

    IUser getUser();

    Date getCreatedAt();
}
