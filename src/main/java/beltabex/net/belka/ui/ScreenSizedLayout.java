/*
 * Relative layout base that reads the screen size and card size once, in its constructor, and
 * keeps them in final fields. Subclasses size and place children from these fixed values.
 * getCardLayoutParams gives a card-sized LayoutParams for each child.
 */
package beltabex.net.belka.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import app.host.DisplayMetricsHelper;
import app.util.ScreenUtils;

public abstract class ScreenSizedLayout extends RelativeLayout
{
    public ScreenSizedLayout(Context context, AttributeSet attributes){

        super(context, attributes);

        // The sizes are read before the edit-mode return, so they are set in edit mode too. A
        // later change in screen size is not picked up by this instance.
        _screenWidth = ScreenUtils.getScreenWidth(context);
        _screenHeight = ScreenUtils.getScreenHeight(context);
        _cardWidth = DisplayMetricsHelper.getCardWidth(context);
        _cardHeight = DisplayMetricsHelper.getCardHeight(context);

        if (isInEditMode()) return;
    }

    protected int getScreenWidth()
    {
        return _screenWidth;
    }

    protected int getScreenHeight()
    {
        return _screenHeight;
    }

    /**
     * Each call returns a new object, so one card's margins or rules can be changed without
     * touching another card.
     */
    protected LayoutParams getCardLayoutParams()
    {
        return new LayoutParams(getCardWidth(), getCardHeight());
    }

    public int getCardWidth()
    {
        return _cardWidth;
    }

    public int getCardHeight()
    {
        return _cardHeight;
    }

    private final int _screenWidth;
    private final int _screenHeight;

    private final int _cardWidth;
    private final int _cardHeight;
}
