package app.data;

import android.util.Log;

import org.json.JSONObject;
import org.json.JSONTokener;

public class LockedChatMessage extends Message {
    private int userId;
    private String name;
    private int time;
    private String text;
    private boolean flagged;

    public LockedChatMessage() {
        super();
    }

    public int getUserId() {
        return userId;
    }

    public String getText() {
        return text;
    }

    public int getTime() {
        return time;
    }

    public String getName() {
        return name;
    }

    public boolean isFlagged() {
        return flagged;
    }

    /**
     * Keys a to e are read in order. On failure the remaining fields keep their defaults, so name
     * and text may be null. Errors go to standard output instead of the Android log.
     */
    public LockedChatMessage(byte[] data) {
        this();
        try {
            String string = new String(data);
            Log.d("NET", "( LockedChatMessage ) -> json = " + string);
            JSONTokener tokener = new JSONTokener(string);
            JSONObject json = (JSONObject) tokener.nextValue();
            userId = json.getInt("a");
            flagged = json.getBoolean("b");
            time = json.getInt("c");
            name = json.getString("d");
            text = json.getString("e");
        }
        catch ( Exception e ) {
            System.out.println("NET: NET: " + e);
        }

    }
}
