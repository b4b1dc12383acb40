package app.host;

import android.content.Context;

import app.util.ScreenUtils;
import game.cards.Suit;

/**
 * Card size in pixels, taken from the screen: a fifth of its shorter side high, 2:3 wide.
 */
public abstract class DisplayMetricsHelper {
    public static int getCardHeight(Context context) {
        return Math.min(ScreenUtils.getScreenWidth(context), ScreenUtils.getScreenHeight(context)) / 5;
    }

    public static int getCardWidth(Context context) {
        return getCardHeight(context) * 2 / 3;
    }

    public static String getSuitText(Suit suit, Context context) {
        return suit.getSymbol();
    }
}
