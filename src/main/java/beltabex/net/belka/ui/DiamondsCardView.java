/*
 * Suit card view fixed to diamonds. It shows the diamonds icon from construction, because
 * SuitCardView calls setFaceUp(true) when startsFaceUp returns true.
 */
package beltabex.net.belka.ui;

import android.content.Context;

import game.cards.Suit;

public class DiamondsCardView extends SuitCardView
{
    public DiamondsCardView(Context context){

        super(context);
    }

    @Override
    protected Suit getSuit()
    {
        return Suit.DIAMONDS;
    }

    @Override
    protected boolean startsFaceUp()
    {
        // This view starts face up.
        return true;
    }
}
