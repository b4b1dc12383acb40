/*
 * Decodes a game-start message: a game id under "a", a seat count under "f", a bet under "g" and
 * four players under "b" to "e". The byte constructor fills these once; on any failure it logs the
 * error and keeps the defaults. The player slots are never null because they are created with the
 * object.
 */
package app.data;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class PartyGameStartMessage extends PlayersMessage {

    private static final String GAME_FIELD = "a";
    private static final String USER_0_FIELD = "b";
    private static final String USER_1_FIELD = "c";
    private static final String USER_2_FIELD = "d";
    private static final String USER_3_FIELD = "e";
    private static final String SEATS_FIELD = "f";
    private static final String BET_FIELD = "g";

    private final UserInfo user0 = new UserInfo();
    private final UserInfo user1 = new UserInfo();
    private final UserInfo user2 = new UserInfo();
    private final UserInfo user3 = new UserInfo();

    private byte seats;

    private byte bet;

    private int gameId;

    public PartyGameStartMessage() {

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

    public byte getBet() {
        return bet;
    }

    public int getGameId() {
        return gameId;
    }

    public byte getSeats() {
        return seats;
    }

    public PartyGameStartMessage(byte[] data) {
        this();
        try {
            String json = new String(data);
            Log.d("NET", "( PartyGameStartMessage ) -> json = " + json);
            JSONTokener tokener = new JSONTokener(json);
            JSONObject obj = (JSONObject) tokener.nextValue();
            // All four player keys must be present and non-null before anything is assigned, so a
            // missing player leaves gameId, seats and bet at 0.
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
                // seats and bet are narrowed to byte: a sent 130 becomes -126, while values from 0
                // to 127 pass unchanged.
                this.seats = (byte) obj.getInt(SEATS_FIELD);
                this.bet = (byte) obj.getInt(BET_FIELD);
                // Players are read only after the three scalars, so a missing "g" also leaves
                // every UserInfo unfilled.
                user0.readJson(obj.getJSONObject(USER_0_FIELD));
                user1.readJson(obj.getJSONObject(USER_1_FIELD));
                user2.readJson(obj.getJSONObject(USER_2_FIELD));
                user3.readJson(obj.getJSONObject(USER_3_FIELD));
            }
        } catch (Exception e) {
            Log.e("NET", "( PartyGameStartMessage ) -> Constructor", e);
        }
    }
}
