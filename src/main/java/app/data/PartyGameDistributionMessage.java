/*
 * Decodes a deal: index, trump suit, leading and dealing seats, a dealt flag, one suit per player
 * and the list of card ids. The card id array under "f" gates the whole parse. The scalar fields
 * are set before the array is walked. Errors are logged, leaving null enums and an empty list.
 */
package app.data;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import game.cards.Seat3;
import game.cards.Suit;

public class PartyGameDistributionMessage extends Message {
    /** Serialization JSON fields:
     * a - index field
     * b - trump field
     * c - leader field
     * d - dealt field
     * e - dealer field
     * f - cardIds field
     * g, h, i, j - suit fields of players 0 to 3
     */

    private int index;
    private Suit trump;
    private Seat3 leader;
    private boolean dealt;
    private Seat3 dealer;
    private final List<Integer> cardIds = new ArrayList<>();

    private Suit suit0;
    private Suit suit1;
    private Suit suit2;
    private Suit suit3;

    public PartyGameDistributionMessage() {
    }

    public int getIndex() {
        return index;
    }

    public Seat3 getDealer() {
        return dealer;
    }

    public List<Integer> getCardIds() {
        return cardIds;
    }

    /**
     * Maps each player seat to its parsed suit. Any other Seat3 value falls through to CLUBS. A
     * suit can still be null when parsing stopped before its key, and a null seat makes the switch
     * throw NullPointerException.
     */
    public Suit getSuit(Seat3 seat) {

        switch (seat) {
            case PLAYER_0:
                return suit0;

            case PLAYER_1:
                return suit1;

            case PLAYER_2:
                return suit2;

            case PLAYER_3:
                return suit3;
        }

        return Suit.CLUBS;
    }

    public Suit getTrump() {
        return trump;
    }

    public Seat3 getLeader() {
        return leader;
    }

    public boolean isDealt() {
        return dealt;
    }

    public PartyGameDistributionMessage(byte[] bytes) {
        super();

        try {
            String json = new String(bytes);
            Log.d("NET", "( PartyGameDistributionMessage ) -> json = " + json);

            JSONTokener jsonParser = new JSONTokener(json);

            JSONObject o = (JSONObject) jsonParser.nextValue();

            // Checking "f" first means a missing card list leaves every field at its default, not
            // just cardIds.
            if (!o.isNull("f")) {
                index = o.getInt("a");

                trump = Suit.fromIndex(o.getInt("b"));
                leader = Seat3.fromIndex(o.getInt("c"));
                dealt = o.getBoolean("d");
                dealer = Seat3.fromIndex(o.getInt("e"));

                // Keys "g" to "j" map to players 0 to 3 in order. A missing "h" leaves suit0 set
                // and suit1 to suit3 null.
                suit0 = Suit.fromIndex(o.getInt("g"));
                suit1 = Suit.fromIndex(o.getInt("h"));
                suit2 = Suit.fromIndex(o.getInt("i"));
                suit3 = Suit.fromIndex(o.getInt("j"));

                // If "f" holds a non-array value, all the scalar fields above are already set but
                // cardIds stays empty.
                JSONArray array = o.getJSONArray("f");

                for (int i = 0; i < array.length(); i++) {

                    int id = array.getInt(i);

                    cardIds.add(id);
                }
            } else {
                throw new JSONException("CARD_IDS_FIELD is null");
            }
        } catch (Exception e) {
            Log.e("NET", "( PartyGameDistributionMessage ) -> Constructor", e);
        }
    }
}
