/*
 * Suit card view fixed to hearts that starts blank. setFaceUp(true) then shows the hearts icon,
 * and false shows the card back from preferences.
 */
package beltabex.net.belka.ui;

import android.content.Context;

import game.cards.Suit;

public class HeartsCardView extends SuitCardView
{
    public HeartsCardView(Context context){

        super(context);
    }

    @Override
    protected Suit getSuit()
    {
        return Suit.HEARTS;
    }

    @Override
    protected boolean startsFaceUp()
    {
        // No image is shown until setFaceUp.
        return false;
    }
}
