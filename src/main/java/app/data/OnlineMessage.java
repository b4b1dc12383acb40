/*
 * Parses a single online-user count from key "a". Unlike the other messages it does not log the
 * raw JSON. On any failure the count stays 0.
 */
package app.data;

import android.util.Log;

import org.json.JSONObject;
import org.json.JSONTokener;

public class OnlineMessage extends Message {
    /**
     * Serialization JSON fields:
     * a - online count field
     */

    private int onlineCount;

    public OnlineMessage(byte[] bytes) {
        super();

        try {
            String json = new String(bytes);

            JSONTokener jsonParser = new JSONTokener(json);

            JSONObject o = (JSONObject) jsonParser.nextValue();

            onlineCount = o.getInt("a");
        } catch (Exception e) {
            Log.e("NET", "( OnlineMessage ) -> Constructor", e);
        }
    }

    public int getOnlineCount() {
        return onlineCount;
    }
}
