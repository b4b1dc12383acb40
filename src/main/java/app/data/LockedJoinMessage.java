package app.data;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Join state for one table: owner and ready flags, the master, and four players. Any parse failure
 * is logged and never thrown, so callers get a message with default values.
 */
public class LockedJoinMessage extends PlayersMessage {
    /** Serialization JSON fields:
     * a - index
     * b - owner field
     * c - ready field
     * d - master field (see {@link UserInfo})
     * e - player0 field (see {@link UserInfo})
     * f - player1 field (see {@link UserInfo})
     * g - player2 field (see {@link UserInfo})
     * h - player3 field (see {@link UserInfo})
     * i - firstByte
     * j - secondByte
     */

    private int index;
    private boolean owner;
    private boolean ready;
    private final UserInfo master = new UserInfo();
    private final UserInfo user0 = new UserInfo();
    private final UserInfo user1 = new UserInfo();
    private final UserInfo user2 = new UserInfo();
    private final UserInfo user3 = new UserInfo();
    private byte firstByte;
    private byte secondByte;

    public LockedJoinMessage() {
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

    public UserInfo getMaster() {
        return master;
    }

    public byte getFirstByte() {
        return firstByte;
    }

    public byte getSecondByte() {
        return secondByte;
    }

    public boolean isOwner() {
        return owner;
    }

    public boolean isReady() {
        return ready;
    }

    public LockedJoinMessage(byte[] bytes) {
        super();

        try {
            // Decodes with the platform default charset, which is UTF-8 on Android.
            String json = new String(bytes);
            Log.d("NET", "( LockedJoinMessage ) -> json = " + json);

            JSONTokener jsonParser = new JSONTokener(json);

            // If the top-level value is not a JSON object, this cast throws ClassCastException.
            // The catch below handles it.
            JSONObject o = (JSONObject) jsonParser.nextValue();

            // Player objects are checked before any field is assigned. A missing or JSON-null
            // player therefore leaves index and all flags at their defaults instead of
            // half-filling the message.
            if (o.isNull("d")) {
                throw new JSONException("MASTER_FIELD is null");
            }
            if (o.isNull("e")) {
                throw new JSONException("USER_0_FIELD is null");
            }
            if (o.isNull("f")) {
                throw new JSONException("USER_1_FIELD is null");
            }
            if (o.isNull("g")) {
                throw new JSONException("USER_2_FIELD is null");
            }
            if (o.isNull("h")) {
                throw new JSONException("USER_3_FIELD is null");
            }

            this.index = o.getInt("a");
            this.owner = o.getBoolean("b");
            this.ready = o.getBoolean("c");
            // The cast keeps only the low 8 bits, so 200 becomes -56 and 256 becomes 0.
            this.firstByte = (byte) o.getInt("i");
            this.secondByte = (byte) o.getInt("j");
            // The UserInfo fields are final, so they are filled in place. A throw partway leaves
            // earlier players loaded and later ones untouched.
            this.master.readJson(o.getJSONObject("d"));
            this.user0.readJson(o.getJSONObject("e"));
            this.user1.readJson(o.getJSONObject("f"));
            this.user2.readJson(o.getJSONObject("g"));
            this.user3.readJson(o.getJSONObject("h"));

        } catch (Exception e) {
            System.out.println("NET: ( LockedJoinMessage ): " + e);
        }
    }
}
