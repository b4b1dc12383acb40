package game.cards;

import java.util.HashMap;
import java.util.Map;

public class TrickCollector extends Participant {

    public interface Listener {
        void onCardAdded(Seat2 seat, Card card, Runnable play);
        void onCardsRestored(Deck cards, Map<Card, Seat2> seatByCard);
        void onTrickFinished(Seat2 winner, Runnable nextAction);
        void onLastTrickChanged(Map<Seat2, Card> lastTrickBySeat);
    }

    private final Deck cards = new Deck();
    private Listener listener;
    private final Map<Seat2, Card> lastTrickBySeat = new HashMap<>();
    /**
     * Maps each added card to the seat that played it. finishTrick reads this to fill
     * lastTrickBySeat.
     */
    private final Map<Card, Seat2> seatByCard = new HashMap<>();

    /**
     * Replays the stored state to the listener, cards first and then the last trick. setLastTrick and
     * restoreCards do not notify on their own.
     */
    public void publishState() {
        Listener listener = this.listener;
        if (listener != null) {
            listener.onCardsRestored(this.cards, this.seatByCard);
            this.listener.onLastTrickChanged(this.lastTrickBySeat);
        }
    }

    public void setLastTrick(Map<Seat2, Card> lastTrick) {
        lastTrickBySeat.clear();
        lastTrickBySeat.putAll(lastTrick);
    }

    public void restoreCards(Deck cards, Map<Card, Seat2> seatByCard) {
        this.cards.clear();
        this.cards.addAll(cards);

        this.seatByCard.clear();
        this.seatByCard.putAll(seatByCard);
    }

    /**
     * If the same card is added twice, seatByCard keeps only the later seat.
     */
    public void addCard(Seat2 seat, Card card, Runnable action) {
        this.cards.add(card);
        this.seatByCard.put(card, seat);
        if (this.listener != null) {
            this.listener.onCardAdded(seat, card, action);
        }
    }

    /**
     * Rebuilds lastTrickBySeat for this trick so each seat maps to its card. A seat that played
     * twice keeps the card that comes later in cards.
     */
    public void finishTrick(Seat2 winner, Runnable action) {
        this.lastTrickBySeat.clear();
        for (Card card : this.cards) {
            if (this.seatByCard.containsKey(card)) {
                this.lastTrickBySeat.put(this.seatByCard.get(card), card);
            }
        }
        Listener listener = this.listener;
        if (listener != null) {
            listener.onLastTrickChanged(this.lastTrickBySeat);
        }
        // Cleared only after onLastTrickChanged, so the listener sees the last trick first. The last trick
        // map itself stays until the next finish or clear.
        this.cards.clear();
        this.seatByCard.clear();

        if (this.listener != null) {
            this.listener.onTrickFinished(winner, action);
        }
    }

    /**
     * Unlike clearCards, this also tells the listener that the last trick map is now empty.
     */
    public void clearAll() {
        this.cards.clear();
        this.lastTrickBySeat.clear();
        this.seatByCard.clear();
        Listener listener = this.listener;
        if (listener != null) {
            listener.onLastTrickChanged(this.lastTrickBySeat);
        }
    }

    public void clearCards() {
        this.cards.clear();
        this.lastTrickBySeat.clear();
        this.seatByCard.clear();
    }

    public void clearLastTrick() {
        this.cards.clear();
        this.lastTrickBySeat.clear();
        this.seatByCard.clear();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }
}
