/*
 * Card image view that shows one card's face in the card-face style from preferences, and keeps
 * the card's position as its ID.
 */
package beltabex.net.belka.ui;

import android.content.Context;

import game.cards.Card;

public class CardView2 extends CardImageView
{
    public CardView2(Context context, Card card)
    {
        super(context);

        _cardId = card.getPosition();
        setImageResource(getCardResId(card.getRank(), card.getSuit()));
    }

    public int getCardID()
    {
        return _cardId;
    }

    private final int _cardId;
}
