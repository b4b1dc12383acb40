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

/**
 * Holds four party slots and their readiness states. The slot objects are final and refreshed in
 * place with copyFrom, so references from the slot getters keep seeing later updates.
 */
public class TicketPresenter extends BasePresenter {
	
	/**
	 * Lets tryCommit call startPartyGame only once. It is cleared by onPartyUsers, by onPartyReadiness while
	 * active, by onGameStart, by registerView and by command 'S'.
	 */
	private boolean sent;

	public void skipAhead() {
		getHost().acceptPartyGame();
	}

	public void sendSignalOne() {
		// Signals go out only while active and not busy. Otherwise the call does nothing and the
		// view is not told.
		if(active && !busy) {
			getHost().swapPartySeats((byte) 1);
		}
	}

	public void sendSignalThree() {
		if(active && !busy) {
			getHost().swapPartySeats((byte) 3);
		}
	}

	public void sendSignalTwo() {
		if(active && !busy) {
			getHost().swapPartySeats((byte) 2);
		}
	}

	public interface TicketView extends BaseView {
        void onChanged();
		void onMessage(PartyChatMessage msg);
		void onCommand(byte command);
		void onResult(PartyGameStartMessage result);
		void onPending();
		void onBusyEnd();
		void onFlagsCleared();
		void onSlotAChanged();
		void onSlotBChanged();
		void onSlotCChanged();
		void onSlotDChanged();
		void onBusyStart();
		void onUpdate();
		void onSlotCleared();
		void onStateChanged();
		void onStateDChanged();
        void onDisconnect();
    }

	private final TicketView listener;
	private final UserInfo slotA;
	private final UserInfo slotB;
	private final UserInfo slotC;
	private final UserInfo slotD;
	
	private int count;
	private boolean active;
	private boolean flagged;
	private boolean locked;
	private byte primaryKind;
	private byte secondaryKind;
	private boolean loaded;
	private float ratio;
	private boolean done;
	private boolean ready;
	private boolean marked;
	private boolean paused;
	private int level;
	private boolean warned;
	
	/**
	 * Set from readiness messages. While true it blocks the signal, commit and channel calls.
	 */
	private boolean busy;
	
	private UserState stateA;
	private UserState stateB;
	private UserState stateC;
	private UserState stateD;

	public TicketPresenter(SessionClient host, TicketView listener) {
		super(host, listener);
		this.listener = listener;
		slotA = new UserInfo();
		slotB = new UserInfo();
		slotC = new UserInfo();
		slotD = new UserInfo();
		busy = false;
		stateA = UserState.NONE;
		stateB = UserState.NONE;
		stateC = UserState.NONE;
		stateD = UserState.NONE;
	}

	@Override
	public void onConnectionClosed(boolean unexpected) {
		super.onConnectionClosed(unexpected);
		listener.onDisconnect();
	}

	public void clearLoaded() {
		loaded = false;
	}

	@Override
	public void onPartyUsers(PartyUsersMessage msg) {
		super.onPartyUsers(msg);
		// A new user list re-arms the once-only guards, so commit and the completion request can
		// fire again.
		warned = false;
		sent = false;
		secondaryKind = msg.getFlags();
		// Each slot is copied before its callback runs, so the view reads the new data when
		// notified.
		slotA.copyFrom(msg.getPlayer0());
		listener.onSlotCleared();
		slotB.copyFrom(msg.getPlayer1());
		listener.onSlotAChanged();
		slotC.copyFrom(msg.getPlayer2());
		listener.onSlotCChanged();
		slotD.copyFrom(msg.getPlayer3());
		listener.onSlotDChanged();
	}

	public void applySlot(UserInfo user) {
		if(user == null || user.isGuest() || user.isDefault()) {
			return;
		}
		getHost().ignoreUser(user);
	}

	/**
	 * A null message is ignored. Otherwise every field is overwritten from the finish message and
	 * loaded becomes true.
	 */
	public void loadFrom(PartyGameFinishMessage msg) {
		if(msg == null) {
			return;
		}
		count = msg.getIndex();
		active = msg.isTied();
		flagged = msg.isOver();
		locked = msg.isCancelled();
		slotA.copyFrom(msg.getPlayer0());
		slotB.copyFrom(msg.getPlayer1());
		slotC.copyFrom(msg.getPlayer2());
		slotD.copyFrom(msg.getPlayer3());
		primaryKind = msg.getFirstByte();
		secondaryKind = msg.getSecondByte();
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
		listener.onUpdate();
	}

