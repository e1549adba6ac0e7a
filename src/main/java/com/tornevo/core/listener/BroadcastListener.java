package com.tornevo.core.listener;

import java.util.List;

public interface BroadcastListener {
    void setBroadcastCount(long count);

    /** The broadcast messages, newest first. */
    void setBroadcastMessages(List<?> messages);
}
