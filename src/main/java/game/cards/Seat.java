package game.cards;

public class Seat extends PlayerBase {
    /**
     * Kept apart from the base listener, which is private and only knows the base callbacks;
     * setSeatListener sets both.
     */
    private SeatListener listener2;
    private int bid;
    private boolean ownTurn;
    private Suit trumpSuit = Suit.CLUBS;

    public Seat(Seat2 table) {
        super(table);
    }

    public interface SeatListener extends PlayerBase.Listener {
        void onBidChanged(Seat2 table, int bid);

        void onTrumpChanged(Seat2 table, Suit trumpSuit, boolean ownTurn);

        void onBidLowered(Seat2 table);
    }

    @Override
    public void refresh() {
        super.refresh();
        if (this.listener2 != null) {
            this.listener2.onBidChanged(getTable(), this.bid);
            this.listener2.onTrumpChanged(getTable(), this.trumpSuit, this.ownTurn);
        }
    }

    @Override
    public void reset() {
        super.reset();
        this.trumpSuit = Suit.CLUBS;
        this.ownTurn = false;
        this.bid = 0;
    }

    public int getBid() {
        return this.bid;
    }

    /**
     * Updates state without notifying; refresh or startBidding must follow for listeners to see
     * it.
     */
    public void applyBid(int value, Seat3 position, boolean isPass, Suit trumpSuit) {
        this.bid = value;
        this.trumpSuit = trumpSuit;
        // It is this seat's turn only on a non-pass whose position is this seat's own.
        this.ownTurn = !isPass && position == getPosition();
    }

    public void lowerBid() {
        // No lower bound, so repeated calls go below zero; only onBidLowered fires, not
        // onBidChanged.
        this.bid--;
        if (this.listener2 != null) {
            this.listener2.onBidLowered(getTable());
        }
    }

    public void startBidding(Seat3 position, boolean isPass, Suit trumpSuit) {
        // Bidding always restarts from 8, and listeners are told at once.
        this.bid = 8;
        this.trumpSuit = trumpSuit;
        this.ownTurn = !isPass && position == getPosition();
        if (this.listener2 != null) {
            this.listener2.onBidChanged(getTable(), this.bid);
            this.listener2.onTrumpChanged(getTable(), this.trumpSuit, this.ownTurn);
        }
    }

    /**
     * Same bid reset as reset(), but keeps stats and active state and notifies no one.
     */
    public void clearBid() {
        this.trumpSuit = Suit.CLUBS;
        this.ownTurn = false;
        this.bid = 0;
    }

    public void setSeatListener(SeatListener listener) {
        super.setListener(listener);
        this.listener2 = listener;
    }
}
