package app.data;

import android.util.Log;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Points of one round at a locked table: "a" is the table (checked by the session), "b" to "f" the
 * points and eyes of both teams and the animation flag, passed on as they come. Parse errors are
 * logged and swallowed; fields after the failing key stay 0 or false.
 */
public class LockedGamePointMessage extends Message{

	private int tableId;
	private int team1Bonus;
	private int team0Points;
	private int team0Bonus;
	private int round;
	private boolean finished;

	public LockedGamePointMessage() {
	}

	public int getTableId() {
		return tableId;
	}

	public int getTeam1Bonus() {
		return team1Bonus;
	}

	public int getTeam0Points() {
		return team0Points;
	}

	public int getTeam0Bonus() {
		return team0Bonus;
	}

	public int getRound() {
		return round;
	}

	public boolean isFinished() {
		return finished;
	}

	public LockedGamePointMessage(byte[] payload) {
		this();
		try {
			String json = new String(payload);
			Log.d("NET", "( LockedGamePointMessage ) -> json = " + json);
			final JSONObject root = (JSONObject) new JSONTokener(json).nextValue();
			tableId = root.getInt("a");
			team1Bonus = root.getInt("b");
			team0Points = root.getInt("c");
			team0Bonus = root.getInt("d");
			round = root.getInt("e");
			finished = root.getBoolean("f");

		} catch (Exception e) {
			Log.e("NET", "( LockedGamePointMessage ) -> Constructor", e);
		}
	}

}
