/*
 * Holds one ignore-list entry, made of an id, a name and a rating. It is filled from a JSON object
 * or copied from a UserInfo.
 */
package app.data;

import android.util.Log;

import org.json.JSONObject;

public class UserIgnore {
    private int id;
    private String name;
    private float rating;

    public void clear() {
        id = 0;
        name = "";
        rating = 0.0f;
    }

    public int getId() {
        return id;
    }

    public float getRating() {
        return rating;
    }

    public String getName() {
        return name;
    }

    /**
     * Reads keys a, b, c in order and stops at the first failure, keeping earlier values. Errors
     * are logged, not thrown.
     */
    public void readJson(JSONObject loc) {
        try {
            id = loc.getInt("a");
            name = loc.getString("b");
            rating = (float) loc.getDouble("c");
        }
        catch ( Exception e ) {
            Log.e("NET", "( UserIgnore ) -> Constructor", e);
        }
    }

    /**
     * Null input leaves the entry unchanged; only id, name and rating are taken.
     */
    public void copyFrom(UserInfo info) {
        if ( info == null )
            return;

        id = info.getId();
        name = info.getName();
        rating = info.getRating();
    }
}
