/*
 * Pairs a seat with a card id, read by fromJson from JSON keys "a" and "b". If reading fails, the
 * error is logged and any field not yet read keeps null or 0.
 */
package app.data;

import android.util.Log;

import org.json.JSONObject;

import game.cards.Seat3;

public class PlayerCardId {

    private Seat3 player;
    private int cardId;

    public PlayerCardId() {

    }

    public int getCardId() {
        return cardId;
    }

    public Seat3 getPlayer() {
        return player;
    }

    public void fromJson(JSONObject o) {
        try {
            this.player = Seat3.fromIndex(o.getInt("a"));
            this.cardId = o.getInt("b");
        } catch (Exception e) {
            Log.e("NET", "( PlayerCardID ) -> load", e);
        }
    }
}
