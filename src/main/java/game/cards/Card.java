/*
 * A playing card with a fixed deck position, rank and suit, plus a marked flag that callers can
 * change.
 */
package game.cards;

public class Card {
    private boolean marked;
    private final int position;
    private final Rank rank;
    private final Suit suit;

    public Card(int position, Rank rank, Suit suit) {
        this.position = position;
        this.rank = rank;
        this.suit = suit;
    }

    public boolean isMarked() {
        return this.marked;
    }

    public int getPosition() {
        return this.position;
    }

    public Rank getRank() {
        return this.rank;
    }

    public Suit getSuit() {
        return this.suit;
    }

    /**
     * Position and mark are ignored, so two cards at different positions can still match.
     */
    public boolean sameAs(Card card) {
        return getRank() == card.getRank() && getSuit() == card.getSuit();
    }

    public void setMarked(boolean marked) {
        this.marked = marked;
    }
}
