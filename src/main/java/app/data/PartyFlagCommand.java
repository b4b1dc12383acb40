/*
 * Builds the outgoing payload for a single flag byte, serialized as a JSON object under key "a".
 */
package app.data;

import android.util.Log;

import org.json.JSONObject;

public class PartyFlagCommand implements Command {
    /** Serialization JSON fields:
     * a - flag
     */

    public byte flag;

    public PartyFlagCommand(byte flag) {
        super();
        this.flag = flag;
    }

    @Override
    public byte[] toBytes() {
        try {
            JSONObject o = new JSONObject();

            // The byte widens to int, so the JSON holds a signed number, e.g. -1 instead of 255.
            o.put("a", flag);

            String json = o.toString();

            Log.d("NET", "( PartyFlagCommand ) -> " + json);

            return json.getBytes();

        } catch (Exception e) {
            Log.e("NET", "( PartyFlagCommand ) -> toBytes()", e);
            // Callers get null instead of bytes when serialization fails.
            return null;
        }
    }
}
