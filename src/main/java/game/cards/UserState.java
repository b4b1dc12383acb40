package game.cards;

/**
 * Readiness of one seat, by the index the server sends.
 */
public enum UserState {
    NONE,
    READY,
    WAIT_READY,
    NOT_READY;

    public static UserState fromIndex(int index) {
        // An unknown index shows no badge.
        return index > 0 && index < 4 ? values()[index] : NONE;
    }
}
