/*
 * Builds a request carrying one user id, serialized as a one-key JSON object.
 */
package app.data;

import android.util.Log;

import org.json.JSONObject;

public class UserIdCommand implements Command {
    public int userId;

    public UserIdCommand(int userId) {
        this.userId = userId;
    }

    @Override
    public byte[] toBytes() {
        try {
            JSONObject json = new JSONObject();
            json.put("a", userId);
            String string = json.toString();
            Log.d("NET", "( UserIdCommand ) -> " + string);
            // userId 42 gives the bytes of {"a":42} in the platform default charset.
            return string.getBytes();
        }
        catch ( Exception e ) {
            Log.e("NET", "( UserIdCommand ) -> toBytes()", e);
        }
        // Reached only when building the JSON throws; the caller then gets null.
        return null;
    }
}
