/*
 * Builds one chat row with an author_text view and a message_text view. The two factory methods
 * inflate it from a left or a right layout, and bind fills it. The child views are looked up in
 * onFinishInflate, so bind and hideMessageText take effect only after inflation and skip silently
 * when a child is missing.
 */
package beltabex.net.belka.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import beltabex.net.belka.R;
import app.util.StringUtils;

public class ChatMessageView extends LinearLayout {
    private TextView authorText;
    private TextView messageText;

    public ChatMessageView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public static ChatMessageView inflateLeft(final Context context, final ViewGroup container) {
        // Inflated unattached; the caller adds the row to the container itself.
        return (ChatMessageView) LayoutInflater.from(context).inflate(R.layout.chat_message_left, container, false);
    }

    public static ChatMessageView inflateRight(final Context context, final ViewGroup container) {
        return (ChatMessageView) LayoutInflater.from(context).inflate(R.layout.chat_message_right, container, false);
    }

    public void hideMessageText() {
        if (this.messageText != null) {
            this.messageText.setVisibility(GONE);
        }
    }

    public void bind(final String messageStr, final String authorStr) {
        if (this.messageText != null) {
            if (messageStr != null) {
                String text = StringUtils.truncateShort(messageStr);
                this.messageText.setText(text);
                // Measuring with 0,0 is an unspecified measure spec, which gives the text's
                // natural width.
                this.messageText.measure(0, 0);
                int measuredWidth = this.messageText.getMeasuredWidth();
                int tries = 0;
                // shorten the text at most three times while it is too wide
                while (measuredWidth > 300 && tries < 3) {
                    // Each pass runs truncateBeforeLast on the previous result. After the third
                    // pass the text is kept even if it is still wider than 300 pixels.
                    text = StringUtils.truncateBeforeLast(text);
                    this.messageText.setText(text);
                    this.messageText.measure(0, 0);
                    measuredWidth = this.messageText.getMeasuredWidth();
                    tries++;
                }
            }
        }
        if (this.authorText != null) {
            if (authorStr != null) {
                this.authorText.setText(authorStr);
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.messageText = (TextView) this.findViewById(R.id.message_text);
        this.authorText = (TextView) this.findViewById(R.id.author_text);
    }
}
