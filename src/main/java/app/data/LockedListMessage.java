/*
 * Decodes a server JSON payload into an index and three change lists for locked items: items to
 * add, ids to delete and per-item updates. The byte constructor fills the lists in place. Any
 * parse error is logged and swallowed, so callers always get an object, though it may have empty
 * lists and a zero index.
 */
package app.data;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class LockedListMessage extends Message {
    /** Serialization JSON fields:
     * a - index
     * b - adds field
     * c - deletes field
     * d - updates field
     */

    private int index;
    /**
     * Filled by the byte constructor in wire order. getAdds hands out this same mutable list.
     */
    private final List<LockedView> adds = new ArrayList<>();
    private final List<Integer> deletes = new ArrayList<>();
    private final List<LockedViewUpdate> updates = new ArrayList<>();

    public LockedListMessage() {
    }

    public List<LockedView> getAdds() {
        return adds;
    }

    public List<Integer> getDeletes() {
        return deletes;
    }

    public int getIndex() {
        return index;
    }

    public List<LockedViewUpdate> getUpdates() {
        return updates;
    }

    public LockedListMessage(byte[] bytes) {
        super();

        try {
            String json = new String(bytes);
            Log.d("NET", "( LockedListMessage ) -> json = " + json);

            JSONTokener jsonParser = new JSONTokener(json);

            // The cast throws ClassCastException if the payload's top level is not an object, e.g.
            // "[1,2]". The catch below logs it like any JSON error.
            JSONObject o = (JSONObject) jsonParser.nextValue();

            // All three keys are checked before anything is assigned. A missing or JSON-null list
            // therefore leaves index at 0 and every list empty instead of half-filled.
            if (o.isNull("b")) {
                throw new JSONException("ADD_FIELD is null");
            }
            if (o.isNull("c")) {
                throw new JSONException("DELETE_FIELD is null");
            }
            if (o.isNull("d")) {
                throw new JSONException("UPDATE_FIELD is null");
            }

            index = o.getInt("a");

            JSONArray array = o.getJSONArray("b");

            // A non-object element throws out of the loop. Items added before it stay in adds, and
            // deletes and updates stay empty. LockedView.load catches its own errors, so an object
            // with bad fields is still added.
            for (int i = 0; i < array.length(); i++) {

                JSONObject object = array.getJSONObject(i);

                LockedView item = new LockedView();
                item.load(object);

                adds.add(item);
            }

            JSONArray array1 = o.getJSONArray("c");

            for (int i = 0; i < array1.length(); i++) {

                int id = array1.getInt(i);

                deletes.add(id);
            }

            JSONArray array2 = o.getJSONArray("d");

            for (int i = 0; i < array2.length(); i++) {

                JSONObject object = array2.getJSONObject(i);

                LockedViewUpdate update = new LockedViewUpdate();
                update.load(object);

                updates.add(update);
            }

        } catch (Exception e) {
            Log.e("NET", "( LockedListMessage ) -> Constructor", e);
        }
    }
}
