package app.data;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class LockedGameCanMoveMessage extends Message {
    private final List cardIds;
    private int tableId;

    public LockedGameCanMoveMessage() {
        super();
        cardIds = new ArrayList();
    }

    public List getCardIds() {
        return cardIds;
    }

    public int getTableId() {
        return tableId;
    }

    /**
     * A null or missing "b" aborts before tableId is read, which leaves tableId at 0 and the
     * list empty. Otherwise ids are appended in array order. A non-integer element stops the loop,
     * and the ids before it are kept.
     */
    public LockedGameCanMoveMessage(byte[] data) {
        this();
        try {
            String string = new String(data);
            Log.d("NET", "( LockedGameCanMoveMessage ) -> json = " + string);
            JSONTokener tokener = new JSONTokener(string);
            JSONObject json = (JSONObject) tokener.nextValue();
            if (json.isNull("b"))
                throw new JSONException("CARD_IDS_FIELD is null");

            tableId = json.getInt("a");
            JSONArray array = json.getJSONArray("b");
            for (int i = 0; i < array.length(); ) {
                cardIds.add(array.getInt(i++));
            }
        }
        catch ( Exception e ) {
            System.out.println("NET: ( LockedGameCanMoveMessage ): " + e);
        }
    }
}
