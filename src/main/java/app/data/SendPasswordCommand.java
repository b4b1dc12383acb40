package app.data;

import android.util.Log;

import org.json.JSONObject;

/**
 * Asks for a new password for an e-mail, with its game id, as {"a": email, "b": gameId}. A null
 * email drops key "a". toBytes returns null if serialization throws.
 */
public class SendPasswordCommand implements Command {

    private static final String EMAIL_FIELD = "a";
    private static final String GAME_FIELD = "b";

    public String email;
    public int gameId;

    public SendPasswordCommand(String email, int gameId) {
        this.email = email;
        this.gameId = gameId;
    }

    @Override
    public byte[] toBytes() {
        try {
            JSONObject object = new JSONObject();
            object.put(EMAIL_FIELD, this.email);
            object.put(GAME_FIELD, this.gameId);
            String json = object.toString();
            // the e-mail is left out of the log
            Log.d("NET", "( SendPasswordCommand ) -> gameId = " + this.gameId);
            return json.getBytes();
        } catch (Exception e) {
            Log.e("NET", "( SendPasswordCommand ) -> toBytes()", e);
        }
        return null;
    }
}
