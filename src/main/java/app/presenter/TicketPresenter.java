/*
 * Mirrors one party lobby of four seats for a view. reset copies a join message and loadFrom a
 * finish message into the seat objects and party fields; onPartyUsers refreshes the seats and
 * onPartyReadiness the ready states. Owner actions such as swaps, removals and startGame go to the
 * host only while owner is set and no readiness check runs, and startGame and fillParty each send
 * once until their flag is cleared. Each incoming update changes state before the matching view
 * callback fires, so the view reads the new values through the getters.
 */
package app.presenter;

import app.host.SessionClient;

import app.data.CodeMessage;
import app.data.PartyChatMessage;
import app.data.PartyGameFinishMessage;
import app.data.PartyGameStartMessage;
import app.data.PartyJoinMessage;
import app.data.PartyReadinessMessage;
import app.data.PartyUsersMessage;
import app.data.UserIgnore;
import app.data.UserInfo;

import game.cards.UserState;

public class TicketPresenter extends BasePresenter {
	
	/**
	 * Lets startGame call startPartyGame only once. It is cleared by onPartyUsers, by onPartyReadiness for
	 * the owner, by onGameStart, by registerView and by command 'S'.
	 */
	private boolean startSent;

	/**
	 * Accept, decline, leave and chat go straight to the host with no owner or readiness guard.
	 */
	public void acceptGame() {
		getHost().acceptPartyGame();
	}

	public void swapPlayers1And2() {
		// Swaps go out only for the owner while no readiness check runs. Otherwise the call does nothing and the
		// view is not told.
		if(owner && !readyCheck) {
			// Each swap sends its own fixed byte: 1 here, 3 for players 1 and 3, and 2 for players
			// 2 and 3.
			getHost().swapPartySeats((byte) 1);
		}
	}

	public void swapPlayers1And3() {
		if(owner && !readyCheck) {
			getHost().swapPartySeats((byte) 3);
		}
	}

	public void swapPlayers2And3() {
		if(owner && !readyCheck) {
			getHost().swapPartySeats((byte) 2);
		}
	}

	public interface TicketView extends BaseView {
        void onIgnoreChanged();
		void onMessage(PartyChatMessage msg);
		void onCommand(byte command);
		void onGameStart(PartyGameStartMessage result);
		void onSeatsNotFull();
		void onReadyCleared();
		void onReadiness0Changed();
		void onPlayer1Changed();
		void onReadiness1Changed();
		void onPlayer2Changed();
		void onPlayer3Changed();
		void onReadySet();
		void onLobbyClosed();
		void onPlayer0Changed();
		void onReadiness2Changed();
		void onReadiness3Changed();
        void onDisconnect();
    }

	private final TicketView listener;
	/**
	 * Created once and updated in place with copyFrom, so the objects returned by the player
	 * getters stay the same and show later updates.
	 */
	private final UserInfo player0;
	private final UserInfo player1;
	private final UserInfo player2;
	private final UserInfo player3;
	
	/**
	 * Party fields set by reset or loadFrom, each from the message getter it is paired with there;
	 * reset puts ratio, done, ready, marked, paused and level back to zero or false.
	 */
	private int count;
	private boolean owner;
	private boolean flagged;
	private boolean locked;
	private byte optionFlags;
	private byte ipFlags;
	private boolean loaded;
	private float ratio;
	private boolean done;
	private boolean ready;
	private boolean marked;
	private boolean paused;
	private int level;
	private boolean fillSent;
	
	/**
	 * True while a readiness check runs; it blocks swaps, removals and startGame but not
	 * fillParty.
	 */
	private boolean readyCheck;
	
	/**
	 * Last ready states seen, starting at NONE. onPartyReadiness compares each with the message
	 * and fires a callback only on change.
	 */
	private UserState readiness0;
	private UserState readiness1;
	private UserState readiness2;
	private UserState readiness3;

	public TicketPresenter(SessionClient host, TicketView listener) {
		super(host, listener);
		this.listener = listener;
		player0 = new UserInfo();
		player1 = new UserInfo();
		player2 = new UserInfo();
		player3 = new UserInfo();
		readyCheck = false;
		readiness0 = UserState.NONE;
		readiness1 = UserState.NONE;
		readiness2 = UserState.NONE;
		readiness3 = UserState.NONE;
	}

