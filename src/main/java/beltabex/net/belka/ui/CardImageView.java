package beltabex.net.belka.ui;

import android.content.Context;

import game.cards.Rank;
import game.cards.Suit;
import app.host.PrefsHelper;
import app.util.CardResources;

public abstract class CardImageView extends androidx.appcompat.widget.AppCompatImageView
{
    public CardImageView(Context context)
    {
        super(context);
        if (isInEditMode()) return;
    }

    /**
     * The card-face style is read from preferences on every call, so a changed style applies only to
     * views built afterwards.
     */
    protected int getCardResId(Rank rank, Suit suit)
    {
        int groupId = PrefsHelper.getCardFaces(getContext());
        return CardResources.getCardResource(rank, suit, groupId);
    }

    protected int getSuitIconResId(Suit suit)
    {
        return CardResources.getSuitIconResource(suit);
    }

    protected int getSuitBackgroundResId(Suit suit)
    {
        return CardResources.getSuitBackgroundResource(suit);
    }

    /**
     * The image depends on the card-back style stored in preferences at the moment of the call.
     */
    protected int getBackResId()
    {
        int levelIndex = PrefsHelper.getCardBack(getContext());
        return CardResources.getBackResource(levelIndex);
    }

    protected int getEggsResId()
    {
        return CardResources.getEggsResource();
    }
}
