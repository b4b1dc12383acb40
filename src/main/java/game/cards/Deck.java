/*
 * A list of cards with a factory for a fixed 32-card deck and helpers to find, select, remove and
 * mark cards. Two identities are in use: findByPosition, selectByPositions and hasPosition go by
 * position, while containsCard and removeCard go by rank and suit through Card.sameAs.
 * markMatching and unmarkAll write the marked flag on the Card objects this deck holds.
 */
package game.cards;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Deck extends ArrayList<Card> {
    /**
     * Positions follow insertion order: clubs 0–7, spades 8–15, hearts 16–23, diamonds 24–31, each
     * suit running ace then seven to king. Position equals list index only while the deck is
     * unchanged.
     */
    public static Deck createDeck() {
        Deck deck = new Deck();
        deck.add(new Card(0, Rank.ACE, Suit.CLUBS));
        deck.add(new Card(1, Rank.SEVEN, Suit.CLUBS));
        deck.add(new Card(2, Rank.EIGHT, Suit.CLUBS));
        deck.add(new Card(3, Rank.NINE, Suit.CLUBS));
        deck.add(new Card(4, Rank.TEN, Suit.CLUBS));
        deck.add(new Card(5, Rank.JACK, Suit.CLUBS));
        deck.add(new Card(6, Rank.QUEEN, Suit.CLUBS));
        deck.add(new Card(7, Rank.KING, Suit.CLUBS));
        deck.add(new Card(8, Rank.ACE, Suit.SPADES));
        deck.add(new Card(9, Rank.SEVEN, Suit.SPADES));
        deck.add(new Card(10, Rank.EIGHT, Suit.SPADES));
        deck.add(new Card(11, Rank.NINE, Suit.SPADES));
        deck.add(new Card(12, Rank.TEN, Suit.SPADES));
        deck.add(new Card(13, Rank.JACK, Suit.SPADES));
        deck.add(new Card(14, Rank.QUEEN, Suit.SPADES));
        deck.add(new Card(15, Rank.KING, Suit.SPADES));
        deck.add(new Card(16, Rank.ACE, Suit.HEARTS));
        deck.add(new Card(17, Rank.SEVEN, Suit.HEARTS));
        deck.add(new Card(18, Rank.EIGHT, Suit.HEARTS));
        deck.add(new Card(19, Rank.NINE, Suit.HEARTS));
        deck.add(new Card(20, Rank.TEN, Suit.HEARTS));
        deck.add(new Card(21, Rank.JACK, Suit.HEARTS));
        deck.add(new Card(22, Rank.QUEEN, Suit.HEARTS));
        deck.add(new Card(23, Rank.KING, Suit.HEARTS));
        deck.add(new Card(24, Rank.ACE, Suit.DIAMONDS));
        deck.add(new Card(25, Rank.SEVEN, Suit.DIAMONDS));
        deck.add(new Card(26, Rank.EIGHT, Suit.DIAMONDS));
        deck.add(new Card(27, Rank.NINE, Suit.DIAMONDS));
        deck.add(new Card(28, Rank.TEN, Suit.DIAMONDS));
        deck.add(new Card(29, Rank.JACK, Suit.DIAMONDS));
        deck.add(new Card(30, Rank.QUEEN, Suit.DIAMONDS));
        deck.add(new Card(31, Rank.KING, Suit.DIAMONDS));
        return deck;
    }

    public interface CardMatcher {
        boolean matches(Card card);
    }

    /**
     * Linear scan shared by containsCard and hasPosition; it returns at the first match.
     */
    private boolean anyMatch(CardMatcher matcher) {
        int size = size();
        for (int i = 0; i < size; i++) {
            if (matcher.matches(get(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the first card with that position, or null when none has it.
     */
    public Card findByPosition(final int position) {
        int size = size();
        for (int i = 0; i < size; i++) {
            Card card = get(i);
            if (card.getPosition() == position) {
                return card;
            }
        }
        return null;
    }

    /**
     * The raw list must hold Integer values, since each element is cast to Integer. A null or
     * empty list gives an empty deck, unknown positions are skipped, and output order follows the
     * input. The result holds the same Card objects as this deck, so marking one through either
     * deck changes both.
     */
    public Deck selectByPositions(List cards) {
        Deck deck = new Deck();
        if (cards != null && cards.size() > 0) {
            Iterator it = cards.iterator();
            while (it.hasNext()) {
                Card card = findByPosition(((Integer) it.next()).intValue());
                if (card != null) {
                    deck.add(card);
                }
            }
        }
        return deck;
    }

    public boolean containsCard(final Card card) {
        return anyMatch(candidate -> candidate.sameAs(card));
    }

    public boolean hasPosition(final int position) {
        return anyMatch(candidate -> candidate.getPosition() == position);
    }

    /**
     * The loop runs to the end and keeps the last card matching by rank and suit; at most one card
     * is removed per call, and nothing happens when none matches.
     */
    public void removeCard(Card card) {
        int size = size();
        Card match = null;
        for (int i = 0; i < size; i++) {
            Card candidate = get(i);
            if (candidate.sameAs(card)) {
                match = candidate;
            }
        }
        if (match != null) {
            remove(match);
        }
    }

    public void unmarkAll() {
        int size = size();
        for (int i = 0; i < size; i++) {
            get(i).setMarked(false);
        }
    }

    /**
     * Every card's mark is overwritten, true only if the other deck holds a card of the same rank
     * and suit, so earlier marks do not survive. The cost is this size times the other deck's
     * size.
     */
    public void markMatching(final Deck cards) {
        int size = size();
        for (int i = 0; i < size; i++) {
            Card card = get(i);
            card.setMarked(cards.containsCard(card));
        }
    }
}
