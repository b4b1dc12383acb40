/*
 * Decodes one card move: an index and a PlayerCardId filled in place from the object under "b". If
 * "b" is absent or JSON null, parsing stops before index is read, and both keep their defaults.
 */
package app.data;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class PartyGameCardMovedMessage extends Message {
    /** Serialization JSON fields:
     * a - index field
     * b - player card
     */

    private int index;
    /**
     * Final and created eagerly, so getPlayerCard never returns null. fromJson writes into this
     * instance.
     */
    private final PlayerCardId playerCard = new PlayerCardId();

    public PartyGameCardMovedMessage() {
    }

    public int getIndex() {
        return index;
    }

    public PlayerCardId getPlayerCard() {
        return playerCard;
    }

    public PartyGameCardMovedMessage(byte[] bytes) {
        super();

        try {
            String json = new String(bytes);
            Log.d("NET", "( PartyGameCardMovedMessage ) -> json = " + json);

            JSONTokener jsonParser = new JSONTokener(json);

            JSONObject o = (JSONObject) jsonParser.nextValue();

            if (!o.isNull("b")) {
                index = o.getInt("a");
                playerCard.fromJson(o.getJSONObject("b"));
            } else {
                throw new JSONException("PLAYER_CARD_ID_FIELD is null");
            }
        } catch (Exception e) {
            Log.e("NET", "( PartyGameCardMovedMessage ) -> Constructor", e);
        }
    }
}
