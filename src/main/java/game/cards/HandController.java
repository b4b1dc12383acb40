/*
 * Keeps the user's hand and whether a playable subset is being offered, and reports hand changes
 * to one listener. markPlayable starts the selecting state and marks the offered cards. removeCard
 * or reset ends it, and isPlayable and refresh read the marks only while it lasts.
 */
package game.cards;

public class HandController extends PlayerBase {
    private final Deck hand = new Deck();
    private Listener handListener;
    private boolean selecting;

    public HandController() {
        super(Seat2.USER);
    }

    @Override
    public void refresh() {
        super.refresh();
        // The listener is read into a local once, and nothing is reported when none is set.
        Listener listener = this.handListener;
        if (listener != null) {
            listener.onHandChanged(this.hand);
            // Outside a selection the marks do not count, so only onHandChanged is sent.
            if (this.selecting) {
                // The playable deck is rebuilt from the marks rather than kept, so it always
                // matches the current hand.
                Deck selected = new Deck();
                for (Card card : this.hand) {
                    if (card.isMarked()) {
                        selected.add(card);
                    }
                }
                this.handListener.onPlayableChanged(selected);
            }
        }
    }

    @Override
    public void reset() {
        super.reset();
        this.selecting = false;
        this.hand.clear();
    }

    public Deck getHand() {
        return this.hand;
    }

    public void setHand(Deck cards) {
        this.hand.clear();
        this.hand.addAll(cards);
        // Marks from an earlier selection are cleared so copied cards never start out playable.
        // Unlike replaceHand, the listener is not told.
        this.hand.unmarkAll();
    }

    public boolean isPlayable(int i) {
        if (!this.selecting) {
            return false;
        }
        // i is passed to findByPosition, and a null result for a missing position makes the card
        // unplayable.
        Card card = this.hand.findByPosition(i);
        return card != null && card.isMarked();
    }

    public void markPlayable(Deck cards) {
        this.selecting = true;
        this.hand.markMatching(cards);
        Listener listener = this.handListener;
        if (listener != null) {
            listener.onPlayableChanged(cards);
        }
    }

    /**
     * Playing a card ends the selection, so every mark is cleared after the card is taken out.
     */
    public void removeCard(Card card) {
        this.selecting = false;
        this.hand.removeCard(card);
        this.hand.unmarkAll();
        Listener listener = this.handListener;
        if (listener != null) {
            listener.onCardRemoved(card);
        }
    }

    public void replaceHand(Deck remainingCards) {

        this.hand.clear();
        this.hand.addAll(remainingCards);
        this.hand.unmarkAll();
        Listener listener = this.handListener;
        if (listener != null) {
            listener.onHandChanged(this.hand);
        }
    }

    /**
     * Only empties the deck: selecting keeps its value and no listener is told.
     */
    public void clearHand() {
        this.hand.clear();
    }

    public void setListener(HandController.Listener listener) {
        // The same object is stored as the base listener and as the hand listener, so both kinds
        // of events reach it.
        super.setListener(listener);
        handListener = listener;
    }

    public interface Listener extends PlayerBase.Listener {
        void onCardRemoved(Card card);

        void onHandChanged(Deck deck);

        void onPlayableChanged(Deck deck);
    }
}