	@Override
	public void onConnectionClosed(boolean unexpected) {
		super.onConnectionClosed(unexpected);
		listener.onDisconnect();
	}

	/**
	 * Only loadFrom sets loaded to true; reset and this method clear it.
	 */
	public void clearLoaded() {
		loaded = false;
	}

	@Override
	public void onPartyUsers(PartyUsersMessage msg) {
		super.onPartyUsers(msg);
		// A new seat list clears both one-shot guards, so the owner can start or fill again. Each
		// seat is copied before its callback, so the view reads the new player.
		fillSent = false;
		startSent = false;
		ipFlags = msg.getFlags();
		player0.copyFrom(msg.getPlayer0());
		listener.onPlayer0Changed();
		player1.copyFrom(msg.getPlayer1());
		listener.onPlayer1Changed();
		player2.copyFrom(msg.getPlayer2());
		listener.onPlayer2Changed();
		player3.copyFrom(msg.getPlayer3());
		listener.onPlayer3Changed();
	}

	public void ignore(UserInfo user) {
		// Null, guest and default users are skipped, so only real accounts reach ignoreUser.
		if(user == null || user.isGuest() || user.isDefault()) {
			return;
		}
		getHost().ignoreUser(user);
	}

	public void loadFrom(PartyGameFinishMessage msg) {
		// A null message leaves all state as it was. Ready states and readyCheck are not touched
		// here.
		if(msg == null) {
			return;
		}
		count = msg.getIndex();
		owner = msg.isTied();
		flagged = msg.isOver();
		locked = msg.isCancelled();
		player0.copyFrom(msg.getPlayer0());
		player1.copyFrom(msg.getPlayer1());
		player2.copyFrom(msg.getPlayer2());
		player3.copyFrom(msg.getPlayer3());
		optionFlags = msg.getFirstByte();
		ipFlags = msg.getSecondByte();
		loaded = true;
		ratio = msg.getScore();
		done = msg.hasBonus();
		ready = msg.isPenalty();
		marked = msg.isStopped();
		paused = msg.isForced();
		level = msg.getCount();
	}

	@Override
	public void onPartyLobbyClosed(CodeMessage msg) {
		super.onPartyLobbyClosed(msg);
		listener.onLobbyClosed();
	}

	/**
	 * False for a non-owner or while locked. Otherwise true while any of players 1 to 3 is empty; player 0 is
	 * not checked.
	 */
	public boolean isPending() {
		if(!owner || locked) {
			return false;
		}
		if(!isPlayer1Occupied()) {
			return true;
		}
		if(!isPlayer2Occupied()) {
			return true;
		}
		return !isPlayer3Occupied();
	}

	public void reset(PartyJoinMessage msg) {
		// Replaces the seats and party fields from a join message and zeroes the result fields, so
		// data from an earlier loadFrom does not carry into a new lobby; readiness state is kept.
		if(msg == null) {
			return;
		}
		count = msg.getGameId();
		owner = msg.isOwner();
		flagged = msg.isFull();
		locked = msg.isOpen();
		player0.copyFrom(msg.getPlayer0());
		player1.copyFrom(msg.getPlayer1());
		player2.copyFrom(msg.getPlayer2());
		player3.copyFrom(msg.getPlayer3());
		optionFlags = msg.getMaxPlayers();
		ipFlags = msg.getMinPlayers();
		loaded = false;
		ratio = 0;
		done = false;
		ready = false;
		marked = false;
		paused = false;
		level = 0;
	}

	public boolean canStart() {
		// Unlike startGame, this also needs player 0. An owner with player 0 empty and players 1
		// to 3 filled gets false here, while startGame would still send.
		return owner && isFull();
	}

	/**
	 * True when player 0 holds a user and players 1 to 3 all hold guests.
	 */
	public boolean isSlotsDone() {
		return !player0.isDefault()
				&& player1.isGuest()
				&& player2.isGuest()
				&& player3.isGuest();
	}

