/*
 * Tests Deck's lookups, selection, marking and removal on a freshly built deck of 32 cards.
 */
package game.cards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

public class DeckTest {

    @Test
    public void lookupsGoByIdAndMarksByRankAndSuit() {
        Deck deck = Deck.createDeck();
        assertEquals(32, deck.size());
        // Position 11 holds the nine of spades. Position 32 is past the last index, 31, so it
        // gives null.
        Card nineOfSpades = deck.findByPosition(11);
        assertEquals(Rank.NINE, nineOfSpades.getRank());
        assertEquals(Suit.SPADES, nineOfSpades.getSuit());
        assertNull(deck.findByPosition(32));

        // Repeated ids add the same card again; unknown ids are skipped.
        Deck picked = deck.selectByPositions(Arrays.asList(11, 40, 11));
        assertEquals(2, picked.size());
        assertSame(nineOfSpades, picked.get(1));

        // Marking compares rank and suit, and unmarks every card that is not listed.
        Deck hand = new Deck();
        hand.add(deck.findByPosition(0));
        hand.add(new Card(5, Rank.NINE, Suit.SPADES));
        hand.get(0).setMarked(true);
        Deck playable = new Deck();
        playable.add(nineOfSpades);
        // The hand's second card is a different object with id 5. It is still marked because it
        // matches the playable nine of spades by rank and suit, and the first card loses its
        // earlier mark.
        hand.markMatching(playable);
        assertFalse(hand.get(0).isMarked());
        assertTrue(hand.get(1).isMarked());

        // The deck's nine of spades is passed in, and the hand's id-5 nine of spades is taken out,
        // leaving 1 card.
        hand.removeCard(nineOfSpades);
        assertEquals(1, hand.size());
        assertFalse(hand.containsCard(nineOfSpades));
    }
}
