package app.data;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Player list update. Here "a" holds the table id, so the players are keyed "b" to "e", one letter
 * later than in the start and join messages.
 */
public class LockedGameUsersMessage extends PlayersMessage{

	private final UserInfo player0 = new UserInfo();
	private final UserInfo player1 = new UserInfo();
	private final UserInfo player2 = new UserInfo();
	private final UserInfo player3 = new UserInfo();
	private int tableId;

	public LockedGameUsersMessage() {
	}

	public int getTableId() {
		return tableId;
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

	/**
	 * Never throws. On failure every field keeps its default and the error is only logged.
	 */
	public LockedGameUsersMessage(byte[] payload) {
		this();
		try {
			String json = new String(payload);
			Log.d("NET", "( LockedGameUsersMessage ) -> json = " + json);
			final JSONObject root = (JSONObject) new JSONTokener(json).nextValue();
			// A missing or null player aborts the parse before the table id is read, leaving it 0.
			if (root.isNull("b"))
				throw new JSONException("USER_0_FIELD is null");
			if (root.isNull("c"))
				throw new JSONException("USER_1_FIELD is null");
			if (root.isNull("d"))
				throw new JSONException("USER_2_FIELD is null");
			if (root.isNull("e"))
				throw new JSONException("USER_3_FIELD is null");
			tableId = root.getInt("a");
			player0.readJson(root.getJSONObject("b"));
			player1.readJson(root.getJSONObject("c"));
			player2.readJson(root.getJSONObject("d"));
			player3.readJson(root.getJSONObject("e"));

		} catch (Exception e) {
			Log.e("NET", "( LockedGameUsersMessage ) -> Constructor", e);
		}
	}

}
