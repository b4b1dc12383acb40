/*
 * Wraps one card id as {"a": cardId}, logs that JSON at debug level and returns its bytes; if an
 * exception is thrown it logs the error and returns null.
 */
package app.data;

import android.util.Log;

import org.json.JSONObject;

public class CardIdCommand implements Command {

    private static final String CARD_ID_FIELD = "a";

    public int cardId;

    public CardIdCommand(int id) {
        this.cardId = id;
    }

    @Override
    public byte[] toBytes() {
        try {
            JSONObject object = new JSONObject();
            object.put(CARD_ID_FIELD, this.cardId);
            String json = object.toString();
            Log.d("NET", "( CardIDCommand ) -> " + json);
            return json.getBytes();
        } catch (Exception e) {
            Log.e("NET", "( CardIDCommand ) -> toBytes()", e);
        }
        // Null here means serialization failed, not that the command is empty.
        return null;
    }
}
