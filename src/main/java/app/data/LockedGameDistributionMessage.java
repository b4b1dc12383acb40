/*
 * Decodes a deal announcement from JSON bytes: table id, trump suit, dealer, reshuffle flag, lead
 * seat, one suit per seat and the dealt card ids. Integer indexes become enums through
 * Seat3.fromIndex and Suit.fromIndex, and getSuitFor maps a seat back to the suit stored for it.
 * All parsing happens once in the byte-array constructor; the getters only expose the result.
 */
package app.data;

import android.util.Log;

import game.cards.Seat3;
import game.cards.Suit;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class LockedGameDistributionMessage extends Message {
    /**
     * Integer card ids in the order of array "f"; stays empty if parsing stops before the loop.
     */
    private final List cardIds;
    private int tableId;
    private Suit trumpSuit;
    private Seat3 dealer;
    private boolean reshuffle;
    private Seat3 leader;
    private Suit player0Suit;
    private Suit player1Suit;
    private Suit player2Suit;
    private Suit player3Suit;

    public LockedGameDistributionMessage() {
        super();
        cardIds = new ArrayList();
    }

    public List getCardIds() {
        return cardIds;
    }

    public int getTableId() {
        return tableId;
    }

    public Seat3 getLeader() {
        return leader;
    }

    /**
     * Returns the suit parsed for the seat, which is null if parsing stopped before that key. Any
     * Seat3 value other than the four players yields CLUBS. A null slot throws
     * NullPointerException from the switch.
     */
    public Suit getSuitFor(Seat3 slot) {
        switch ( slot ) {
            case PLAYER_0:
                return player0Suit;
            case PLAYER_1:
                return player1Suit;
            case PLAYER_2:
                return player2Suit;
            case PLAYER_3:
                return player3Suit;
            default:
                return Suit.CLUBS;
        }
    }

    public Suit getTrumpSuit() {
        return trumpSuit;
    }

    public Seat3 getDealer() {
        return dealer;
    }

    public boolean isReshuffle() {
        return reshuffle;
    }

    public LockedGameDistributionMessage(byte[] data) {
        this();
        try {
            String string = new String(data);
            Log.d("NET", "( LockedGameDistributionMessage ) -> json = " + string);
            JSONTokener tokener = new JSONTokener(string);
            JSONObject json = (JSONObject) tokener.nextValue();
            // A null or missing "f" aborts before any field is set, so every field keeps its
            // default and the list stays empty.
            if (json.isNull("f"))
                throw new JSONException("CARD_IDS_FIELD is null");

            // Scalars are read in the order a to e, then g to j. The first failure stops the rest,
            // so fields read before it keep their values.
            tableId = json.getInt("a");
            trumpSuit = Suit.fromIndex(json.getInt("b"));
            dealer = Seat3.fromIndex(json.getInt("c"));
            reshuffle = json.getBoolean("d");
            leader = Seat3.fromIndex(json.getInt("e"));
            player0Suit = Suit.fromIndex(json.getInt("g"));
            player1Suit = Suit.fromIndex(json.getInt("h"));
            player2Suit = Suit.fromIndex(json.getInt("i"));
            player3Suit = Suit.fromIndex(json.getInt("j"));
            // The card array is read last, so a bad suit key such as "h" leaves the list empty.
            JSONArray array = json.getJSONArray("f");
            // A non-integer element stops the loop; ids added before it are kept.
            for (int i = 0; i < array.length(); ) {
                cardIds.add(array.getInt(i++));
            }
        }
        catch ( Exception e ) {
            Log.e("NET", "( LockedGameDistributionMessage ) -> Constructor", e);
        }
    }
}
