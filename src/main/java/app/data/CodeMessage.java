/*
 * Parses an incoming byte array as a JSON object and keeps the integer under key "a" as the code.
 */
package app.data;

import android.util.Log;

import org.json.JSONObject;
import org.json.JSONTokener;

public class CodeMessage extends Message {

    private static final String CODE_FIELD = "a";

    private int code;

    public CodeMessage(byte[] data) {
        try {
            String json = new String(data);
            Log.d("NET", "( CodeMessage ) -> json = " + json);
            JSONTokener tokener = new JSONTokener(json);
            JSONObject obj = (JSONObject) tokener.nextValue();
            // If the data is null, is not a JSON object or has no key "a", the exception is logged
            // and getCode returns 0.
            this.code = obj.getInt(CODE_FIELD);
        } catch (Exception e) {
            Log.e("NET", "( CodeMessage ) -> Constructor", e);
        }
    }

    public int getCode() {
        return code;
    }
}
