/*
 * Parses the notice that a locked table's game starts: the table id, the started flag, a flags
 * byte and the four seated players. The constructor requires all four player objects before
 * reading anything. It logs and swallows any failure, so fields after the failing key keep their
 * defaults.
 */
package app.data;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class LockedGameStartMessage extends PlayersMessage{

	private final UserInfo player0 = new UserInfo();
	private final UserInfo player1 = new UserInfo();
	private final UserInfo player2 = new UserInfo();
	private final UserInfo player3 = new UserInfo();
	private int tableId;
	private boolean started;
	private byte flags;

	public LockedGameStartMessage() {
	}

	public int getTableId() {
		return tableId;
	}

	public boolean isStarted() {
		return started;
	}

	public byte getFlags() {
		return flags;
	}

	@Override
	public UserInfo getPlayer0() {
		return player0;
	}

	@Override
	public UserInfo getPlayer1() {
		return player1;
	}

	@Override
	public UserInfo getPlayer2() {
		return player2;
	}

	@Override
	public UserInfo getPlayer3() {
		return player3;
	}

	public LockedGameStartMessage(byte[] payload) {
		this();
		try {
			String json = new String(payload);
			Log.d("NET", "( LockedGameStartMessage ) -> json = " + json);
			final JSONObject root = (JSONObject) new JSONTokener(json).nextValue();
			// A missing or null player object aborts the parse before anything is assigned.
			// tableId then stays 0 and started stays false.
			if (root.isNull("c"))
				throw new JSONException("USER_0_FIELD is null");
			if (root.isNull("d"))
				throw new JSONException("USER_1_FIELD is null");
			if (root.isNull("e"))
				throw new JSONException("USER_2_FIELD is null");
			if (root.isNull("f"))
				throw new JSONException("USER_3_FIELD is null");
			tableId = root.getInt("a");
			started = root.getBoolean("b");
			// The cast keeps only the low 8 bits, so a value of 257 arrives as 1.
			flags = (byte) root.getInt("g");
			// readJson fills the existing final UserInfo objects in place, so the getters return
			// the same instances before and after parsing.
			player0.readJson(root.getJSONObject("c"));
			player1.readJson(root.getJSONObject("d"));
			player2.readJson(root.getJSONObject("e"));
			player3.readJson(root.getJSONObject("f"));

		} catch (Exception e) {
			Log.e("NET", "( LockedGameStartMessage ) -> Constructor", e);
		}
	}

}
