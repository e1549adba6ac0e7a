// Stand-in for chatkit's MessageInput (see MessagesListAdapter): a text box with a send button.
// The input listener gets the text on send, and the box is cleared when it accepts it; the typing
// listener hears when typing starts and when it has stopped for 1.5 seconds.
package com.stfalcon.chatkit.messages;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class MessageInput extends LinearLayout {

    public interface InputListener {
        boolean onSubmit(CharSequence input);
    }

    public interface TypingListener {
        void onStartTyping();

        void onStopTyping();
    }

    private static final long TYPING_DELAY_MS = 1500;

    private final EditText input;
    private InputListener inputListener;
    private TypingListener typingListener;
    private boolean typing;
    private final Runnable stoppedTyping = () -> {
        typing = false;
        if (typingListener != null) {
            typingListener.onStopTyping();
        }
    };

    public MessageInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        input = new EditText(context);
        addView(input, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        Button send = new Button(context);
        send.setText("Send");
        addView(send);
        // The button stays enabled while the box is empty, so onSubmit can get empty text; chatkit
        // enables its send button only while the box has text.
        send.setOnClickListener(v -> {
            if (inputListener != null && inputListener.onSubmit(input.getText())) {
                input.setText("");
            }
        });
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (typingListener == null || s.length() == 0) {
                    return;
                }
                if (!typing) {
                    typing = true;
                    typingListener.onStartTyping();
                }
                removeCallbacks(stoppedTyping);
                postDelayed(stoppedTyping, TYPING_DELAY_MS);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    public void setInputListener(InputListener inputListener) {
        this.inputListener = inputListener;
    }

    public void setTypingListener(TypingListener typingListener) {
        this.typingListener = typingListener;
    }

    public EditText getInputEditText() {
        return input;
    }
}
