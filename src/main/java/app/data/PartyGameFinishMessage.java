/*
 * Decodes the end-of-game result: flags for tied, over, cancelled, bonus, penalty, stopped and
 * forced, plus two bytes, a score, a count and four users filled in place. Nothing is checked up
 * front. Reads follow the constructor's order, and the first failure ends parsing and is logged,
 * so later fields keep their defaults.
 */
package app.data;

import android.util.Log;

import org.json.JSONObject;
import org.json.JSONTokener;

public class PartyGameFinishMessage extends PlayersMessage {
    /** Serialization JSON fields:
     * a - index field
     * b - tied field
     * c - over field
     * d - cancelled field
     * e - player0 field (see {@link UserInfo})
     * f - player1 field (see {@link UserInfo})
     * g - player2 field (see {@link UserInfo})
     * h - player3 field (see {@link UserInfo})
     * i - firstByte
     * j - secondByte
     * k - score field
     * l - bonus field
     * m - penalty field
     * n - stopped field
     * o - forced field
     * p - count field
     */

    private int index;
    private boolean tied;
    private boolean over;
    private boolean cancelled;
    /**
     * Created eagerly and final, so getPlayer0 to getPlayer3 never return null, even after a
     * failed parse.
     */
    private final UserInfo user0 = new UserInfo();
    private final UserInfo user1 = new UserInfo();
    private final UserInfo user2 = new UserInfo();
    private final UserInfo user3 = new UserInfo();
    private byte firstByte;
    private byte secondByte;
    private float score;
    private boolean bonus;
    private boolean penalty;
    private boolean stopped;
    private boolean forced;
    private int count;

    public PartyGameFinishMessage() {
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

    public float getScore() {
        return score;
    }

    public byte getFirstByte() {
        return firstByte;
    }

    public byte getSecondByte() {
        return secondByte;
    }

    public int getCount() {
        return count;
    }

    public boolean isStopped() {
        return stopped;
    }

    public boolean isOver() {
        return over;
    }

    public boolean isTied() {
        return tied;
    }

    public boolean isPenalty() {
        return penalty;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public boolean isForced() {
        return forced;
    }

    public boolean hasBonus() {
        return bonus;
    }

    public PartyGameFinishMessage(byte[] bytes) {
        super();

        try {
            String json = new String(bytes);
            Log.d("NET", "( PartyGameFinishMessage ) -> json = " + json);

            JSONTokener jsonParser = new JSONTokener(json);

            JSONObject o = (JSONObject) jsonParser.nextValue();

            // Scalars are read before any user. A missing key such as "m" leaves penalty, stopped,
            // forced, count and all four users at their defaults, while the earlier values stay
            // set.
            index = o.getInt("a");
            tied = o.getBoolean("b");
            over = o.getBoolean("c");
            cancelled = o.getBoolean("d");
            // Each cast keeps the low eight bits, so 130 becomes -126.
            firstByte = (byte) o.getInt("i");
            secondByte = (byte) o.getInt("j");
            // The double is narrowed to float, so 0.1 is stored as the nearest float value, not
            // exactly.
            score = (float) o.getDouble("k");
            bonus = o.getBoolean("l");
            penalty = o.getBoolean("m");
            stopped = o.getBoolean("n");
            forced = o.getBoolean("o");
            count = o.getInt("p");
            // There is no isNull guard here. A missing or null "g" leaves user0 and user1 filled
            // and user2 and user3 unchanged.
            user0.readJson(o.getJSONObject("e"));
            user1.readJson(o.getJSONObject("f"));
            user2.readJson(o.getJSONObject("g"));
            user3.readJson(o.getJSONObject("h"));

        } catch (Exception e) {
            Log.e("NET", "( PartyGameFinishMessage ) -> Constructor", e);
        }
    }
}
