/*
 * A points card that makes PointsCardView show the non-black points image.
 */
package beltabex.net.belka.ui;

import android.content.Context;

public class PlainPointsView extends PointsCardView
{
    public PlainPointsView(Context context)
    {
        super(context);
    }

    @Override
    protected boolean isBlack()
    {
        return false;
    }
}
