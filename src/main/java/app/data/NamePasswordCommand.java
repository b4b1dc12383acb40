package app.data;

import android.util.Log;

import org.json.JSONObject;

public class NamePasswordCommand implements Command {
    /** Serialization JSON fields:
     * a - name field
     * b - password field
     */

    public String name;
    public String password;

    public NamePasswordCommand(String name, String password) {
        super();
        this.name = name;
        this.password = password;
    }

    /**
     * put() with a null value removes the key, so a null name or password is left out of the JSON.
     */
    @Override
    public byte[] toBytes() {
        try {
            JSONObject o = new JSONObject();

            o.put("a", name);
            o.put("b", password);

            String json = o.toString();

            // the payload carries the password, so only the name is logged
            Log.d("NET", "( NamePasswordCommand ) -> name = " + name);

            // Encoded with the platform default charset. On failure the method returns null, so
            // callers must check for null.
            return json.getBytes();

        } catch (Exception e) {
            Log.e("NET", "( NamePasswordCommand ) -> toBytes()", e);
            return null;
        }
    }
}
