package app.data;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class LockedGameCardMovedMessage extends Message {
    /**
     * Final and never null, so getPlayerCard() returns an object even when parsing fails.
     */
    private final PlayerCardId playerCard;
    private int tableId;

    public LockedGameCardMovedMessage() {
        super();
        playerCard = new PlayerCardId();
    }

    public int getTableId() {
        return tableId;
    }

    public PlayerCardId getPlayerCard() {
        return playerCard;
    }

    /**
     * If "b" is null or missing, tableId stays 0 and playerCard stays freshly constructed. tableId
     * is read before "b" is fetched, so a mistyped "b" still leaves tableId set.
     */
    public LockedGameCardMovedMessage(byte[] data) {
        this();
        try {
            String string = new String(data);
            Log.d("NET", "( LockedGameCardMovedMessage ) -> json = " + string);
            JSONTokener tokener = new JSONTokener(string);
            JSONObject json = (JSONObject) tokener.nextValue();
            if (json.isNull("b"))
                throw new JSONException("PLAYER_CARD_ID_FIELD is null");
            tableId = json.getInt("a");
            JSONObject loc = json.getJSONObject("b");
            playerCard.fromJson(loc);
        }
        catch ( Exception e ) {
            System.out.println("NET: ( LockedGameCardMovedMessage ): " + e);
        }
    }
}
