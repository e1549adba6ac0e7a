// Stand-in for chatkit's MessageHolders (see MessagesListAdapter): the holder class and layout of
// text and of image messages. The stand-in has no layouts of its own: every message is shown with
// the incoming holders that the app sets. Its holders find their views by chatkit's id names
// (messageText, messageTime, image) in the app's layouts.
package com.stfalcon.chatkit.messages;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.stfalcon.chatkit.commons.ImageLoader;
import com.stfalcon.chatkit.commons.models.IMessage;
import com.stfalcon.chatkit.commons.models.MessageContentType;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MessageHolders {

    private Class<? extends BaseMessageViewHolder<?>> textHolder;
    private int textLayout;
    private Class<? extends BaseMessageViewHolder<?>> imageHolder;
    private int imageLayout;

    /**
     * Unlike chatkit, this stub has no outgoing configs and no overload that takes a payload, so a
     * holder's payload argument is always null.
     */
    public MessageHolders setIncomingTextConfig(Class<? extends BaseMessageViewHolder<?>> holder, int layout) {
        textHolder = holder;
        textLayout = layout;
        return this;
    }

    public MessageHolders setIncomingImageConfig(Class<? extends BaseMessageViewHolder<?>> holder, int layout) {
        imageHolder = holder;
        imageLayout = layout;
        return this;
    }

    BaseMessageViewHolder<?> create(ViewGroup parent, boolean image) {
        View view = LayoutInflater.from(parent.getContext()).inflate(image ? imageLayout : textLayout, parent, false);
        try {
            return (image ? imageHolder : textHolder).getConstructor(View.class, Object.class).newInstance(view, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("A message holder needs a public (View, Object) constructor", e);
        }
    }

    public abstract static class BaseMessageViewHolder<MESSAGE extends IMessage> extends RecyclerView.ViewHolder {

        protected ImageLoader imageLoader;

        public BaseMessageViewHolder(View itemView) {
            super(itemView);
        }

        public abstract void onBind(MESSAGE message);

        View view(String idName) {
            return itemView.findViewById(itemView.getResources().getIdentifier(idName, "id", itemView.getContext().getPackageName()));
        }

        static String time(Date date) {
            return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(date);
        }
    }

    /**
     * Unlike chatkit's incoming holders, these bind no author avatar, only the text or image and
     * the time.
     */
    public static class IncomingTextMessageViewHolder<MESSAGE extends IMessage> extends BaseMessageViewHolder<MESSAGE> {

        protected final TextView text;
        protected final TextView time;

        public IncomingTextMessageViewHolder(View itemView, Object payload) {
            super(itemView);
            text = (TextView) view("messageText");
            time = (TextView) view("messageTime");
        }

        @Override
        public void onBind(MESSAGE message) {
            text.setText(message.getText());
            time.setText(time(message.getCreatedAt()));
        }
    }

    public static class IncomingImageMessageViewHolder<MESSAGE extends MessageContentType.Image> extends BaseMessageViewHolder<MESSAGE> {

        protected final ImageView image;
        protected final TextView time;

        public IncomingImageMessageViewHolder(View itemView, Object payload) {
            super(itemView);
            image = (ImageView) view("image");
            time = (TextView) view("messageTime");
        }

        @Override
        public void onBind(MESSAGE message) {
            imageLoader.loadImage(image, message.getImageUrl(), null);
            time.setText(time(message.getCreatedAt()));
        }
    }
}
