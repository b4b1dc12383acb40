package app.data;

import android.util.Log;

import org.json.JSONObject;
import org.json.JSONTokener;

public class PartyChatMessage extends Message {
    /** Serialization JSON fields:
     * a - party id
     * b - sender id
     * c - sender field
     * d - message field
     */

    private int fromId;
    private int toId;
    private String sender;
    private String text;

    /**
     * Ids are read first. If either is missing, sender and text stay null.
     */
    public PartyChatMessage(byte[] bytes) {
        super();

        try {
            String json = new String(bytes);
            Log.d("NET", "( PartyChatMessage ) -> json = " + json);

            JSONTokener jsonParser = new JSONTokener(json);

            JSONObject o = (JSONObject) jsonParser.nextValue();

            fromId = o.getInt("a");
            toId = o.getInt("b");
            // getString converts non-string values to text, so a number here still parses.
            sender = o.getString("c");
            text = o.getString("d");
        } catch (Exception e) {
            Log.e("NET", "( PartyChatMessage ) -> Constructor", e);
        }
    }

    public int getFromId() {
        return fromId;
    }

    public String getText() {
        return text;
    }

    public int getToId() {
        return toId;
    }

    public String getSender() {
        return sender;
    }
}
