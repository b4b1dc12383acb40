package app.data;

import android.util.Log;

import game.cards.Seat3;

import org.json.JSONObject;
import org.json.JSONTokener;

public class LockedGameCardsTakenMessage extends Message {
    private int tableId;
    private Seat3 slot;

    /**
     * tableId is read before slot, so a bad "b" still leaves tableId set. slot stays null if parsing
     * fails at or before that key.
     */
    public LockedGameCardsTakenMessage(byte[] data) {
        super();
        try {
            String string = new String(data);
            Log.d("NET", "( LockedGameCardsTakenMessage ) -> json = " + string);
            JSONTokener tokener = new JSONTokener(string);
            JSONObject json = (JSONObject) tokener.nextValue();
            tableId = json.getInt("a");
            slot = Seat3.fromIndex(json.getInt("b"));
        }
        catch ( Exception e ) {
            Log.e("NET", "( LockedGameCardsTakenMessage ) -> Constructor", e);
        }
    }

    public int getTableId() {
        return tableId;
    }

    public Seat3 getSlot() {
        return slot;
    }
}
