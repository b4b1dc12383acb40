package game.cards;

public class TrickPlayer extends Participant {

    public interface Listener {
        void onPlayStarted(int card, int rank, int selectedChoice3, int selectedChoice, boolean reverse, Runnable r);
        void onStateShown(int card, int rank, boolean reverse);
    }

    private int card;
    private Listener listener;
    private int rank;
    private boolean reverse;

    /**
     * Re-sends the stored state without starting a play. Does nothing until a listener is set.
     */
    public void notifyShown() {
        Listener listener = this.listener;
        if (listener != null) {
            listener.onStateShown(this.card, this.rank, this.reverse);
        }
    }

    public void setState(int card, int rank, boolean reverse) {
        this.card = card;
        this.rank = rank;
        this.reverse = reverse;
    }

    public void reset() {
        this.card = 0;
        this.rank = 0;
        this.reverse = false;
    }

    /**
     * The state is stored first, so a later notifyShown repeats these values. The two choices and
     * r are only passed through, not kept.
     */
    public void startPlay(int card, int rank, int selectedChoice3, int selectedChoice, boolean reverse, Runnable r) {
        this.card = card;
        this.rank = rank;
        this.reverse = reverse;
        if (this.listener != null) {

            listener.onPlayStarted(card, rank, selectedChoice3, selectedChoice, reverse, r);
        }
    }

    public void clearPending() {
        this.card = 0;
        this.rank = 0;
        this.reverse = false;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }
}
