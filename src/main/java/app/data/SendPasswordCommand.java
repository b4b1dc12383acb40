package app.data;

import android.util.Log;

import org.json.JSONObject;

/**
 * Sends a password with its game id as {"a": password, "b": gameId}. A null password drops key
 * "a". toBytes returns null if serialization throws.
 */
public class SendPasswordCommand implements Command {

    private static final String PASS_FIELD = "a";
    private static final String GAME_FIELD = "b";

    public String password;
    public int gameId;

    public SendPasswordCommand(String password, int gameId) {
        this.password = password;
        this.gameId = gameId;
    }

    @Override
    public byte[] toBytes() {
        try {
            JSONObject object = new JSONObject();
            object.put(PASS_FIELD, this.password);
            object.put(GAME_FIELD, this.gameId);
            String json = object.toString();
            // the password is left out of the log
            Log.d("NET", "( SendPasswordCommand ) -> gameId = " + this.gameId);
            return json.getBytes();
        } catch (Exception e) {
            Log.e("NET", "( SendPasswordCommand ) -> toBytes()", e);
        }
        return null;
    }
}
