/*
 * Builds a login request as a JSON object with the name under key "a", the password under "b" and
 * the game id under "c". It returns the JSON as bytes in the platform default charset, or null if
 * building it throws.
 */
package app.data;

import android.util.Log;

import org.json.JSONObject;

public class AuthorizeCommand implements Command {

    private static final String NAME_FIELD = "a";
    private static final String PASS_FIELD = "b";
    private static final String GAME_FIELD = "c";

    public String name;
    public String password;
    public int gameId;

    public AuthorizeCommand(String name, String pass, int gameId) {
        this.name = name;
        this.password = pass;
        this.gameId = gameId;
    }

    @Override
    public byte[] toBytes() {
        try {
            JSONObject object = new JSONObject();
            // JSONObject.put removes the key when the value is null, so a null name or password
            // leaves "a" or "b" out of the bytes that are sent.
            object.put(NAME_FIELD, this.name);
            object.put(PASS_FIELD, this.password);
            object.put(GAME_FIELD, this.gameId);
            String json = object.toString();
            // the password is left out of the log
            Log.d("NET", "( AuthorizeCommand ) -> name = " + this.name + ", gameId = " + this.gameId);
            return json.getBytes();
        } catch (Exception e) {
            Log.e("NET", "( AuthorizeCommand ) -> toBytes()", e);
        }
        return null;
    }
}
