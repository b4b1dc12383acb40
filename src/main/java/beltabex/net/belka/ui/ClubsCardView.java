/*
 * Suit card view fixed to clubs. It shows the clubs icon from construction, because SuitCardView
 * calls setFaceUp(true) when startsFaceUp returns true.
 */
package beltabex.net.belka.ui;

import android.content.Context;

import game.cards.Suit;

public class ClubsCardView extends SuitCardView
{
    public ClubsCardView(Context context){

        super(context);
    }

    @Override
    protected Suit getSuit()
    {
        return Suit.CLUBS;
    }

    @Override
    protected boolean startsFaceUp()
    {
        // This view starts face up.
        return true;
    }
}
