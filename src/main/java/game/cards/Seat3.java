package game.cards;

/**
 * Absolute seat at the table, 0 to 3 as the server numbers it; the seats to the left, front and
 * right follow in that order.
 */
public enum Seat3 {
    PLAYER_0,
    PLAYER_1,
    PLAYER_2,
    PLAYER_3;

    public static Seat3 fromIndex(int index) {
        // Any index outside 0 to 3 gives null, as Suit.fromIndex does.
        return index >= 0 && index < 4 ? values()[index] : null;
    }

    public Seat3 getLeft() {
        return values()[(ordinal() + 1) % 4];
    }

    public Seat3 getFront() {
        return values()[(ordinal() + 2) % 4];
    }

    public Seat3 getRight() {
        return values()[(ordinal() + 3) % 4];
    }
}
