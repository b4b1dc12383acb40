package app.data;

import android.util.Log;

import org.json.JSONObject;

public class LockedViewUpdate {
    /** Dynamic JSON fields:
     * a - index field (int)
     * b - count field (int)
     * c - value field (int)
     */

    private int index;
    private int count;
    private int value;

    public int getIndex() {
        return index;
    }

    public int getCount() {
        return count;
    }

    public int getValue() {
        return value;
    }

    /**
     * On a missing key, earlier fields update and later ones keep their old values. Errors are
     * only logged.
     */
    public void load(JSONObject o) {
        try {
            this.index = o.getInt("a");
            this.count = o.getInt("b");
            this.value = o.getInt("c");

        } catch (Exception e) {
            Log.e("NET", "( LockedViewUpdate ) -> LockedViewUpdate.load() from JSON", e);
        }
    }
}
