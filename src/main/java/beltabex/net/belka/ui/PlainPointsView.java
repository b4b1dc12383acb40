package beltabex.net.belka.ui;

import android.content.Context;

public class PlainPointsView extends PointsCardView
{
    public PlainPointsView(Context context)
    {
        super(context);
    }

    @Override
    protected boolean isFaceUp()
    {
        // Constant value, since PointsCardView reads it during construction.
        return false;
    }
}
