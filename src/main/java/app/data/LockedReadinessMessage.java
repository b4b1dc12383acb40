/*
 * Decodes the readiness payload: an index, a ready flag and one UserState per seat from the
 * integer codes under "c" to "f". No keys are checked up front. The first failing read stops
 * parsing and is logged.
 */
package app.data;

import android.util.Log;

import org.json.JSONObject;
import org.json.JSONTokener;

import game.cards.UserState;

public class LockedReadinessMessage extends Message {
    /** Serialization JSON fields:
     * a - index
     * b - ready field
     * c - state_0 field
     * d - state_1 field
     * e - state_2 field
     * f - state_3 field
     */

    private int index;
    private boolean ready;
    /**
     * Null until set by the byte constructor. The no-arg constructor leaves all four states null.
     */
    private UserState state0;
    private UserState state1;
    private UserState state2;
    private UserState state3;

    public LockedReadinessMessage() {
    }

    public int getIndex() {
        return index;
    }

    public UserState getState0() {
        return state0;
    }

    public UserState getState1() {
        return state1;
    }

    public UserState getState2() {
        return state2;
    }

    public UserState getState3() {
        return state3;
    }

    public boolean isReady() {
        return ready;
    }

    public LockedReadinessMessage(byte[] bytes) {
        super();

        try {
            String json = new String(bytes);
            Log.d("NET", "( LockedReadinessMessage ) -> json = " + json);

            JSONTokener jsonParser = new JSONTokener(json);

            JSONObject o = (JSONObject) jsonParser.nextValue();

            // Fields are read in key order. If "d" is missing, index, ready and state0 are set
            // while state1 to state3 stay null.
            index = o.getInt("a");
            ready = o.getBoolean("b");
            state0 = UserState.fromIndex(o.getInt("c"));
            state1 = UserState.fromIndex(o.getInt("d"));
            state2 = UserState.fromIndex(o.getInt("e"));
            state3 = UserState.fromIndex(o.getInt("f"));
        } catch (Exception e) {
            Log.e("NET", "( LockedReadinessMessage ) -> Constructor", e);
        }
    }
}
