/*
 * Decodes a ranking list: a timestamp under "b" and an array of user entries under "a", each read
 * into a new UserInfo in array order. Errors are logged and swallowed, so the list may be empty or
 * partial and the timestamp may be 0.
 */
package app.data;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class TopListMessage extends Message {

    private static final String LIST_FIELD = "a";
    private static final String TIMESTAMP_FIELD = "b";

    private final List entries = new ArrayList();

    /**
     * This is public as well as returned by getTimestamp, so it can be changed from outside after
     * parsing.
     */
    public long timestamp;

    public TopListMessage() {

    }

    public List getEntries() {
        return entries;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public TopListMessage(byte[] data) {
        this();
        try {
            String json = new String(data);
            Log.d("NET", "( TopListMessage ) -> json = " + json);
            JSONTokener tokener = new JSONTokener(json);
            JSONObject obj = (JSONObject) tokener.nextValue();
            if (obj.isNull(LIST_FIELD)) {
                throw new JSONException("LIST_FIELD is null");
            } else {
                // The timestamp is read before the list, so a missing "b" leaves the entries empty
                // even when "a" is valid.
                this.timestamp = obj.getLong(TIMESTAMP_FIELD);
                JSONArray array = obj.getJSONArray(LIST_FIELD);
                for (int i = 0; i < array.length(); i++) {
                    UserInfo entry = new UserInfo();
                    entry.readJson(array.getJSONObject(i));
                    entries.add(entry);
                }
            }
        } catch(Exception e) {
            Log.e("NET", "( TopListMessage ) -> Constructor", e);
        }
    }
}
