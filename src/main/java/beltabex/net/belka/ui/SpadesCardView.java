/*
 * Suit card view fixed to spades that starts blank. setFaceUp(true) then shows the spades icon,
 * and false shows the card back from preferences.
 */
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
    protected boolean startsFaceUp()
    {
        // No image is shown until setFaceUp.
        return false;
    }
}