	/**
	 * False while inactive or locked. Otherwise true while any of slots B to D is empty; slot A is
	 * not checked.
	 */
	public boolean isPending() {
		if(!active || locked) {
			return false;
		}
		if(!isSlotBOccupied()) {
			return true;
		}
		if(!isSlotCOccupied()) {
			return true;
		}
		return !isSlotDOccupied();
	}

	/**
	 * A null message is ignored. Result fields go back to zero or false and loaded is cleared, so
	 * results from a previous finish never show.
	 */
	public void reset(PartyJoinMessage msg) {
		if(msg == null) {
			return;
		}
		count = msg.getGameId();
		active = msg.isReady();
		flagged = msg.isFull();
		locked = msg.isOpen();
		slotA.copyFrom(msg.getPlayer0());
		slotB.copyFrom(msg.getPlayer1());
		slotC.copyFrom(msg.getPlayer2());
		slotD.copyFrom(msg.getPlayer3());
		primaryKind = msg.getMaxPlayers();
		secondaryKind = msg.getMinPlayers();
		loaded = false;
		ratio = 0;
		done = false;
		ready = false;
		marked = false;
		paused = false;
		level = 0;
	}

	public boolean isFullyActive() {
		return active && isAllReady();
	}

	/**
	 * True when slot A holds a user and slots B to D all hold guests.
	 */
	public boolean isSlotsDone() {
		return !slotA.isDefault()
				&& slotB.isGuest()
				&& slotC.isGuest()
				&& slotD.isGuest();
	}

	/**
	 * A slot counts as free only when it holds a non-default, non-guest user whose id differs from
	 * the host's user id.
	 */
	public boolean isSlotAFree() {
		return !slotA.isDefault()
				&& !slotA.isGuest()
				&& !isAtSlot(slotA.getId());
	}

	public boolean isSlotBFree() {
		return !slotB.isDefault()
				&& !slotB.isGuest()
				&& !isAtSlot(slotB.getId());
	}

	public boolean isSlotCFree() {
		return !slotC.isDefault()
				&& !slotC.isGuest()
				&& !isAtSlot(slotC.getId());
	}

	public boolean isSlotDFree() {
		return !slotD.isDefault()
				&& !slotD.isGuest()
				&& !isAtSlot(slotD.getId());
	}

