/*
 * Card image view that shows the eggs image, set once when built.
 */
package beltabex.net.belka.ui;

import android.content.Context;

public class CardEggsView extends CardImageView
{
    public CardEggsView(Context context){

        super(context);
        setImageResource(getEggsResId());
    }
}
