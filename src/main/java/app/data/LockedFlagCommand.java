/*
 * Wraps a single byte value into a one-key JSON request for sending.
 */
package app.data;

import android.util.Log;

import org.json.JSONObject;

public class LockedFlagCommand implements Command {
    public byte flagValue;

    public LockedFlagCommand(byte value) {
        this.flagValue = value;
    }

    @Override
    public byte[] toBytes() {
        try {
            JSONObject json = new JSONObject();
            // put widens the byte to int, so -1 is written as -1, not 255.
            json.put("a", flagValue);
            String string = json.toString();
            Log.d("NET", "( LockedFlagCommand ) -> " + string);
            return string.getBytes();
        }
        catch ( Exception e ) {
            Log.e("NET", "( LockedFlagCommand ) -> toBytes()", e);
        }
        // Reached only when building the JSON throws; the caller then gets null.
        return null;
    }
}
