/*
 * Lays out the player's hand as a centred row of draggable card views. setCards builds one
 * MovableCardView for each card, and enableMoves marks which cards can move. Touching a movable
 * card starts a platform drag carrying the card ID as plain text. onDrag hides the card while it
 * is dragged and, on a drop inside the inner play area, asks the CardDropListener to accept it. An
 * accepted drop locks further moves and parks the card at the screen centre until removeCard takes
 * it out and re-centres the rest, or releaseCard unlocks.
 */
package beltabex.net.belka.ui;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import beltabex.net.belka.R;

import game.cards.Card;
import game.cards.Deck;

public class GameUserLayout extends ScreenSizedLayout implements View.OnTouchListener, View.OnDragListener {
    /**
     * Number of cards laid out. placeCard uses it to centre the row, and removeCard decrements it
     * before re-placing.
     */
    private int cardCount;
    /**
     * Card currently being dragged, set on touch-down and cleared when the drag ends; onDrag
     * ignores events while it is null.
     */
    private MovableCardView draggedCard;
    /**
     * Set by enableMoves and cleared by removeCard; a touch starts a drag only while this is true
     * and movesLocked is false.
     */
    private boolean movesEnabled;
    /**
     * Set after an accepted drop, so no second card can be dragged until releaseCard or removeCard
     * clears it.
     */
    private boolean movesLocked;
    private CardDropListener dropListener;

