/*
 * Decodes the reply to joining a party: game id, owner, full and open flags, minimum and maximum
 * player counts, and four players. The byte constructor fills the fields once. Exceptions are
 * logged and swallowed, so a failed parse yields false flags, zero counts and players that are
 * non-null but unfilled. The players sit under keys "e" to "h" here, not "b" to "e" as in the
 * other party messages.
 */
package app.data;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class PartyJoinMessage extends PlayersMessage {

    private static final String GAME_FIELD = "a";
    private static final String OWNER_FIELD = "b";
    private static final String FULL_FIELD = "c";
    private static final String OPEN_FIELD = "d";
    private static final String USER_0_FIELD = "e";
    private static final String USER_1_FIELD = "f";
    private static final String USER_2_FIELD = "g";
    private static final String USER_3_FIELD = "h";
    private static final String MAX_PLAYERS_FIELD = "i";
    private static final String MIN_PLAYERS_FIELD = "j";

    private final UserInfo user0 = new UserInfo();
    private final UserInfo user1 = new UserInfo();
    private final UserInfo user2 = new UserInfo();
    private final UserInfo user3 = new UserInfo();

    private byte maxPlayers;
    private byte minPlayers;

    private boolean full;
    private boolean owner;
    private boolean open;

    private int gameId;

    public PartyJoinMessage() {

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

    public int getGameId() {
        return gameId;
    }

    public byte getMaxPlayers() {
        return maxPlayers;
    }

    public byte getMinPlayers() {
        return minPlayers;
    }

    public boolean isFull() {
        return full;
    }

    public boolean isOwner() {
        return owner;
    }

    public boolean isOpen() {
        return open;
    }

    public PartyJoinMessage(byte[] data) {
        this();
        try {
            String json = new String(data);
            Log.d("NET", "( PartyJoinMessage ) -> json = " + json);
            JSONTokener tokener = new JSONTokener(json);
            JSONObject obj = (JSONObject) tokener.nextValue();
            // Nothing is assigned unless all four player keys exist with non-null values; isNull
            // also catches keys that are present but set to JSON null.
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
                // getBoolean throws on a missing key, so a message without "c" keeps owner from
                // "b" but leaves full, open, both counts and the players unset.
                this.owner  = obj.getBoolean(OWNER_FIELD);
                this.full = obj.getBoolean(FULL_FIELD);
                this.open = obj.getBoolean(OPEN_FIELD);
                // Player counts are stored as bytes: values up to 127 pass through unchanged, so 4
                // stays 4, while larger values wrap negative.
                this.maxPlayers = (byte) obj.getInt(MAX_PLAYERS_FIELD);
                this.minPlayers = (byte) obj.getInt(MIN_PLAYERS_FIELD);
                user0.readJson(obj.getJSONObject(USER_0_FIELD));
                user1.readJson(obj.getJSONObject(USER_1_FIELD));
                user2.readJson(obj.getJSONObject(USER_2_FIELD));
                user3.readJson(obj.getJSONObject(USER_3_FIELD));
            }
        } catch (Exception e) {
            Log.e("NET", "( PartyJoinMessage ) -> Constructor", e);
        }
    }
}
