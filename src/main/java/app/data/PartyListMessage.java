/*
 * Decodes an incremental party-list update that carries a version number and three lists: parties
 * added, ids deleted and counts updated. The byte constructor first checks that all three arrays
 * exist, then reads the version and fills the lists in the order add, delete, update. A failure is
 * logged, leaving version 0 and any lists filled up to that point.
 */
package app.data;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class PartyListMessage extends Message {

    private static final String ADD_FIELD = "b";
    private static final String DELETE_FIELD = "c";
    private static final String UPDATE_FIELD = "d";
    private static final String VERSION_FIELD = "a";

    /**
     * These are raw lists: added holds PartyView objects, deleted holds Integer ids and updated
     * holds PartyCount objects.
     */
    private final List added = new ArrayList();
    private final List deleted = new ArrayList();
    private final List updated = new ArrayList();

    private int version;

    public PartyListMessage() {

    }

    public List getAdded() {
        return added;
    }

    public List getDeleted() {
        return deleted;
    }

    public int getVersion() {
        return version;
    }

    public List getUpdated() {
        return updated;
    }

    public PartyListMessage(byte[] data) {
        this();
        try {
            String json = new String(data);
            Log.d("NET", "( PartyListMessage ) -> json = " + json);
            JSONTokener tokener = new JSONTokener(json);
            JSONObject obj = (JSONObject) tokener.nextValue();
            // A missing or null array key stops parsing before the version is read, so every list
            // stays empty and getVersion returns 0.
            if (obj.isNull(ADD_FIELD)) {
                throw new JSONException("ADD_FIELD is null");
            } else if (obj.isNull(DELETE_FIELD)) {
                throw new JSONException("DELETE_FIELD is null");
            } else if (obj.isNull(UPDATE_FIELD)) {
                throw new JSONException("UPDATE_FIELD is null");
            } else {
                this.version = obj.getInt(VERSION_FIELD);
                JSONArray addArray = obj.getJSONArray(ADD_FIELD);
                for (int i = 0; i < addArray.length(); i++) {
                    PartyView p = new PartyView();
                    // PartyView.load catches its own errors, so a malformed entry is still added,
                    // with whatever fields it read before it failed.
                    p.load(addArray.getJSONObject(i));
                    added.add(p);
                }
                JSONArray deleteArray = obj.getJSONArray(DELETE_FIELD);
                for (int i = 0; i < deleteArray.length(); i++) {
                    deleted.add(deleteArray.getInt(i));
                }
                JSONArray updateArray = obj.getJSONArray(UPDATE_FIELD);
                for (int i = 0; i < updateArray.length(); i++) {
                    PartyCount p = new PartyCount();
                    p.load(updateArray.getJSONObject(i));
                    updated.add(p);
                }
            }
        } catch (Exception e) {
            Log.e("NET", "( PartyListMessage ) -> Constructor", e);
        }
    }
}
