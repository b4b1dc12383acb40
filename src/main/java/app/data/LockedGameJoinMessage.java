/*
 * Parses the server's join snapshot of a locked table from a JSON payload into fields that the
 * getters expose. The constructor decodes the bytes with the platform default charset and first
 * checks that the four player objects and three card arrays are present. It then reads the scalar
 * values, then the players, then the lists, in that order. Any exception is logged and swallowed,
 * so a partly filled object still comes back: fields read before the failure keep their values,
 * and later ones stay 0, false, null or empty. Per-seat scores and suits sit in four parallel
 * fields, and a switch on the seat picks one.
 */
package app.data;

import android.util.Log;

import game.cards.Role;
import game.cards.Seat3;
import game.cards.Suit;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class LockedGameJoinMessage extends PlayersMessage{

	private final UserInfo player0 = new UserInfo();
	private final UserInfo player1 = new UserInfo();
	private final UserInfo player2 = new UserInfo();
	private final UserInfo player3 = new UserInfo();
	private int tableId;
	private Role phase;
	private int points;
	private int timer;
	private boolean finished;
	private Suit trumpSuit;
	private Seat3 currentSeat;
	private boolean locked;
	private Seat3 startSeat;
	private int score0;
	private int score1;
	private int score2;
	private int score3;
	private Suit suit0;
	private Suit suit1;
	private Suit suit2;
	private Suit suit3;
	private byte flags;
	/**
	 * Raw list filled only with Integer card ids, in the order of array "n".
	 */
	private final List cardIds = new ArrayList();
	/**
	 * One PlayerCardId per element of array "o", in array order.
	 */
	private final List<PlayerCardId> cardsOnTable = new ArrayList<>();
	/**
	 * One PlayerCardId per element of array "p", in array order.
	 */
	private final List<PlayerCardId> lastRoundCards = new ArrayList<>();

	public LockedGameJoinMessage() {
	}

	public int getTableId() {
		return tableId;
	}

	public Role getPhase() {
		return phase;
	}

	public int getPoints() {
		return points;
	}

	public int getTimer() {
		return timer;
	}

	public boolean isFinished() {
		return finished;
	}

	public Suit getTrumpSuit() {
		return trumpSuit;
	}

	public Seat3 getCurrentSeat() {
		return currentSeat;
	}

	public boolean isLocked() {
		return locked;
	}

	public byte getFlags() {
		return flags;
	}

	public Seat3 getStartSeat() {
		return startSeat;
	}

	/**
	 * A seat matched by none of the four cases yields 0.
	 */
	public int getScore(Seat3 seat) {
		switch (seat) {
		case PLAYER_0:
			return score0;
		case PLAYER_1:
			return score1;
		case PLAYER_2:
			return score2;
		case PLAYER_3:
			return score3;
		default:
			return 0;
		}
	}

	/**
	 * A seat matched by none of the four cases falls back to CLUBS rather than null.
	 */
	public Suit getSuitOf(Seat3 seat) {
		switch (seat) {
		case PLAYER_0:
			return suit0;
		case PLAYER_1:
			return suit1;
		case PLAYER_2:
			return suit2;
		case PLAYER_3:
			return suit3;
		default:
			return Suit.CLUBS;
		}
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
	 * Returns the live list, not a copy, so callers see and can change the parsed state.
	 */
	public List getCardIds() {
		return cardIds;
	}

	public List<PlayerCardId> getCardsOnTable() {
		return cardsOnTable;
	}

	public List<PlayerCardId> getLastRoundCards() {
		return lastRoundCards;
	}

	public LockedGameJoinMessage(byte[] payload) {
		this();
		try {
			String json = new String(payload);
			Log.d("NET", "( LockedGameJoinMessage ) -> json = " + json);
			// The cast throws ClassCastException when the payload is a JSON array or scalar, and
			// the catch below also absorbs that.
			final JSONObject root = (JSONObject) new JSONTokener(json).nextValue();
			// isNull is true for a missing key as well as an explicit JSON null, so either case
			// aborts here before any field is set.
			if (root.isNull("c"))
				throw new JSONException("USER_0_FIELD is null");
			if (root.isNull("d"))
				throw new JSONException("USER_1_FIELD is null");
			if (root.isNull("e"))
				throw new JSONException("USER_2_FIELD is null");
			if (root.isNull("f"))
				throw new JSONException("USER_3_FIELD is null");
			if (root.isNull("n"))
				throw new JSONException("CARD_IDS_FIELD is null");
			if (root.isNull("o"))
				throw new JSONException("CARDS_ON_TABLE_FIELD is null");
			if (root.isNull("p"))
				throw new JSONException("LAST_ROUND_CARDS_FIELD is null");
			// getInt throws when a key is missing or not numeric, and every assignment made before
			// that point persists.
			tableId = root.getInt("a");
			phase = Role.fromValue(root.getInt("b"));
			points = root.getInt("g");
			timer = root.getInt("h");
			finished = root.getBoolean("i");
			trumpSuit = Suit.fromIndex(root.getInt("j"));
			currentSeat = Seat3.fromIndex(root.getInt("k"));
			locked = root.getBoolean("l");
			startSeat = Seat3.fromIndex(root.getInt("m"));
			score0 = root.getInt("q");
			score1 = root.getInt("r");
			score2 = root.getInt("s");
			score3 = root.getInt("t");
			suit0 = Suit.fromIndex(root.getInt("u"));
			suit1 = Suit.fromIndex(root.getInt("v"));
			suit2 = Suit.fromIndex(root.getInt("w"));
			suit3 = Suit.fromIndex(root.getInt("x"));
			// Only the low 8 bits survive the cast, so a value of 300 becomes 44.
			flags = (byte) root.getInt("y");
			player0.readJson(root.getJSONObject("c"));
			player1.readJson(root.getJSONObject("d"));
			player2.readJson(root.getJSONObject("e"));
			player3.readJson(root.getJSONObject("f"));
			final JSONArray arrayForCardIds = root.getJSONArray("n");
			// Ids are appended one by one, so a failure partway through leaves the earlier ids in
			// the list.
			for (int i = 0; i < arrayForCardIds.length(); ++i) {
				final int cardId = arrayForCardIds.getInt(i);
				cardIds.add(Integer.valueOf(cardId));
			}
			final JSONArray arrayForCardsOnTable = root.getJSONArray("o");
			for (int i = 0; i < arrayForCardsOnTable.length(); ++i) {
				final PlayerCardId playerCard = new PlayerCardId();
				// fromJson fills the new entry from one array element before it is added.
				playerCard.fromJson(arrayForCardsOnTable.getJSONObject(i));
				cardsOnTable.add(playerCard);
			}
			final JSONArray arrayForLastRoundCards = root.getJSONArray("p");
			for (int i = 0; i < arrayForLastRoundCards.length(); ++i) {
				final PlayerCardId playerCard = new PlayerCardId();
				playerCard.fromJson(arrayForLastRoundCards.getJSONObject(i));
				lastRoundCards.add(playerCard);
			}

		} catch (Exception e) {
			Log.e("NET", "( LockedGameJoinMessage ) -> Constructor", e);
		}
	}

}
