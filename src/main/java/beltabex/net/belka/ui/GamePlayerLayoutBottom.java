/*
 * PlayerLayout for the Seat2.USER seat; it differs from the base class only in what
 * getPlayerPositionType returns.
 */
package beltabex.net.belka.ui;

import android.content.Context;
import android.util.AttributeSet;

import game.cards.Seat2;

public class GamePlayerLayoutBottom extends PlayerLayout {

    public GamePlayerLayoutBottom(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected Seat2 getPlayerPositionType() {
        return Seat2.USER;
    }
}
