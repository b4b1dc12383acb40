package game.cards;

/**
 * Card ranks from ace down to seven, each with a value, a sort order running the opposite way, and
 * a display label; only the label has a getter.
 */
public enum Rank {
    ACE(0, 7, "Т"),
    KING(1, 6, "К"),
    QUEEN(2, 5, "Д"),
    JACK(3, 4, "В"),
    TEN(4, 3, "10"),
    NINE(5, 2, "9"),
    EIGHT(6, 1, "8"),
    SEVEN(7, 0, "7");

    private final int rankValue;
    private final int sortOrder;
    private final String label;

    Rank(int rankValue, int sortOrder, String label) {
        this.rankValue = rankValue;
        this.sortOrder = sortOrder;
        this.label = label;
    }

    public String getLabel() {
        return this.label;
    }
}
