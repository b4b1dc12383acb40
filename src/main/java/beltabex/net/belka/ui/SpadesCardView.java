package beltabex.net.belka.ui;

import android.content.Context;

import game.cards.Suit;

public class SpadesCardView extends SuitCardView
{
    public SpadesCardView(Context context){

        super(context);
    }

    @Override
    protected Suit getSuit()
    {
        return Suit.SPADES;
    }

    @Override
    protected boolean isOffsetStacked()
    {
        // Not offset-stacked, so no image is shown until setFaceUp.
        return false;
    }
}
