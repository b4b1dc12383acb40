/*
 * Decodes the end-of-game notice for a viewer from JSON bytes: a game id, a name and a token.
 */
package app.data;

import android.util.Log;

import org.json.JSONObject;
import org.json.JSONTokener;

public class LockedGameFinishViewerMessage extends Message {
    private int id;
    private String name;
    private String token;

    /**
     * Leaves id at 0 and name and token null.
     */
    public LockedGameFinishViewerMessage() {
        super();
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getToken() {
        return token;
    }

    public LockedGameFinishViewerMessage(byte[] data) {
        this();
        try {
            String string = new String(data);
            Log.d("NET", "( LockedGameFinishViewerMessage ) -> json = " + string);
            JSONTokener tokener = new JSONTokener(string);
            JSONObject json = (JSONObject) tokener.nextValue();
            // Read in the order a, b, c, and a failure stops the rest. A missing "c" keeps id and
            // name, but token stays null.
            id = json.getInt("a");
            name = json.getString("b");
            token = json.getString("c");
        }
        catch ( Exception e ) {
            Log.e("NET", "( LockedGameFinishViewerMessage ) -> Constructor", e);
        }
    }
}
