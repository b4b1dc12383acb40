/*
 * Defines the four suits, each with an index, a strength and a symbol string. fromIndex maps the
 * indexes 0 to 3 back to constants, and isBlack splits the suits into two colours.
 */
package game.cards;

public enum Suit {
    /**
     * Strength runs opposite to the index: CLUBS has index 0 and strength 4, DIAMONDS has index 3
     * and strength 1.
     */
    CLUBS(0,4,"\u2663"),
    SPADES( 1, 3,"\u2660"),
    HEARTS( 2, 2,"\u2665"),
    DIAMONDS( 3, 1,"\u2666");

    final private int index;
    private final int strength;
    private final String symbol;

    Suit(int i,int strength,String symbol) {
        this.index = i;
        this.strength= strength;
        this.symbol=symbol;
    }

    public static Suit fromIndex(int suitIndex) {
        switch (suitIndex) {
            case 0: return CLUBS;
            case 1: return SPADES;
            case 2: return HEARTS;
            case 3: return DIAMONDS;
            // An index outside 0 to 3 gives null, not an exception.
            default: return null;
        }
    }

    public String getSymbol() {
        return symbol;
    }

    public boolean isBlack(){
        return this==SPADES || this==CLUBS;
    }

}
