/*
 * Parses an incoming error payload from JSON bytes and keeps one numeric code that callers read
 * through getCode.
 */
package app.data;

import android.util.Log;

import org.json.JSONObject;
import org.json.JSONTokener;

public class ErrorMessage extends Message {
    private byte code;

    public ErrorMessage(byte[] data) {
        super();
        try {
            String string = new String(data);
            Log.d("NET", "( ErrorMessage ) -> json = " + string);
            JSONTokener tokener = new JSONTokener(string);
            JSONObject json = (JSONObject) tokener.nextValue();
            // Key "a" is narrowed to byte, so values outside -128..127 wrap: 300 becomes 44. Any
            // parse failure is logged and code stays 0.
            code = (byte) json.getInt("a");
        }
        catch ( Exception e ) {
            Log.e("NET", "( ErrorMessage ) -> Constructor", e);
        }
    }

    public byte getCode() {
        return code;
    }
}
