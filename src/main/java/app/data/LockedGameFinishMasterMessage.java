/*
 * Decodes an end-of-game result from JSON bytes into a game id, a flag, two slot bytes, a name, a
 * token and five UserInfo records: one master and four seated players. Because it extends
 * PlayersMessage, the four player getters feed the base class's seat lookups findSlot and
 * getPlayerInfo. The records are created once in the no-arg constructor and then filled in place
 * by readJson in the byte-array constructor.
 */
package app.data;

import android.util.Log;

import org.json.JSONObject;
import org.json.JSONTokener;

public class LockedGameFinishMasterMessage extends PlayersMessage {
    private int id;
    private final UserInfo masterInfo;
    private boolean flag;
    private String name;
    private final UserInfo player0Info;
    private final UserInfo player1Info;
    private final UserInfo player2Info;
    private final UserInfo player3Info;
    private byte firstSlot;
    private byte secondSlot;
    private String token;

    /**
     * Every record is created here and the fields are final, so the getters never return null,
     * even when parsing fails.
     */
    public LockedGameFinishMasterMessage() {
        super();
        masterInfo = new UserInfo();
        player0Info = new UserInfo();
        player1Info = new UserInfo();
        player2Info = new UserInfo();
        player3Info = new UserInfo();
    }

    @Override
    public UserInfo getPlayer0() {
        return player0Info;
    }

    @Override
    public UserInfo getPlayer1() {
        return player1Info;
    }

    @Override
    public UserInfo getPlayer2() {
        return player2Info;
    }

    @Override
    public UserInfo getPlayer3() {
        return player3Info;
    }

    public int getId() {
        return id;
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

    public String getName() {
        return name;
    }

    public String getToken() {
        return token;
    }

    public boolean isFlag() {
        return flag;
    }

    public LockedGameFinishMasterMessage(byte[] data) {
        this();
        try {
            String string = new String(data);
            Log.d("NET", "( LockedGameFinishMasterMessage ) -> json = " + string);
            JSONTokener tokener = new JSONTokener(string);
            JSONObject json = (JSONObject) tokener.nextValue();
            id = json.getInt("a");
            flag = json.getBoolean("b");
            // Slot values are narrowed to byte, so 258 becomes 2.
            firstSlot = (byte) json.getInt("h");
            secondSlot = (byte) json.getInt("i");
            name = json.getString("j");
            token = json.getString("k");
            // Nested records are read only after all scalars. A failure on any scalar key leaves
            // all five records at their UserInfo defaults: empty name and token, zero numbers.
            JSONObject loc = json.getJSONObject("c");
            // readJson catches bad fields inside a record itself, but a missing key such as "e"
            // throws here and skips that player and every player after it.
            masterInfo.readJson(loc);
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
            Log.e("NET", "( LockedGameFinishMasterMessage ) -> Constructor", e);
        }
    }
}
