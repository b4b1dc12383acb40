package app.data;

import android.util.Log;

import org.json.JSONObject;
import org.json.JSONTokener;

public class PartyChatMessage extends Message {
    /** Serialization JSON fields:
     * a - party id
     * b - sender id
     * c - sender name
     * d - message field
     */

    private int partyId;
    private int senderId;
    private String senderName;
    private String text;

    /**
     * Ids are read first. If either is missing, senderName and text stay null.
     */
    public PartyChatMessage(byte[] bytes) {
        super();

        try {
            String json = new String(bytes);
            Log.d("NET", "( PartyChatMessage ) -> json = " + json);

            JSONTokener jsonParser = new JSONTokener(json);

            JSONObject o = (JSONObject) jsonParser.nextValue();

            partyId = o.getInt("a");
            senderId = o.getInt("b");
            // getString converts non-string values to text, so a number here still parses.
            senderName = o.getString("c");
            text = o.getString("d");
        } catch (Exception e) {
            Log.e("NET", "( PartyChatMessage ) -> Constructor", e);
        }
    }

    public int getPartyId() {
        return partyId;
    }

    public String getText() {
        return text;
    }

    public int getSenderId() {
        return senderId;
    }

    public String getSenderName() {
        return senderName;
    }
}
