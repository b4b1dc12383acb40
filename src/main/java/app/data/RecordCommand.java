package app.data;

import android.util.Log;

import org.json.JSONObject;

/**
 * Registration request serialized as {"a": name, "b": password, "c": recode, "d": gameId}.
 */
public class RecordCommand implements Command {

    private static final String NAME_FIELD = "a";
    private static final String PASS_FIELD = "b";
    private static final String RECODE_FIELD = "c";
    private static final String GAME_FIELD = "d";

    public String name;
    public String password;
    public String recode;
    public int gameId;

    public RecordCommand(String name, String pass, String recode, int gameId) {
        this.name = name;
        this.password = pass;
        this.recode = recode;
        this.gameId = gameId;
    }

    @Override
    public byte[] toBytes() {
        try {
            JSONObject object = new JSONObject();
            object.put(NAME_FIELD, this.name);
            object.put(PASS_FIELD, this.password);
            object.put(RECODE_FIELD, this.recode);
            object.put(GAME_FIELD, this.gameId);
            String json = object.toString();
            // the passwords are left out of the log
            Log.d("NET", "( RecordCommand ) -> name = " + this.name + ", gameId = " + this.gameId);
            return json.getBytes();
        } catch (Exception e) {
            Log.e("NET", "( RecordCommand ) -> toBytes()", e);
        }
        return null;
    }
}
