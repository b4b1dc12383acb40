/*
 * Holds one locked-view item with an index, count, label, value and level. It is either loaded
 * from a JSON object through load or built locally by index, with value and level set through the
 * setters.
 */
package app.data;

import android.util.Log;

import org.json.JSONObject;

public class LockedView {
    /** Dynamic JSON fields:
     * a - index field (int)
     * b - count field (int)
     * c - label field (String)
     * d - value field (int)
     * e - level field (int)
     */

    private int index;
    private int value;
    private int count;
    /**
     * Null until load reads key "c".
     */
    private String label;
    private int level;

    public int getIndex() {
        return index;
    }

    public int getValue() {
        return value;
    }

    public int getCount() {
        return count;
    }

    public String getLabel() {
        return label;
    }

    public int getLevel() {
        return level;
    }

    /**
     * Reads keys "a" to "e" in order and stops at the first failure, which is logged. Fields
     * already read keep their new values and the rest keep their old ones, so a missing "c"
     * updates only index and count.
     */
    public void load(JSONObject o) {
        try {
            this.index = o.getInt("a");
            this.count = o.getInt("b");
            this.label = o.getString("c");
            this.value = o.getInt("d");
            this.level = o.getInt("e");

        } catch (Exception e) {
            Log.e("NET", "( LockedView ) -> LockedView.load() from JSON", e);
        }
    }

    public LockedView(int index) {
        super();
        this.index = index;
        this.count = 0;
    }

    public LockedView() {
    }

    public void setValue(int value) {
        this.value = value;
    }

    public void setLevel(int level) {
        this.level = level;
    }
}
