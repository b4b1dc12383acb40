package app.data;

import android.util.Log;

import org.json.JSONObject;

public class PartyCount {
    /** Serialization JSON fields:
     * a - count field
     * b - total field
     */

    private int count;
    private int total;

    public int getCount() {
        return count;
    }

    public int getTotal() {
        return total;
    }

    /**
     * If "a" is missing, both values are left unchanged. If only "b" is missing, the new count is
     * paired with the old total.
     */
    public void load(JSONObject jsonObject) {
        try {
            count = jsonObject.getInt("a");
            total = jsonObject.getInt("b");

        } catch (Exception e) {
            Log.e("NET", "( PartyCount ) -> load from JSON", e);
        }
    }
}
