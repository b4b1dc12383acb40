package game.cards;

public enum Role {
    VIEWER(0),
    PLAYER(1),
    MASTER(2);

    private final int value;

    Role(int value) {
        this.value = value;
    }

    /**
     * Value 1 gives PLAYER and 2 gives MASTER; any other value, including 0 and negatives, gives
     * VIEWER.
     */
    public static Role fromValue(int intValue) {
        if (intValue != 1) {
            if (intValue != 2) {
                return VIEWER;
            }
            return MASTER;
        }
        return PLAYER;
    }
}
