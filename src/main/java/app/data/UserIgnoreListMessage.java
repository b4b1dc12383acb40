/*
 * Decodes an ignore list from JSON bytes. Array "a" holds objects, and each one is parsed into a
 * UserIgnore and appended in order.
 */
package app.data;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class UserIgnoreListMessage extends Message {
    /**
     * Created at field initialization, so getUserIgnores never returns null.
     */
    private final List userIgnores = new ArrayList();

    public UserIgnoreListMessage() {
        super();
    }

    /**
     * Returns the live list, so changes made by a caller show up in this message.
     */
    public List getUserIgnores() {
        return userIgnores;
    }

    public UserIgnoreListMessage(byte[] data) {
        this();
        try {
            String string = new String(data);
            Log.d("NET", "( ListUserIgnoreMessage ) -> json = " + string);
            JSONTokener tokener = new JSONTokener(string);
            JSONObject json = (JSONObject) tokener.nextValue();
            JSONArray array = json.getJSONArray("a");
            for ( int i = 0; i < array.length(); ++i ) {
                // A non-object element throws and ends the loop, keeping the entries already
                // added. Bad fields inside an object do not end it, because readJson catches them,
                // so a partly filled entry is still added.
                JSONObject loc = array.getJSONObject(i);
                UserIgnore userIgnore = new UserIgnore();
                userIgnore.readJson(loc);
                userIgnores.add(userIgnore);
            }
        }
        catch ( Exception e ) {
            Log.e("NET", "( ListUserIgnoreMessage ) -> Constructor", e);
        }
    }
}
