package beltabex.net.belka.ui;

import android.content.Context;

import game.cards.Suit;

/**
 * Card-sized image of one suit; no suit shows nothing.
 */
public class SuitView extends CardImageView
{
    public SuitView(Context context)
    {
        super(context);
    }

    public void setSuit(Suit suit)
    {
        if (suit == null)
            setImageDrawable(null);
        else
            setImageResource(getSuitBackgroundResId(suit));
    }
}
