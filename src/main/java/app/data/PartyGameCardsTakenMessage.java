/*
 * Decodes which seat took the cards: an index and a Seat3 converted from the integer under "b".
 * Only the byte constructor exists, and seat stays null after a parse error.
 */
package app.data;

import android.util.Log;

import org.json.JSONObject;
import org.json.JSONTokener;

import game.cards.Seat3;

public class PartyGameCardsTakenMessage extends Message {
    /**
     * Serialization JSON fields:
     * a - index
     * b - seat
     */

    private int index;
    private Seat3 seat;

    public int getIndex() {
        return index;
    }

    public Seat3 getSeat() {
        return seat;
    }

    public PartyGameCardsTakenMessage(byte[] bytes) {
        super();

        try {
            String json = new String(bytes);
            Log.d("NET", "( PartyGameCardsTakenMessage ) -> json = " + json);

            JSONTokener jsonParser = new JSONTokener(json);

            JSONObject o = (JSONObject) jsonParser.nextValue();

            // If "b" is missing, index is already set but seat remains null.
            index = o.getInt("a");
            seat = Seat3.fromIndex(o.getInt("b"));
        } catch (Exception e) {
            Log.e("NET", "( PartyGameCardsTakenMessage ) -> Constructor", e);
        }
    }
}
