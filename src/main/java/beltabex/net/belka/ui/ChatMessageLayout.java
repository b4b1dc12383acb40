/*
 * Chat panel with a scrolling list of caption rows, a text field and a send button. addMessage
 * inflates a ChatMessageView for each caption, on the left or right by pinned state, appends it
 * and scrolls to it. show and hide toggle the panel's visibility together with the visible flag
 * that isOpen reports. The send button and the Enter key both pass trimmed, non-empty input to the
 * one MessageSendListener set through setOnListener, clearing the field first.
 */
package beltabex.net.belka.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import game.cards.Caption;
import beltabex.net.belka.R;

public class ChatMessageLayout extends FrameLayout implements View.OnClickListener, View.OnKeyListener {
    private final ScrollView scrollView;
    private final LinearLayout messageContainer;
    private final EditText inputField;
    /**
     * Anchor of the previous message. A message with the same anchor as the one before it has its
     * message_text view hidden.
     */
    private Caption.Anchor lastAnchor;
    private MessageSendListener sendListener;
    /**
     * Mirrors whether show or hide ran last. It guards both, so a repeated call does nothing, and
     * isOpen reads it rather than getVisibility.
     */
    private boolean visible;

    public ChatMessageLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        isInEditMode();
        final View view = View.inflate(getContext(), R.layout.chat_message_list, null);
        addView(view);
        final View hideButton = view.findViewById(R.id.go_back);
        this.scrollView = (ScrollView) view.findViewById(R.id.scroll_view);
        this.messageContainer = (LinearLayout) view.findViewById(R.id.container);
        this.inputField = (EditText) view.findViewById(R.id.input_field);
        final View sendButton = view.findViewById(R.id.send_button);
        this.visible = false;
        // Each listener is attached only if the inflated layout has that view, so a layout without
        // a send button or input field still builds.
        if (hideButton != null) {
            hideButton.setOnClickListener(this);
        }
        if (sendButton != null) {
            sendButton.setOnClickListener(this);
        }
        if (inputField != null) {
            inputField.setOnKeyListener(this);
        }
    }

    public void hide() {
        if (this.visible == true) {
            this.visible = false;
            this.setVisibility(View.INVISIBLE);
        }
    }

    public boolean isOpen() {
        return this.visible;
    }

    /**
     * Rows are appended in call order, so the list reads in the order callers add captions.
     */
    public void addMessage(final Caption message) {
        if (message != null) {
            if ((this.getContext() != null) && (this.messageContainer != null) && (this.scrollView != null)) {
                try {
                    final ChatMessageView messageView;
                    // Pinned captions use the right-hand row layout and the rest use the left-hand
                    // one.
                    if (message.isPinned() == true) {
                        messageView = ChatMessageView.inflateRight(this.getContext(), this.messageContainer);
                    } else {
                        messageView = ChatMessageView.inflateLeft(this.getContext(), this.messageContainer);
                    }
                    // bind fills message_text from its first argument, here the title, and
                    // author_text from its second, here the wrapped text.
                    messageView.bind(message.getTitle(), message.getWrappedText());
                    // Consecutive captions with the same anchor collapse: only the first shows its
                    // message_text. Example: anchors TOP, TOP, BOTTOM_LEFT hide message_text on
                    // the second row only. lastAnchor starts null, so a first caption with a null
                    // anchor also has its message_text hidden.
                    if (lastAnchor == message.getAnchor()) {
                        messageView.hideMessageText();
                    } else {
                        lastAnchor = message.getAnchor();
                    }
                    this.messageContainer.addView(messageView);
                    // Posted so the scroll runs after the new row has been laid out and getTop
                    // holds its real position.
                    this.scrollView.post(() -> {
                        scrollView.scrollTo(messageView.getLeft(), messageView.getTop());
                    });
                } catch (final Throwable e) {
                    Log.e("UI", "( ChatLayout ) -> onAddMessage()", e);
                }
            }
        }
    }

    public void show() {
        if (this.visible == false) {
            this.visible = true;
            this.setVisibility(View.VISIBLE);
            if (this.inputField != null) {
                this.inputField.requestFocus();
                // Asks for the soft keyboard right after focusing the field, so typing can start
                // at once.
                final InputMethodManager inputMethodManager = ((InputMethodManager) this.getContext().getSystemService(Context.INPUT_METHOD_SERVICE));
                inputMethodManager.showSoftInput(this.inputField, InputMethodManager.SHOW_IMPLICIT);
            }
        }
    }

    @Override
    public void onClick(final View v) {
        if (v != null) {
            switch (v.getId()) {
                case R.id.go_back:
                    hide();
                    break;
                case R.id.send_button:
                    if (this.inputField != null) {
                        // Whitespace-only input is ignored and leaves the field unchanged.
                        final String text = this.inputField.getText().toString().trim();
                        if (text.length() > 0) {
                            // Cleared before notifying, so a listener that reads the field sees it
                            // empty.
                            this.inputField.setText("");
                            if (this.sendListener != null) {
                                this.sendListener.onSend(text);
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public boolean onKey(final View v, final int keyCode, final KeyEvent event) {
        // Only the Enter press is consumed; the matching key-up and every other key return false
        // and go to the field's default handling. The press is consumed even when nothing is sent.
        if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
            if (this.inputField != null) {
                final String text = this.inputField.getText().toString().trim();
                if (text.length() > 0) {
                    this.inputField.setText("");
                    if (this.sendListener != null) {
                        this.sendListener.onSend(text);
                    }
                }
            }
            return true;
        }
        return false;
    }

    public void setOnListener(final MessageSendListener listener) {
        this.sendListener = listener;
    }

    public interface MessageSendListener {
        public void onSend(final String messageText);
    }
}
