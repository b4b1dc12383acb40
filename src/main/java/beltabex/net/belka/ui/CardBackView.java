package beltabex.net.belka.ui;

import android.content.Context;

public class CardBackView extends CardImageView
{
    public CardBackView(Context context)
    {
        super(context);
        // The back image is picked from the card-back style saved in preferences.
        setImageResource(getBackResId());
    }
}
