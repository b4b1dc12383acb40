/*
 * Decodes a player-list update for a game: the game id under "a", a flags byte under "f" and four
 * players under "b" to "e", all read once by the byte constructor. Errors are logged, not thrown,
 * so a failed parse leaves 0 values and player objects that are non-null but unfilled.
 */
package app.data;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class PartyGameUsersMessage extends PlayersMessage {

    private static final String GAME_FIELD = "a";
    private static final String USER_0_FIELD = "b";
    private static final String USER_1_FIELD = "c";
    private static final String USER_2_FIELD = "d";
    private static final String USER_3_FIELD = "e";
    private static final String FLAGS_FIELD = "f";

    private final UserInfo user0 = new UserInfo();
    private final UserInfo user1 = new UserInfo();
    private final UserInfo user2 = new UserInfo();
    private final UserInfo user3 = new UserInfo();

    private byte flags;

    private int gameId;

    public PartyGameUsersMessage() {

    }

    @Override
    public UserInfo getPlayer0() {
        return user0;
    }

    @Override
    public UserInfo getPlayer1() {
        return user1;
    }

    @Override
    public UserInfo getPlayer2() {
        return user2;
    }

    @Override
    public UserInfo getPlayer3() {
        return user3;
    }

    public byte getFlags() {
        return flags;
    }

    public int getGameId() {
        return gameId;
    }

    public PartyGameUsersMessage(byte[] data) {
        this();
        try {
            String json = new String(data);
            Log.d("NET", "( PartyGameUsersMessage ) -> json = " + json);
            JSONTokener tokener = new JSONTokener(json);
            JSONObject obj = (JSONObject) tokener.nextValue();
            // The four player keys are checked first; if any is absent or JSON null, nothing is
            // assigned, not even gameId.
            if (obj.isNull(USER_0_FIELD)) {
                throw new JSONException("USER_0_FIELD is null");
            } else if (obj.isNull(USER_1_FIELD)) {
                throw new JSONException("USER_1_FIELD is null");
            } else if (obj.isNull(USER_2_FIELD)) {
                throw new JSONException("USER_2_FIELD is null");
            } else if (obj.isNull(USER_3_FIELD)) {
                throw new JSONException("USER_3_FIELD is null");
            } else {
                this.gameId = obj.getInt(GAME_FIELD);
                // Narrowing to byte keeps only the low eight bits: 256 reads as 0 and 255 as -1.
                this.flags = (byte) obj.getInt(FLAGS_FIELD);
                // getJSONObject throws if a user value is not an object, for example a string,
                // which leaves that player and the later ones unfilled.
                user0.readJson(obj.getJSONObject(USER_0_FIELD));
                user1.readJson(obj.getJSONObject(USER_1_FIELD));
                user2.readJson(obj.getJSONObject(USER_2_FIELD));
                user3.readJson(obj.getJSONObject(USER_3_FIELD));
            }
        } catch (Exception e) {
            Log.e("NET", "( PartyGameUsersMessage ) -> Constructor", e);
        }
    }
}
