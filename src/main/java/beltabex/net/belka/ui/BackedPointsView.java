/*
 * A points card that makes PointsCardView show the black points image.
 */
package beltabex.net.belka.ui;

import android.content.Context;

public class BackedPointsView extends PointsCardView
{
    public BackedPointsView(Context context)
    {
        super(context);
    }

    @Override
    protected boolean isBlack()
    {
        return true;
    }
}
