/*
 * Builds the party-create request as JSON text bytes. toBytes reads the four public fields at call
 * time, so changes made after construction are what gets sent; any JSON error is logged and turns
 * into a null return.
 */
package app.data;

import android.util.Log;

import org.json.JSONObject;

/**
 * Party-create request serialized as {"a": rated, "b": ranked, "c": minRating, "d": flags}.
 */
public class ConfigCommand implements Command {
    public boolean rated;
    public boolean ranked;
    public float minRating;
    public int flags;

    public ConfigCommand(boolean rated, boolean ranked, float minRating, int flags) {
        this.rated = rated;
        this.ranked = ranked;
        this.minRating = minRating;
        this.flags = flags;
    }

    @Override
    public byte[] toBytes() {
        try {
            JSONObject json = new JSONObject();
            json.put("a", rated);
            json.put("b", ranked);
            json.put("c", minRating);
            json.put("d", flags);
            String string = json.toString();
            // The whole JSON, field values included, goes to the debug log.
            Log.d("NET", "( ConfigCommand ) -> " + string);
            return string.getBytes();
        }
        catch ( Exception e ) {
            Log.e("NET", "( ConfigCommand ) -> toBytes()", e);
        }
        return null;
    }
}
