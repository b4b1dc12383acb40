/*
 * Serializes a registration request into JSON bytes under one-letter keys kept in constants,
 * reading the public fields when toBytes is called. A failure while building the JSON is logged
 * and turns into a null return, so callers must handle null.
 */
package app.data;

import android.util.Log;

import org.json.JSONObject;

/**
 * Registration request serialized as {"a": name, "b": email, "c": password, "d": gameId}.
 */
public class RecordCommand implements Command {

    /**
     * These key letters are the field names in the sent JSON, so renaming one changes the request
     * format.
     */
    private static final String NAME_FIELD = "a";
    private static final String EMAIL_FIELD = "b";
    private static final String PASSWORD_FIELD = "c";
    private static final String GAME_FIELD = "d";

    public String name;
    public String email;
    public String password;
    public int gameId;

    public RecordCommand(String name, String email, String password, int gameId) {
        this.name = name;
        this.email = email;
        this.password = password;
        this.gameId = gameId;
    }

    @Override
    public byte[] toBytes() {
        try {
            JSONObject object = new JSONObject();
            object.put(NAME_FIELD, this.name);
            object.put(EMAIL_FIELD, this.email);
            object.put(PASSWORD_FIELD, this.password);
            object.put(GAME_FIELD, this.gameId);
            String json = object.toString();
            // the e-mail and password are left out of the log
            Log.d("NET", "( RecordCommand ) -> name = " + this.name + ", gameId = " + this.gameId);
            // String.getBytes() encodes with the platform's default charset.
            return json.getBytes();
        } catch (Exception e) {
            Log.e("NET", "( RecordCommand ) -> toBytes()", e);
        }
        return null;
    }
}
