/*
 * Decodes a player's end-of-game result from JSON bytes: game id, finished flag, two slot bytes,
 * rating, the draw, abandoned, win and overtime flags, a score, and five UserInfo records for the
 * master and four seats. It extends Message directly, so it has named player getters but no seat
 * lookup. The records are created in the no-arg constructor and filled in place, and all parsing
 * happens once in the byte-array constructor.
 */
package app.data;

import android.util.Log;

import org.json.JSONObject;
import org.json.JSONTokener;

public class LockedGameFinishMessage extends Message {
    private int id;
    private final UserInfo masterInfo;
    private boolean finished;
    private final UserInfo player0Info;
    private final UserInfo player1Info;
    private final UserInfo player2Info;
    private final UserInfo player3Info;
    private byte firstSlot;
    private byte secondSlot;
    private float rating;
    private boolean draw;
    private boolean abandoned;
    private boolean win;
    private boolean overtime;
    private int score;

    /**
     * The records are allocated up front and the fields are final, so every record getter returns
     * an object even when parsing fails.
     */
    public LockedGameFinishMessage() {
        super();
        masterInfo = new UserInfo();
        player0Info = new UserInfo();
        player1Info = new UserInfo();
        player2Info = new UserInfo();
        player3Info = new UserInfo();
    }

    public int getId() {
        return id;
    }

    public float getRating() {
        return rating;
    }

    public UserInfo getMasterInfo() {
        return masterInfo;
    }

    public byte getFirstSlot() {
        return firstSlot;
    }

    public byte getSecondSlot() {
        return secondSlot;
    }

    public UserInfo getPlayer0Info() {
        return player0Info;
    }

    public UserInfo getPlayer1Info() {
        return player1Info;
    }

    public UserInfo getPlayer2Info() {
        return player2Info;
    }

    public UserInfo getPlayer3Info() {
        return player3Info;
    }

    public int getScore() {
        return score;
    }

    public boolean isWin() {
        return win;
    }

    public boolean isAbandoned() {
        return abandoned;
    }

    public boolean isFinished() {
        return finished;
    }

    public boolean isOvertime() {
        return overtime;
    }

    public boolean isDraw() {
        return draw;
    }

    public LockedGameFinishMessage(byte[] data) {
        this();
        try {
            String string = new String(data);
            Log.d("NET", "( LockedGameFinishMessage ) -> json = " + string);
            JSONTokener tokener = new JSONTokener(string);
            JSONObject json = (JSONObject) tokener.nextValue();
            id = json.getInt("a");
            finished = json.getBoolean("b");
            // Slot values are narrowed to byte; 300 becomes 44.
            firstSlot = (byte) json.getInt("h");
            secondSlot = (byte) json.getInt("i");
            // JSON numbers come back as double and are narrowed to float, which keeps about seven
            // significant digits.
            rating = (float) json.getDouble("j");
            // The outcome flags are independent booleans read as sent; nothing here ties one to
            // another.
            draw = json.getBoolean("k");
            abandoned = json.getBoolean("l");
            win = json.getBoolean("m");
            overtime = json.getBoolean("n");
            score = json.getInt("o");
            // Records are read only after all scalars, so a failure on any key from a to o leaves
            // all five records at their defaults.
            JSONObject loc = json.getJSONObject("c");
            masterInfo.readJson(loc);
            // A missing player key throws here and skips that record and every later one; bad
            // fields inside a record are absorbed by readJson.
            loc = json.getJSONObject("d");
            player0Info.readJson(loc);
            loc = json.getJSONObject("e");
            player1Info.readJson(loc);
            loc = json.getJSONObject("f");
            player2Info.readJson(loc);
            loc = json.getJSONObject("g");
            player3Info.readJson(loc);
        }
        catch ( Exception e ) {
            Log.e("NET", "( LockedGameFinishMessage ) -> Constructor", e);
        }
    }
}
