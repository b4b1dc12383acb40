package beltabex.net.belka.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.host.DisplayMetricsHelper;
import beltabex.net.belka.R;
import game.cards.Seat2;
import game.cards.Suit;

/**
 * Seat panel of one player at the table: name, the number (cards left), the seat's suit mark while
 * it is that seat's turn, dimmed while the player is away. A click reports the panel's seat.
 */
public abstract class PlayerLayout extends LinearLayout {
    private final TextView nameText;
    private final TextView numberText;
    private final SuitView suitView;
    private PlayerClickListener listener;
    private int number;

    public PlayerLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        nameText = new TextView(context);
        numberText = new TextView(context);
        suitView = new SuitView(context);
        suitView.setVisibility(INVISIBLE);
        addView(nameText);
        addView(numberText);
        addView(suitView, new LayoutParams(DisplayMetricsHelper.getCardWidth(context) / 2, DisplayMetricsHelper.getCardHeight(context) / 2));
        setOnClickListener(v -> {
            if (listener != null) {
                listener.onCardClicked(getPlayerPositionType());
            }
        });
    }

    protected abstract Seat2 getPlayerPositionType();

    public void setUserClickListener(final PlayerClickListener listener) {
        this.listener = listener;
    }

    public void showName(final String name) {
        nameText.setText(name);
    }

    public void setActive(final boolean active) {
        setAlpha(active ? 1.0f : 0.5f);
    }

    public void showTimer(final int value) {
        number = value;
        numberText.setText(getResources().getString(R.string.number_format, value));
    }

    /**
     * The suit shows only while shown is true, so a seat's default suit stays hidden.
     */
    public void showCard(final Suit suit, final boolean shown) {
        suitView.setSuit(suit);
        suitView.setVisibility(shown ? VISIBLE : INVISIBLE);
    }

    /**
     * Called once the seat has played its card: its suit mark goes and its number drops by one.
     */
    public void clearMessage() {
        suitView.setVisibility(INVISIBLE);
        showTimer(number - 1);
    }

    public interface PlayerClickListener {
        void onCardClicked(Seat2 seat);
    }
}
