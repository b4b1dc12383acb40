/*
 * Parses server messages from JSON bytes with single-letter keys and checks what their getters
 * return: a deal's trump, seats, suits and hand, the four readiness states, and a played card.
 */
package app.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import game.cards.Deck;
import game.cards.Rank;
import game.cards.Seat3;
import game.cards.Suit;
import game.cards.UserState;

@RunWith(RobolectricTestRunner.class)
public class MessageParsingTest {

    @Test
    public void dealGivesSeatsSuitsAndHand() {
        // The keys are single letters, so the asserts below fix which value each getter reads.
        PartyGameDistributionMessage msg = new PartyGameDistributionMessage(
                ("{\"a\":7,\"b\":2,\"c\":3,\"d\":false,\"e\":1,\"f\":[11,31,99,0],"
                        + "\"g\":0,\"h\":1,\"i\":3,\"j\":7}").getBytes());

        assertEquals(Suit.HEARTS, msg.getTrump());
        assertEquals(Seat3.PLAYER_3, msg.getLeader());
        assertEquals(Seat3.PLAYER_1, msg.getDealer());
        assertEquals(Suit.DIAMONDS, msg.getSuit(Seat3.PLAYER_2));
        // A suit index outside 0 to 3 gives no suit.
        assertNull(msg.getSuit(Seat3.PLAYER_3));
        // The seats around the leader wrap past PLAYER_3.
        assertEquals(Seat3.PLAYER_0, msg.getLeader().getLeft());
        // getFront adds 2 and getRight adds 3 to the ordinal modulo 4, so from PLAYER_3 they give
        // (3+2)%4 = 1 and (3+3)%4 = 2.
        assertEquals(Seat3.PLAYER_1, msg.getLeader().getFront());
        assertEquals(Seat3.PLAYER_2, msg.getLeader().getRight());

        // Card id 99 is unknown and skipped; the rest keep their order.
        Deck hand = Deck.createDeck().selectByPositions(msg.getCardIds());
        // Ids 11, 31 and 0 remain in the order they were listed, so id 0 ends up last.
        assertEquals(3, hand.size());
        // Id 11 is the nine of spades, 31 the king of diamonds and 0 the ace of clubs in the deck
        // Deck.createDeck builds.
        assertEquals(Rank.NINE, hand.get(0).getRank());
        assertEquals(Suit.SPADES, hand.get(0).getSuit());
        assertEquals(Rank.KING, hand.get(1).getRank());
        assertEquals(Suit.DIAMONDS, hand.get(1).getSuit());
        assertEquals(Rank.ACE, hand.get(2).getRank());
        assertEquals(Suit.CLUBS, hand.get(2).getSuit());
    }

    @Test
    public void readinessAndPlayedCardsMapToSeats() {
        PartyReadinessMessage ready = new PartyReadinessMessage(
                "{\"a\":4,\"b\":true,\"c\":1,\"d\":2,\"e\":3,\"f\":9}".getBytes());
        // The expected states are what UserState.fromIndex gives for 1, 2 and 3. The value 9 lies
        // outside 1 to 3 and falls back to NONE.
        assertEquals(UserState.READY, ready.getReadiness0());
        assertEquals(UserState.WAIT_READY, ready.getReadiness1());
        assertEquals(UserState.NOT_READY, ready.getReadiness2());
        assertEquals(UserState.NONE, ready.getReadiness3());

        // The played card is a nested object: its a gives seat PLAYER_2 and its b is the card id
        // 11.
        PartyGameCardMovedMessage moved = new PartyGameCardMovedMessage(
                "{\"a\":4,\"b\":{\"a\":2,\"b\":11}}".getBytes());
        assertEquals(Seat3.PLAYER_2, moved.getPlayerCard().getPlayer());
        assertEquals(11, moved.getPlayerCard().getCardId());
    }
}
