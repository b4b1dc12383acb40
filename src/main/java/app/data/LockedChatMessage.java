/*
 * Decodes a chat line for a table from JSON bytes into read-only fields: table id, a flag, sender
 * id, sender name and text.
 */
package app.data;

import android.util.Log;

import org.json.JSONObject;
import org.json.JSONTokener;

public class LockedChatMessage extends Message {
    private int tableId;
    private String name;
    private int senderId;
    private String text;
    private boolean flagged;

    /**
     * Leaves every field at its default: 0, false, and null for name and text.
     */
    public LockedChatMessage() {
        super();
    }

    public int getTableId() {
        return tableId;
    }

    public String getText() {
        return text;
    }

    public int getSenderId() {
        return senderId;
    }

    public String getName() {
        return name;
    }

    public boolean isFlagged() {
        return flagged;
    }

    /**
     * Keys are read in the order a, b, c, d, e, and the first failure stops the rest. Earlier
     * fields keep their values and later ones stay at their defaults, so a missing "d" leaves both
     * name and text null.
     */
    public LockedChatMessage(byte[] data) {
        this();
        try {
            String string = new String(data);
            Log.d("NET", "( LockedChatMessage ) -> json = " + string);
            JSONTokener tokener = new JSONTokener(string);
            JSONObject json = (JSONObject) tokener.nextValue();
            tableId = json.getInt("a");
            flagged = json.getBoolean("b");
            senderId = json.getInt("c");
            name = json.getString("d");
            text = json.getString("e");
        }
        catch ( Exception e ) {
            System.out.println("NET: NET: " + e);
        }

    }
}
