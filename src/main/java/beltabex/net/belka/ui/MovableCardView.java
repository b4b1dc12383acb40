/*
 * Card view that records whether its card belongs to a given deck. It also remembers the last
 * layout params set, so restoreLayoutParams can reapply them after the view has been placed
 * elsewhere.
 */
package beltabex.net.belka.ui;

import android.content.Context;
import android.view.ViewGroup;

import game.cards.Card;
import game.cards.Deck;

public class MovableCardView extends CardView2
{
    public MovableCardView(Context context, Card card)
    {
        super(context, card);
    }

    public boolean isMovable()
    {
        return _movable;
    }

    public void clearMovable()
    {
        _movable = false;
    }

    public void restoreLayoutParams()
    {
        if (_layoutParams != null) setLayoutParams(_layoutParams);
    }

    public void setCanMove(Deck deck)
    {
        _movable = false;
        // A null deck leaves the card unmovable; otherwise the deck decides by the card's position
        // ID.
        if (deck != null) _movable = deck.hasPosition(getCardID());
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params)
    {
        super.setLayoutParams(params);
        // The params are stored after super applies them, so restoreLayoutParams reapplies exactly
        // the last value set through this method.
        _layoutParams = params;
    }

    private boolean _movable;
    private ViewGroup.LayoutParams _layoutParams;
}