	public void moveBy(int offset) {
		// Zero and negative offsets are dropped without notice.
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

	public UserState getStateA() {
		return stateA;
	}

	public UserState getStateB() {
		return stateB;
	}

	public UserState getStateC() {
		return stateC;
	}

	public UserState getStateD() {
		return stateD;
	}

	public byte getPrimaryKind() {
		return primaryKind;
	}

	public byte getSecondaryKind() {
		return secondaryKind;
	}

	public UserInfo getSlotA() {
		return slotA;
	}

	public UserInfo getSlotB() {
		return slotB;
	}

	public UserInfo getSlotC() {
		return slotC;
	}

	public UserInfo getSlotD() {
		return slotD;
	}

	public int getLevel() {
		return level;
	}

	public boolean isSlotAPlaced() {
		return getHost().isIgnored(slotA.getId());
	}

	public boolean isSlotBPlaced() {
		return getHost().isIgnored(slotB.getId());
	}

	public boolean isSlotCPlaced() {
		return getHost().isIgnored(slotC.getId());
	}

	public boolean isSlotDPlaced() {
		return getHost().isIgnored(slotD.getId());
	}

	public boolean isMarked() {
		return marked;
	}

	public boolean isAtSlot(int id) {
		return getHost().getUser().getId() == id;
	}

	public boolean isFlagged() {
		return flagged;
	}

	public boolean isAllReady() {
		return isSlotAOccupied()
				&& isSlotBOccupied()
				&& isSlotCOccupied()
				&& isSlotDOccupied();
	}

	public boolean isActive() {
		return active;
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

	public boolean isSlotAOccupied() {
		return !slotA.isDefault();
	}

	public boolean isSlotBOccupied() {
		return !slotB.isDefault();
	}

	public boolean isSlotCOccupied() {
		return !slotC.isDefault();
	}

	public boolean isSlotDOccupied() {
		return !slotD.isDefault();
	}

	public boolean isDone() {
		return done;
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void sendText(String text) {
		getHost().sendChat(text);
	}

	/**
	 * When slots B to D are all filled, startPartyGame goes out once until sent is cleared. Otherwise
	 * the view gets onPending on every call.
	 */
	public void tryCommit() {
		if(active && !busy) {
			if(isSlotBOccupied()
					&& isSlotCOccupied()
					&& isSlotDOccupied()) {
				if(!sent) {
					sent = true;
					getHost().startPartyGame();
				}
			} else {
				listener.onPending();
			}
		}
	}

	/**
	 * Acts only while active with one of slots B to D empty. fillParty runs once until warned is
	 * cleared by onPartyUsers, onGameStart, registerView or command 'M'.
	 */
	public void requestCompletion() {
		if(!active) {
			return;
		}
		if(isSlotBOccupied()
				&& isSlotCOccupied()
				&& isSlotDOccupied()) {
			return;
		}
		if(!warned) {
			warned = true;
			getHost().fillParty();
		}
	}

	public void sendChannelOne() {
		// Each channel command also needs its matching slot occupied.
		if(active && isSlotBOccupied() && !busy) {
			getHost().removePartyPlayer((byte) 1);
		}
	}

	public void sendChannelTwo() {
		if(active && isSlotCOccupied() && !busy) {
			getHost().removePartyPlayer((byte) 2);
		}
	}

	@Override
	public void onPartyReadiness(PartyReadinessMessage msg) {
		super.onPartyReadiness(msg);
		// While inactive, busy changes only on an edge, and each edge fires onBusyStart or
		// onBusyEnd once. While active, busy follows the message silently and the commit guard is
		// re-armed.
		if(!active) {
			if(msg.isReady()) {
				if(!busy) {
					busy = true;
					listener.onBusyStart();
				}
			} else {
				if(busy) {
					busy = false;
					listener.onBusyEnd();
				}
			}
		} else {
			busy = msg.isReady();
			sent = false;
		}
		// States are compared with != and only changed ones notify, so a repeated message fires no
		// callbacks.
		if(stateA != msg.getReadiness0()) {
			stateA = msg.getReadiness0();
			listener.onFlagsCleared();
		}
		if(stateB != msg.getReadiness1()) {
			stateB = msg.getReadiness1();
			listener.onSlotBChanged();
		}
		if(stateC != msg.getReadiness2()) {
			stateC = msg.getReadiness2();
			listener.onStateChanged();
		}
		if(stateD != msg.getReadiness3()) {
			stateD = msg.getReadiness3();
			listener.onStateDChanged();
		}
	}

	public void sendChannelThree() {
		if(active && isSlotDOccupied() && !busy) {
			getHost().removePartyPlayer((byte) 3);
		}
	}

	@Override
	public void registerView() {
		super.registerView();
		busy = false;
		sent = false;
		warned = false;
		stateA = UserState.NONE;
		stateB = UserState.NONE;
		stateC = UserState.NONE;
		stateD = UserState.NONE;
	}

	public void startNew() {
		getHost().leaveParty();
	}

	public void finishNow() {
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
		listener.onChanged();
	}

	@Override
	public void onIgnoreRemoved(int index) {
		super.onIgnoreRemoved(index);
		listener.onChanged();
	}

	@Override
	public void onGameStart(PartyGameStartMessage msg) {
		super.onGameStart(msg);
		// Round flags and states are reset before onResult, so the view reads cleared states.
		busy = false;
		warned = false;
		sent = false;
		stateA = UserState.NONE;
		stateB = UserState.NONE;
		stateC = UserState.NONE;
		stateD = UserState.NONE;
		listener.onResult(msg);
	}

	@Override
	public void onError(byte command) {
		super.onError(command);
		switch(command) {
			case 'S':
                sent = false;
                break;
            case 'X':
            case 'N':
            case 'O':
                listener.onUpdate();
                break;
            case 'M':
                warned = false;
                break;
            default:
                break;
		}
		// The view gets every command, matched or not, after the local handling.
		listener.onCommand(command);
	}
}