	/**
	 * A player can be managed only when it is a non-default, non-guest user whose id differs from
	 * the host's user id.
	 */
	public boolean canManagePlayer0() {
		return !player0.isDefault()
				&& !player0.isGuest()
				&& !isSelf(player0.getId());
	}

	public boolean canManagePlayer1() {
		return !player1.isDefault()
				&& !player1.isGuest()
				&& !isSelf(player1.getId());
	}

	public boolean canManagePlayer2() {
		return !player2.isDefault()
				&& !player2.isGuest()
				&& !isSelf(player2.getId());
	}

	public boolean canManagePlayer3() {
		return !player3.isDefault()
				&& !player3.isGuest()
				&& !isSelf(player3.getId());
	}

	public void unignore(int offset) {
		// Zero and negative offsets are dropped without a host call.
		if(offset > 0) {
			getHost().unignoreUser(offset);
		}
	}

	public int getCount() {
		return count;
	}

	public float getRatio() {
		return ratio;
	}

	public UserState getReadiness0() {
		return readiness0;
	}

	public UserState getReadiness1() {
		return readiness1;
	}

	public UserState getReadiness2() {
		return readiness2;
	}

	public UserState getReadiness3() {
		return readiness3;
	}

	public byte getOptionFlags() {
		return optionFlags;
	}

	public byte getIpFlags() {
		return ipFlags;
	}

	public UserInfo getPlayer0() {
		return player0;
	}

	public UserInfo getPlayer1() {
		return player1;
	}

	public UserInfo getPlayer2() {
		return player2;
	}

	public UserInfo getPlayer3() {
		return player3;
	}

	public int getLevel() {
		return level;
	}

	public boolean isPlayer0Ignored() {
		// Asked of the host on each call; no ignore state is cached here.
		return getHost().isIgnored(player0.getId());
	}

	public boolean isPlayer1Ignored() {
		return getHost().isIgnored(player1.getId());
	}

	public boolean isPlayer2Ignored() {
		return getHost().isIgnored(player2.getId());
	}

	public boolean isPlayer3Ignored() {
		return getHost().isIgnored(player3.getId());
	}

	public boolean isMarked() {
		return marked;
	}

	public boolean isSelf(int id) {
		// Compares with the host's current user id on each call.
		return getHost().getUser().getId() == id;
	}

	public boolean isFlagged() {
		return flagged;
	}

	public boolean isFull() {
		return isPlayer0Occupied()
				&& isPlayer1Occupied()
				&& isPlayer2Occupied()
				&& isPlayer3Occupied();
	}

	public boolean isOwner() {
		return owner;
	}

	public boolean isReady() {
		return ready;
	}

	public boolean isLocked() {
		return locked;
	}

	public boolean isPaused() {
		return paused;
	}

	public boolean isPlayer0Occupied() {
		// A seat counts as occupied when it does not hold the default user, so a guest counts as
		// occupied.
		return !player0.isDefault();
	}

	public boolean isPlayer1Occupied() {
		return !player1.isDefault();
	}

	public boolean isPlayer2Occupied() {
		return !player2.isDefault();
	}

	public boolean isPlayer3Occupied() {
		return !player3.isDefault();
	}

