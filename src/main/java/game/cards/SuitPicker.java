/*
 * Holds the currently chosen suit, which starts as CLUBS. Only selectSuit and notifySuit report it
 * to the listener. setSuitOnly, resetSuit and clearSuit change it without telling anyone.
 */
package game.cards;

public class SuitPicker extends Participant {

    public interface Listener {
        void onSuitChanged(Suit suit);
    }

    private Listener listener;
    private Suit suit=Suit.CLUBS;

    public void notifySuit() {
        Listener listener = this.listener;
        if (listener != null) {
            listener.onSuitChanged(this.suit);
        }
    }

    /**
     * Lets the suit be restored silently, and a later notifySuit then publishes it.
     */
    public void setSuitOnly(Suit suit) {
        this.suit = suit;
    }

    public void resetSuit() {
        this.suit = Suit.CLUBS;  // スートを初期化
    }

    public void selectSuit(Suit selectedSuit) {
        this.suit = selectedSuit;
        if (this.listener != null) {
            this.listener.onSuitChanged(this.suit);
        }
    }

    /**
     * Gives the same result as resetSuit, and neither one notifies the listener.
     */
    public void clearSuit() {
        this.suit = Suit.CLUBS;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }
}
