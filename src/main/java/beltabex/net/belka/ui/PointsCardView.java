/*
 * Frame layout that inflates points_view into itself and shows a points image chosen by the
 * subclass's isBlack. setPoints writes a number into the layout's text view. Subclasses only
 * decide the colour.
 */
package beltabex.net.belka.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import beltabex.net.belka.R;
import app.util.CardResources;

public abstract class PointsCardView extends FrameLayout
{
    public PointsCardView(Context context)
    {
        this(context, null);
    }

    @SuppressLint("SetTextI18n")
    public void setPoints(int value)
    {
        // The int becomes its decimal text, so 42 shows as "42". Nothing happens if the layout has
        // no pointsText.
        if (pointsText != null) pointsText.setText("" + value);
    }

    public PointsCardView(Context context, AttributeSet attributes)
    {
        super(context, attributes);
        isInEditMode();

        View view = View.inflate(getContext(), R.layout.points_view, null);
        addView(view);

        // isBlack runs inside this base constructor, before any subclass field is set, so
        // overrides must return constants.
        boolean black = isBlack();

        cardImage = view.findViewById(R.id.cardImage);
        pointsText = view.findViewById(R.id.pointsText);

        // Either view is null if points_view lacks its id; then no image is set here and setPoints
        // does nothing.
        if (cardImage != null)
            cardImage.setImageResource(CardResources.getPointsResource(black));
    }

    protected abstract boolean isBlack();

    protected final ImageView cardImage;
    protected final TextView pointsText;
}
