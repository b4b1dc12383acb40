/*
 * Extends the table-player model with a card count, a trump suit and an own-turn flag, reported
 * through a SeatListener. setSeatListener registers the same object for both the base and seat
 * events; calling only setListener leaves seat events unsent. startDeal sets a hand of eight and
 * notifies, while restoreDeal sets given values silently and needs refresh afterwards. reset and
 * clearHand return to zero cards, CLUBS and no turn; only reset also clears stats and active
 * state. Own turn holds only when the round is not a pass and the given position is this seat's
 * position.
 */
package game.cards;

public class Seat extends PlayerBase {
    private SeatListener seatListener;
    private int cardCount;
    private boolean ownTurn;
    /**
     * CLUBS is the default, restored by reset and clearHand.
     */
    private Suit trumpSuit = Suit.CLUBS;

    public Seat(Seat2 table) {
        super(table);
    }

    public interface SeatListener extends PlayerBase.Listener {
        void onCardCountChanged(Seat2 table, int cardCount);

        void onTrumpChanged(Seat2 table, Suit trumpSuit, boolean ownTurn);

        void onCardCountLowered(Seat2 table);
    }

    @Override
    public void refresh() {
        super.refresh();
        if (this.seatListener != null) {
            this.seatListener.onCardCountChanged(getTable(), this.cardCount);
            this.seatListener.onTrumpChanged(getTable(), this.trumpSuit, this.ownTurn);
        }
    }

    @Override
    public void reset() {
        super.reset();
        this.trumpSuit = Suit.CLUBS;
        this.ownTurn = false;
        this.cardCount = 0;
    }

    public int getCardCount() {
        return this.cardCount;
    }

    /**
     * Updates state without notifying; refresh or startDeal must follow for listeners to see
     * it.
     */
    public void restoreDeal(int value, Seat3 position, boolean isPass, Suit trumpSuit) {
        this.cardCount = value;
        this.trumpSuit = trumpSuit;
        // For example, position PLAYER_2 with isPass false on a seat at PLAYER_2 gives true; any
        // pass gives false.
        this.ownTurn = !isPass && position == getPosition();
    }

    public void lowerCardCount() {
        // No lower bound, so repeated calls go below zero; only onCardCountLowered fires, not
        // onCardCountChanged.
        this.cardCount--;
        if (this.seatListener != null) {
            this.seatListener.onCardCountLowered(getTable());
        }
    }

    public void startDeal(Seat3 position, boolean isPass, Suit trumpSuit) {
        // Always a fresh hand of eight, whatever the earlier count was.
        this.cardCount = 8;
        this.trumpSuit = trumpSuit;
        this.ownTurn = !isPass && position == getPosition();
        if (this.seatListener != null) {
            this.seatListener.onCardCountChanged(getTable(), this.cardCount);
            this.seatListener.onTrumpChanged(getTable(), this.trumpSuit, this.ownTurn);
        }
    }

    /**
     * Same card count reset as reset(), but keeps stats and active state and notifies no one.
     */
    public void clearHand() {
        this.trumpSuit = Suit.CLUBS;
        this.ownTurn = false;
        this.cardCount = 0;
    }

    /**
     * The only place the seat listener is set; passing null clears both listeners.
     */
    public void setSeatListener(SeatListener listener) {
        super.setListener(listener);
        this.seatListener = listener;
    }
}
