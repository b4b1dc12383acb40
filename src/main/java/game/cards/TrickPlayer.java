/*
 * Holds the black and red eye counts and the egg flag for a play and sends them to a listener.
 * startPlay stores and forwards them along with the points and the done callback. notifyShown
 * sends the stored values again, and setState, reset and clearPending change them without
 * notifying.
 */
package game.cards;

public class TrickPlayer extends Participant {

    public interface Listener {
        void onPlayStarted(int blackEyes, int redEyes, int blackPoints, int redPoints, boolean egg, Runnable done);
        void onStateShown(int blackEyes, int redEyes, boolean egg);
    }

    private int blackEyes;
    private Listener listener;
    private int redEyes;
    private boolean egg;

    public void notifyShown() {
        Listener listener = this.listener;
        if (listener != null) {
            listener.onStateShown(this.blackEyes, this.redEyes, this.egg);
        }
    }

    /**
     * Does not notify, so a call to notifyShown is needed for the listener to see these values.
     */
    public void setState(int blackEyes, int redEyes, boolean egg) {
        this.blackEyes = blackEyes;
        this.redEyes = redEyes;
        this.egg = egg;
    }

    /**
     * Puts the state back to 0, 0 and false, the same as clearPending, and does not notify.
     */
    public void reset() {
        this.blackEyes = 0;
        this.redEyes = 0;
        this.egg = false;
    }

    /**
     * The state is stored first, so a later notifyShown repeats these values. The points and
     * done are only passed through, not kept.
     */
    public void startPlay(int blackEyes, int redEyes, int blackPoints, int redPoints, boolean egg, Runnable done) {
        this.blackEyes = blackEyes;
        this.redEyes = redEyes;
        this.egg = egg;
        // With no listener set, the values are still stored but done is never called here.
        if (this.listener != null) {

            listener.onPlayStarted(blackEyes, redEyes, blackPoints, redPoints, egg, done);
        }
    }

    public void clearPending() {
        this.blackEyes = 0;
        this.redEyes = 0;
        this.egg = false;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }
}
