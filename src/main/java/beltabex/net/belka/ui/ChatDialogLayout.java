/*
 * Shows queued chat captions one at a time as fading speech bubbles, with one bubble frame for
 * each screen anchor. enqueue drops null, invalid and pinned captions, appends the rest to
 * pendingMessages and calls processQueue. processQueue pops the head and passes it to
 * animateMessage. animateMessage fills the anchored bubble through bubbleFor, fades it in and then
 * out, and the fade-out listener calls processQueue(true) to continue. The busy flag stops a new
 * enqueue from starting a second chain while one runs; it is cleared only when processQueue finds
 * the queue empty.
 */
package beltabex.net.belka.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import game.cards.Caption;
import beltabex.net.belka.R;
import app.util.AnimationUtils;

import java.util.ArrayList;
import java.util.List;

public class ChatDialogLayout extends RelativeLayout {
    private final FrameLayout topFrame;
    private final FrameLayout topLeftFrame;
    private final FrameLayout topRightFrame;
    private final FrameLayout bottomLeftFrame;
    private final FrameLayout bottomRightFrame;
    private final TextView topText;
    private final TextView topLeftText;
    private final TextView topRightText;
    private final TextView bottomRightText;
    private final TextView bottomLeftText;
    /**
     * FIFO of Caption objects waiting to be shown; it is a raw list, so items are cast back to
     * Caption when taken out.
     */
    private final List pendingMessages;
    /**
     * True while a bubble chain is running; processQueue with force false does nothing while it is
     * set.
     */
    private boolean busy;

    public ChatDialogLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        isInEditMode();
        final View view = View.inflate(getContext(), R.layout.chat_dialog_content, null);
        addView(view);
        this.topFrame = (FrameLayout) view.findViewById(R.id.top_frame);
        this.topLeftFrame = (FrameLayout) view.findViewById(R.id.top_left_frame);
        this.topRightFrame = (FrameLayout) view.findViewById(R.id.top_right_frame);
        this.bottomLeftFrame = (FrameLayout) view.findViewById(R.id.bottom_left_frame);
        this.bottomRightFrame = (FrameLayout) view.findViewById(R.id.bottom_right_frame);
        this.topText = (TextView) this.topFrame.findViewById(R.id.top_text);
        this.topLeftText = (TextView) this.topLeftFrame.findViewById(R.id.top_left_text);
        this.topRightText = (TextView) this.topRightFrame.findViewById(R.id.top_right_text);
        this.bottomLeftText = (TextView) this.bottomLeftFrame.findViewById(R.id.bottom_left_text);
        this.bottomRightText = (TextView) this.bottomRightFrame.findViewById(R.id.bottom_right_text);
        // All five bubbles start invisible; animateMessage makes one visible only for the length
        // of its fade cycle.
        this.topFrame.setVisibility(INVISIBLE);
        this.topLeftFrame.setVisibility(INVISIBLE);
        this.topRightFrame.setVisibility(INVISIBLE);
        this.bottomLeftFrame.setVisibility(INVISIBLE);
        this.bottomRightFrame.setVisibility(INVISIBLE);
        this.pendingMessages = new ArrayList();
    }

    /**
     * Shared fade helper: show runs alpha 0 to 1 and hide runs 1 to 0. Both pass 200, and the hide
     * call passes 3000 where the show call passes 0. The listener fires at the end, so callers can
     * chain the next step.
     */
    private void animateBubble(final View view, final boolean show, final AnimatorListenerAdapter listener) {
        AnimationUtils.animateAlphaWithListener(view, show ? 0.0f : 1.0f, show ? 1.0f : 0.0f, 200, show ? 0 : 3000, listener);
    }

    /**
     * Picks the bubble for the caption's anchor and, as a side effect, writes the wrapped text
     * into that bubble's TextView. Returns null for a null caption, a null anchor, null text, or
     * an anchor with no case, so callers must check before animating. Example: anchor TOP_RIGHT
     * sets topRightText and returns topRightFrame.
     */
    private View bubbleFor(final Caption message) {
        if (message == null) {
            return null;
        } else if (message.getAnchor() == null) {
            return null;
        }
        if (message.getWrappedText() == null) {
            return null;
        } else {
            switch (message.getAnchor()) {
                case BOTTOM_LEFT:
                    bottomLeftText.setText(message.getWrappedText());
                    return this.bottomLeftFrame;
                case BOTTOM_RIGHT:
                    bottomRightText.setText(message.getWrappedText());
                    return this.bottomRightFrame;
                case TOP:
                    topText.setText(message.getWrappedText());
                    return this.topFrame;
                case TOP_LEFT:
                    topLeftText.setText(message.getWrappedText());
                    return this.topLeftFrame;
                case TOP_RIGHT:
                    topRightText.setText(message.getWrappedText());
                    return this.topRightFrame;
                default:
                    return null;
            }
        }
    }

    /**
     * The bubble is made visible before the fade-in so the alpha animation has something to draw.
     * The nested listeners order the steps as fade-in, fade-out, hide, then the next caption.
     */
    private void animateMessage(final Caption message) {
        if (message != null) {
            final View bubble = bubbleFor(message);
            if (bubble != null) {
                bubble.setVisibility(View.VISIBLE);
                animateBubble(bubble, true, new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(final Animator animation) {
                        try {
                            animateBubble(bubble, false, new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(final Animator animation) {
                                    try {
                                        // Hidden before advancing so that the next caption, which
                                        // may use the same anchor, starts from an invisible frame.
                                        bubble.setVisibility(View.INVISIBLE);
                                        // force is true because busy is still set from this chain;
                                        // with false the queue would stop here.
                                        processQueue(true);
                                    } catch (final Throwable e) {
                                        Log.d("UI", "( GameDialogsView ) -> onAnimationEnd()", e);
                                    }
                                }
                            });
                        } catch (final Throwable e) {
                            Log.d("UI", "( GameDialogsView ) -> onAnimationEnd()", e);
                        }
                    }
                });
            }
        }
    }

    /**
     * With force false this starts only when idle; with force true it advances regardless.
     * Example: two captions are enqueued back to back. The first call sets busy and shows the
     * first caption, the second enqueue sees busy and only appends, and the end of the first
     * fade-out pulls in the second.
     */
    public void processQueue(final boolean force) {
        if (force || busy == false) {
            if (this.pendingMessages.size() > 0) {
                this.busy = true;
                final Caption message = (Caption) this.pendingMessages.get(0);
                // Removes the head that was just read, so each caption is shown once.
                this.pendingMessages.remove(message);
                this.animateMessage(message);
            } else {
                this.busy = false;
            }
        }
    }

    /**
     * Pinned captions are never queued here, so they never get a bubble.
     */
    public void enqueue(final Caption message) {
        if (message != null) {
            if (message.isValid() == true) {
                if (message.isPinned() == false) {
                    this.pendingMessages.add(message);
                    this.processQueue(false);
                }
            }
        }
    }
}