	public boolean isDone() {
		return done;
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void sendChat(String text) {
		getHost().sendChat(text);
	}

	/**
	 * When players 1 to 3 are all filled, startPartyGame goes out once until startSent is cleared. Otherwise
	 * the view gets onSeatsNotFull on every call.
	 */
	public void startGame() {
		// A non-owner, or any call during a readiness check, does nothing and gets no
		// onSeatsNotFull.
		if(owner && !readyCheck) {
			if(isPlayer1Occupied()
					&& isPlayer2Occupied()
					&& isPlayer3Occupied()) {
				if(!startSent) {
					startSent = true;
					getHost().startPartyGame();
				}
			} else {
				listener.onSeatsNotFull();
			}
		}
	}

	/**
	 * Acts only for the owner with one of players 1 to 3 empty. fillParty runs once until fillSent is
	 * cleared by onPartyUsers, onGameStart, registerView or command 'M'.
	 */
	public void fillParty() {
		if(!owner) {
			return;
		}
		// No readyCheck test here, so filling can be requested during a readiness check.
		if(isPlayer1Occupied()
				&& isPlayer2Occupied()
				&& isPlayer3Occupied()) {
			return;
		}
		if(!fillSent) {
			fillSent = true;
			getHost().fillParty();
		}
	}

	public void removePlayer1() {
		// Each removal also needs its matching player present.
		if(owner && isPlayer1Occupied() && !readyCheck) {
			// Removal bytes match player numbers 1 to 3; there is no removal method for player 0.
			getHost().removePartyPlayer((byte) 1);
		}
	}

	public void removePlayer2() {
		if(owner && isPlayer2Occupied() && !readyCheck) {
			getHost().removePartyPlayer((byte) 2);
		}
	}

	@Override
	public void onPartyReadiness(PartyReadinessMessage msg) {
		super.onPartyReadiness(msg);
		// For a non-owner, readyCheck changes only on an edge, and each edge fires onReadySet or
		// onReadyCleared once. For the owner, readyCheck follows the message silently and the commit guard is
		// re-armed.
		if(!owner) {
			if(msg.isReady()) {
				if(!readyCheck) {
					readyCheck = true;
					listener.onReadySet();
				}
			} else {
				if(readyCheck) {
					readyCheck = false;
					listener.onReadyCleared();
				}
			}
		} else {
			readyCheck = msg.isReady();
			startSent = false;
		}
		// Each seat's state is checked separately, so one message can fire zero to four readiness
		// callbacks after any onReadySet or onReadyCleared.
		if(readiness0 != msg.getReadiness0()) {
			readiness0 = msg.getReadiness0();
			listener.onReadiness0Changed();
		}
		if(readiness1 != msg.getReadiness1()) {
			readiness1 = msg.getReadiness1();
			listener.onReadiness1Changed();
		}
		if(readiness2 != msg.getReadiness2()) {
			readiness2 = msg.getReadiness2();
			listener.onReadiness2Changed();
		}
		if(readiness3 != msg.getReadiness3()) {
			readiness3 = msg.getReadiness3();
			listener.onReadiness3Changed();
		}
	}

	public void removePlayer3() {
		if(owner && isPlayer3Occupied() && !readyCheck) {
			getHost().removePartyPlayer((byte) 3);
		}
	}

	@Override
	public void registerView() {
		super.registerView();
		// Clears round state only; seats, owner and the other party fields keep their values.
		readyCheck = false;
		startSent = false;
		fillSent = false;
		readiness0 = UserState.NONE;
		readiness1 = UserState.NONE;
		readiness2 = UserState.NONE;
		readiness3 = UserState.NONE;
	}

	public void leave() {
		getHost().leaveParty();
	}

	public void declineGame() {
		getHost().declinePartyGame();
	}

	@Override
	public void onPartyChat(PartyChatMessage msg) {
		super.onPartyChat(msg);
		listener.onMessage(msg);
	}

	@Override
	public void onIgnoreAdded(UserIgnore msg) {
		super.onIgnoreAdded(msg);
		listener.onIgnoreChanged();
	}

	@Override
	public void onIgnoreRemoved(int index) {
		super.onIgnoreRemoved(index);
		listener.onIgnoreChanged();
	}

	@Override
	public void onGameStart(PartyGameStartMessage msg) {
		super.onGameStart(msg);
		// Round flags and states are reset before onGameStart, so the view reads cleared states.
		readyCheck = false;
		fillSent = false;
		startSent = false;
		readiness0 = UserState.NONE;
		readiness1 = UserState.NONE;
		readiness2 = UserState.NONE;
		readiness3 = UserState.NONE;
		listener.onGameStart(msg);
	}

	@Override
	public void onError(byte command) {
		super.onError(command);
		switch(command) {
			case 'S':
                startSent = false;
                break;
            case 'X':
            case 'N':
            case 'O':
                // These codes report onLobbyClosed, and onCommand still runs after the switch, so
                // the view gets two callbacks.
                listener.onLobbyClosed();
                break;
            case 'M':
                fillSent = false;
                break;
            default:
                break;
		}
		// Every command reaches the view, including ones that changed a flag above.
		listener.onCommand(command);
	}
}
