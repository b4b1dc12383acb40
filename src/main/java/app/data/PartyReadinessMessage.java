/*
 * Decodes a readiness update for a room: the room id, a ready flag and one UserState per seat,
 * from keys "a" to "f". Unlike the player messages, it does no checks first; fields are read in
 * order and the first missing key stops the rest.
 */
package app.data;

import android.util.Log;

import org.json.JSONObject;
import org.json.JSONTokener;

import game.cards.UserState;

public class PartyReadinessMessage extends Message {

    private static final String ROOM_FIELD = "a";
    private static final String READY_FIELD = "b";
    private static final String READINESS_0_FIELD = "c";
    private static final String READINESS_1_FIELD = "d";
    private static final String READINESS_2_FIELD = "e";
    private static final String READINESS_3_FIELD = "f";

    /**
     * Each of these is null until it is parsed, and a failed parse can leave some or all of them
     * null.
     */
    private UserState readiness0;
    private UserState readiness1;
    private UserState readiness2;
    private UserState readiness3;

    private boolean ready;

    private int roomId;

    public PartyReadinessMessage() {

    }

    public int getRoomId() {
        return roomId;
    }

    public UserState getReadiness0() {
        return readiness0;
    }

    public UserState getReadiness1() {
        return readiness1;
    }

    public UserState getReadiness2() {
        return readiness2;
    }

    public UserState getReadiness3() {
        return readiness3;
    }

    public boolean isReady() {
        return ready;
    }

    public PartyReadinessMessage(byte[] data) {
        this();
        try {
            String json = new String(data);
            Log.d("NET", "( PartyReadinessMessage ) -> json = " + json);
            JSONTokener tokener = new JSONTokener(json);
            JSONObject obj = (JSONObject) tokener.nextValue();
            // Read order decides what survives a failure: if key "d" is missing, roomId, ready and
            // readiness0 are set, while readiness1 to readiness3 stay null.
            this.roomId = obj.getInt(ROOM_FIELD);
            this.ready = obj.getBoolean(READY_FIELD);
            this.readiness0 = UserState.fromIndex(obj.getInt(READINESS_0_FIELD));
            this.readiness1 = UserState.fromIndex(obj.getInt(READINESS_1_FIELD));
            this.readiness2 = UserState.fromIndex(obj.getInt(READINESS_2_FIELD));
            this.readiness3 = UserState.fromIndex(obj.getInt(READINESS_3_FIELD));
        } catch (Exception e) {
            Log.e("NET", "( PartyReadinessMessage ) -> Constructor", e);
        }
    }
}