    public GameUserLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        this.addView(View.inflate(this.getContext(), R.layout.game_user_content, null));
        this.cardCount = 0;
        this.setOnDragListener(this);
    }

    /**
     * Left margin = (screenWidth - cardWidth * count) / 2 + index * cardWidth, which centres the
     * row. Example: screen 1080, card 120, 8 cards gives an offset of (1080 - 960) / 2 = 60, so
     * card 3 starts at 60 + 360 = 420.
     */
    private void placeCard(final CardImageView card, final int cardCount, final int cardNum) {
        if (card == null) {
            return;
        }
        final RelativeLayout.LayoutParams params = this.getCardLayoutParams();
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        params.setMargins(((this.getScreenWidth() - (this.getCardWidth() * cardCount)) / 2) + (cardNum * this.getCardWidth()), 0, 0, 0);
        card.setLayoutParams(params);
    }

    public void enableMoves(final Deck cards) {
        if (cards != null) {
            this.movesEnabled = true;
            this.movesLocked = false;
            final int viewCount = this.getChildCount();
            for (int i = 0; i < viewCount; i++) {
                // Casts every child to MovableCardView, which holds once setCards has replaced the
                // content inflated in the constructor; so setCards must run before enableMoves.
                final MovableCardView childView = (MovableCardView) this.getChildAt(i);
                childView.setCanMove(cards);
            }
        }
    }

    public void removeCard(final Card card) {
        this.movesEnabled = false;
        this.movesLocked = false;
        // Clears movability on each child it passes, removes the child whose card ID equals the
        // card's position, then stops.
        for (int i = 0; i < this.getChildCount(); i++) {
            final MovableCardView childView = (MovableCardView) this.getChildAt(i);
            childView.clearMovable();
            if (childView.getCardID() == card.getPosition()) {
                this.removeView(childView);
                break;
            }
        }
        // The remaining cards are placed again for the smaller count, so the row stays centred.
        this.cardCount--;
        for (int i = 0; i < this.cardCount; i++) {
            placeCard(((MovableCardView) this.getChildAt(i)), this.cardCount, i);
        }
    }

    public void setCards(final Deck cards) {
        if (cards != null) {
            // Replaces all children, including the content inflated in the constructor, with fresh
            // card views.
            this.removeAllViews();
            this.cardCount = cards.size();
            int i = 0;
            for (final Card card : cards) {
                final MovableCardView cardView = new MovableCardView(this.getContext(), card);
                cardView.setOnTouchListener(this);
                placeCard(cardView, cardCount, i);
                this.addView(cardView);
                i++;
            }
        }
    }

    public void releaseCard() {
        // Unlocks moves and, if a drag is still tracked, returns that card to its saved layout
        // params.
        this.movesLocked = false;
        if (this.draggedCard != null) {
            this.draggedCard.restoreLayoutParams();
        }
    }

    @Override
    public boolean onDrag(final View v, final DragEvent event) {
        try {
            if (this.draggedCard != null) {
                switch (event.getAction()) {
                    case DragEvent.ACTION_DRAG_STARTED:
                        // Only drags carrying plain text, as started in onTouch, are accepted;
                        // returning false for other drags stops further events for them.
                        if (event.getClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
                            this.draggedCard.setVisibility(View.INVISIBLE);
                            v.invalidate();
                            return true;
                        }
                        return false;
                    case DragEvent.ACTION_DROP:
                        // A drop counts only inside a band one card size in from each screen edge.
                        // Example: height 1920 and card height 180 mean y must lie strictly
                        // between 180 and 1740.
                        final boolean validVertical = (event.getY() < this.getScreenHeight() - this.getCardHeight()) && (event.getY() > this.getCardHeight());
                        final boolean validHorizontal = (event.getX() < this.getScreenWidth() - this.getCardWidth()) && (event.getX() > this.getCardWidth());
                        if ((validVertical == true) && (validHorizontal == true)) {
                            if (this.dropListener != null) {
                                final int cardID = this.draggedCard.getCardID();
                                final boolean success = this.dropListener.onCardDrop(cardID);
                                // Only an accepted drop moves the card; otherwise DRAG_ENDED just
                                // shows it again in its old place.
                                if (success == true) {
                                    this.movesLocked = true;
                                    final ViewGroup.MarginLayoutParams layoutParams = this.getCardLayoutParams();
                                    // Margins of half the screen minus half the card centre the
                                    // card. Example: a 1080-wide screen and a 120-wide card give a
                                    // left margin of 480.
                                    layoutParams.setMargins((this.getScreenWidth() / 2) - (this.getCardWidth() / 2), (this.getScreenHeight() / 2) - (this.getCardHeight() / 2), 0, 0);
                                    this.draggedCard.setLayoutParams(layoutParams);
                                }
                            }
                        }
                        v.invalidate();
                        return true;
                    case DragEvent.ACTION_DRAG_ENDED:
                        // Runs at the end of every drag, so the card reappears whether or not the
                        // drop was accepted.
                        this.draggedCard.setVisibility(View.VISIBLE);
                        this.draggedCard = null;
                        v.invalidate();
                        return true;
                }
            }
        } catch (final Exception e) {
            Log.e("GAME", "onDrag", e);
        }
        return false;
    }

    @Override
    public boolean onTouch(final View v, final MotionEvent event) {
        if (v == null) {
            return false;
        } else if (event == null) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A drag starts only while moves are enabled and not locked by an accepted drop.
                if (this.movesEnabled == false) {
                    return false;
                } else if (this.movesLocked == true) {
                    return false;
                }
                if (v instanceof MovableCardView) {
                    final MovableCardView cardView = (MovableCardView) v;
                    if (cardView.isMovable() == true) {
                        // The card ID travels as plain text to match the MIME check in onDrag, and
                        // the view itself goes as the drag's local state.
                        final String dragData = "" + cardView.getCardID();
                        final ClipData.Item item = new ClipData.Item(dragData);
                        final String[] mimeTypes = {ClipDescription.MIMETYPE_TEXT_PLAIN};
                        final ClipData data = new ClipData(dragData, mimeTypes, item);
                        final DragShadowBuilder dragShadowBuilder = new DragShadowBuilder(v);
                        v.startDragAndDrop(data, dragShadowBuilder, v, 0);
                        // Recorded so that onDrag knows which card to hide, move or show again.
                        this.draggedCard = cardView;
                        return true;
                    }
                }
                break;
        }
        return false;
    }

    public void setOnMoveListener(final CardDropListener listener) {
        this.dropListener = listener;
    }

    public interface CardDropListener {
        public boolean onCardDrop(final int cardID);
    }
}
