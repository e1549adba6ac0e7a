/*
 * Binds a ChatKit incoming text message and adds the sender's name. The base holder shows the text
 * and time. The layout must contain messageUserName.
 */
package com.tornevo.core.utils;

import android.view.View;
import android.widget.TextView;

import com.stfalcon.chatkit.messages.MessageHolders;
import com.tornevo.core.R;
import com.tornevo.core.model.BroadcastAdapterModel;

/**
 * A broadcast text message: the text and time, under the name of who sent it.
 */
public class BroadcastCustomIncomingMessageViewHolder extends MessageHolders.IncomingTextMessageViewHolder<BroadcastAdapterModel> {

    /**
     * Looked up once per holder and reused on every bind.
     */
    private final TextView userName;

    public BroadcastCustomIncomingMessageViewHolder(View itemView, Object payload) {
        super(itemView, payload);
        userName = itemView.findViewById(R.id.messageUserName);
    }

    @Override
    public void onBind(BroadcastAdapterModel message) {
        // The base bind runs first, then the name is set from the message's user.
        super.onBind(message);
        userName.setText(message.getUser().getName());
    }
}
