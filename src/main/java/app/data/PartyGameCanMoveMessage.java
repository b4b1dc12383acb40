/*
 * Decodes which cards may be moved: an index and a list of card ids under "b". A missing or
 * JSON-null list raises an error that the catch logs, leaving index at 0 and no ids.
 */
package app.data;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class PartyGameCanMoveMessage extends Message {
    /** Serialization JSON fields:
     * a - index field
     * b - cardIds field
     */

    private int index;
    private final List<Integer> cardIds = new ArrayList<>();

    public PartyGameCanMoveMessage() {
    }

    public List<Integer> getCardIds() {
        return cardIds;
    }

    public int getIndex() {
        return index;
    }

    public PartyGameCanMoveMessage(byte[] bytes) {
        super();

        try {
            String json = new String(bytes);
            Log.d("NET", "( PartyGameCanMoveMessage ) -> json = " + json);

            JSONTokener jsonParser = new JSONTokener(json);

            JSONObject o = (JSONObject) jsonParser.nextValue();

            // index is read only after "b" is known to be present, so index and the list both stay
            // at their defaults together.
            if (!o.isNull("b")) {
                index = o.getInt("a");
                JSONArray array = o.getJSONArray("b");
                // A non-integer element stops the loop. Ids read before it remain in cardIds.
                for (int i = 0; i < array.length(); i++) {

                    int id = array.getInt(i);

                    cardIds.add(id);
                }
            } else {
                throw new JSONException("CARD_IDS_FIELD is null");
            }
        } catch (Exception e) {
            Log.e("NET", "( PartyGameCanMoveMessage ) -> Constructor", e);
        }
    }
}
