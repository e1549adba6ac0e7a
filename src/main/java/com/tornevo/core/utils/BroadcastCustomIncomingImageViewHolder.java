/*
 * Binds a ChatKit incoming image message and adds the sender's name. The base holder shows the
 * image and time. The layout must contain messageUserName.
 */
package com.tornevo.core.utils;

import android.view.View;
import android.widget.TextView;

import com.stfalcon.chatkit.messages.MessageHolders;
import com.tornevo.core.R;
import com.tornevo.core.model.BroadcastAdapterModel;

/**
 * A broadcast image message: the image and time, under the name of who sent it.
 */
public class BroadcastCustomIncomingImageViewHolder extends MessageHolders.IncomingImageMessageViewHolder<BroadcastAdapterModel> {

    /**
     * Looked up once per holder and reused on every bind.
     */
    private final TextView userName;

    public BroadcastCustomIncomingImageViewHolder(View itemView, Object payload) {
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
