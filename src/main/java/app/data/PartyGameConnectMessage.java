/*
 * Decodes a connect notice carrying an index and one flag byte. Errors are logged and leave both
 * values at zero.
 */
package app.data;

import android.util.Log;

import org.json.JSONObject;
import org.json.JSONTokener;

public class PartyGameConnectMessage extends Message {
    /** Serialization JSON fields:
     * a - index
     * b - flag
     */

    private int index;
    private byte flag;

    public byte getFlag() {
        return flag;
    }

    public int getIndex() {
        return index;
    }

    public PartyGameConnectMessage(byte[] bytes) {
        super();

        try {
            String json = new String(bytes);
            Log.d("NET", "( PartyGameConnectMessage ) -> json = " + json);

            JSONTokener jsonParser = new JSONTokener(json);

            JSONObject o = (JSONObject) jsonParser.nextValue();

            index = o.getInt("a");
            // Truncates to the low eight bits, so 255 reads back as -1 from getFlag.
            flag = (byte) o.getInt("b");
        } catch (Exception e) {
            Log.e("NET", "( PartyGameConnectMessage ) -> Constructor", e);
        }
    }
}
