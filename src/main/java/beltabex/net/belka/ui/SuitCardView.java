package beltabex.net.belka.ui;

import android.content.Context;

import game.cards.Suit;

public abstract class SuitCardView extends CardImageView
{
    public SuitCardView(Context context)
    {
        super(context);
        isInEditMode();

        // getSuit and startsFaceUp run during super construction. Overrides must return
        // constants, not subclass fields.
        _suit = getSuit();

        // Some suits start face up. The others show no image until setFaceUp is called.
        if (startsFaceUp())
            setFaceUp(true);
    }

    public void setFaceUp(boolean isFaceUp)
    {
        if (isFaceUp)
            setImageResource(getSuitIconResId(_suit));
        else
            setImageResource(getBackResId());
    }

    /**
     * Subtracts the stored offset, so with offset 40 a global x of 100 maps to 60.
     */
    public int toLocalX(int globalX)
    {
        return globalX - _offsetX;
    }

    public int toLocalY(int globalY)
    {
        return globalY - _offsetY;
    }

    public void setOffsetX(int offsetX)
    {
        _offsetX = offsetX;
    }

    public void setOffsetY(int offsetY)
    {
        _offsetY = offsetY;
    }

    protected abstract Suit getSuit();
    protected abstract boolean startsFaceUp();

    private final Suit _suit;
    private int _offsetX;
    private int _offsetY;
}
