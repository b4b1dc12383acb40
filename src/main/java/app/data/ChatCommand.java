/*
 * Sends chat text as {"a": text} and logs the whole JSON, text included, at debug level. A null
 * text yields "{}" because put drops null values, and an exception yields null.
 */
package app.data;

import android.util.Log;

import org.json.JSONObject;

public class ChatCommand implements Command {

    private static final String TEXT_FIELD = "a";

    public String text;

    public ChatCommand(String text) {
        this.text = text;
    }

    @Override
    public byte[] toBytes() {
        try {
            JSONObject object = new JSONObject();
            object.put(TEXT_FIELD, this.text);
            String json = object.toString();
            Log.d("NET", "( ChatCommand ) -> " + json);
            return json.getBytes();
        } catch (Exception e) {
            Log.e("NET", "( ChatCommand ) -> toBytes()", e);
        }
        return null;
    }
}
