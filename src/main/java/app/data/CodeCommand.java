/*
 * Wraps an integer code as {"a": code}, logs it and returns the bytes; if serialization throws, it
 * logs the error and returns null.
 */
package app.data;

import android.util.Log;

import org.json.JSONObject;

public class CodeCommand implements Command {

    private static final String CODE_FIELD = "a";

    public int code;

    public CodeCommand(int code) {
        this.code = code;
    }

    @Override
    public byte[] toBytes() {
        try {
            JSONObject object = new JSONObject();
            // Any int is written as it is, including 0 or a negative value; for example, code 7
            // becomes {"a":7}.
            object.put(CODE_FIELD, this.code);
            String json = object.toString();
            Log.d("NET", "( CodeCommand ) -> " + json);
            return json.getBytes();
        } catch (Exception e) {
            Log.e("NET", "( CodeCommand ) -> toBytes()", e);
        }
        return null;
    }
}
