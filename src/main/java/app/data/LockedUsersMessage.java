/*
 * Decodes the four-seat user list for a locked table: an index, one flag byte and four UserInfo
 * objects filled in place. The presence of each user object is checked first. Any error is logged
 * and swallowed, leaving default values.
 */
package app.data;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class LockedUsersMessage extends PlayersMessage {
    /** Serialization JSON fields:
     * a - index
     * b - player0 field (see {@link UserInfo})
     * c - player1 field (see {@link UserInfo})
     * d - player2 field (see {@link UserInfo})
     * e - player3 field (see {@link UserInfo})
     * f - flag
     */

    private int index;
    /**
     * Created eagerly and never replaced, so getPlayer0 to getPlayer3 never return null, even when
     * parsing fails.
     */
    private final UserInfo user0 = new UserInfo();
    private final UserInfo user1 = new UserInfo();
    private final UserInfo user2 = new UserInfo();
    private final UserInfo user3 = new UserInfo();
    private byte flag;

    public LockedUsersMessage() {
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

    public int getIndex() {
        return index;
    }

    public byte getFlag() {
        return flag;
    }

    public LockedUsersMessage(byte[] bytes) {
        super();

        try {
            String json = new String(bytes);
            Log.d("NET", "( LockedUsersMessage ) -> json = " + json);

            JSONTokener jsonParser = new JSONTokener(json);

            JSONObject o = (JSONObject) jsonParser.nextValue();

            // These checks run before index and flag are read, so one absent user object leaves
            // every field at its default.
            if (o.isNull("b")) {
                throw new JSONException("USER_0_FIELD is null");
            }
            if (o.isNull("c")) {
                throw new JSONException("USER_1_FIELD is null");
            }
            if (o.isNull("d")) {
                throw new JSONException("USER_2_FIELD is null");
            }
            if (o.isNull("e")) {
                throw new JSONException("USER_3_FIELD is null");
            }

            index = o.getInt("a");
            // Keeps only the low eight bits of the integer, so 200 becomes -56 and 256 becomes 0.
            flag = (byte) o.getInt("f");
            // Users are filled in order. If "d" is present but is not an object, user0 and user1
            // are already filled and user2 and user3 keep their defaults.
            user0.readJson(o.getJSONObject("b"));
            user1.readJson(o.getJSONObject("c"));
            user2.readJson(o.getJSONObject("d"));
            user3.readJson(o.getJSONObject("e"));
        } catch (Exception e) {
            Log.e("NET", "( LockedUsersMessage ) -> Constructor", e);
        }
    }
}
