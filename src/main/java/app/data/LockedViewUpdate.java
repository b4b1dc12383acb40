package app.data;

import android.util.Log;

import org.json.JSONObject;

public class LockedViewUpdate {
    /** Dynamic JSON fields:
     * a - index field (int)
     * b - value field (int)
     * c - level field (int)
     */

    private int index;
    private int value;
    private int level;

    public int getIndex() {
        return index;
    }

    public int getValue() {
        return value;
    }

    public int getLevel() {
        return level;
    }

    /**
     * On a missing key, earlier fields update and later ones keep their old values. Errors are
     * only logged.
     */
    public void load(JSONObject o) {
        try {
            this.index = o.getInt("a");
            this.value = o.getInt("b");
            this.level = o.getInt("c");

        } catch (Exception e) {
            Log.e("NET", "( LockedViewUpdate ) -> LockedViewUpdate.load() from JSON", e);
        }
    }
}
