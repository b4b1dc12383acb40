/*
 * PlayerLayout for the Seat2.RIGHT seat; it differs from the base class only in what
 * getPlayerPositionType returns.
 */
package beltabex.net.belka.ui;

import android.content.Context;
import android.util.AttributeSet;

import game.cards.Seat2;

public class GamePlayerLayoutRight extends PlayerLayout {

    public GamePlayerLayoutRight(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected Seat2 getPlayerPositionType() {
        return Seat2.RIGHT;
    }
}
