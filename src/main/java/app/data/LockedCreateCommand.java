/*
 * Builds a create request from a privacy switch and an integer flag set, and serializes it as a
 * two-key JSON object.
 */
package app.data;

import android.util.Log;

import org.json.JSONObject;

public class LockedCreateCommand implements Command {
    public boolean isPrivate;
    public int flags;

    public LockedCreateCommand(boolean isPrivate, int flags) {
        this.isPrivate = isPrivate;
        this.flags = flags;
    }

    @Override
    public byte[] toBytes() {
        try {
            JSONObject json = new JSONObject();
            json.put("a", isPrivate);
            json.put("b", flags);
            String string = json.toString();
            Log.d("NET", "( LockedCreateCommand ) -> " + string);
            // Bytes use the platform default charset; isPrivate true and flags 3 give
            // {"a":true,"b":3}.
            return string.getBytes();
        }
        catch ( Exception e ) {
            Log.e("NET", "( LockedCreateCommand ) -> toBytes()", e);
        }
        // Reached only when building the JSON throws, so the caller gets null instead of bytes.
        return null;
    }
}
