/*
 * Mirrors one locked table for a view and turns the view's actions into host requests. Incoming
 * users, readiness, game start, error, chat and ignore messages update the seat copies and flags,
 * then fire the matching GameListener callbacks. The apply methods load a whole table state from a
 * join or finish message and set master, seat and role. master starts false, so every remove, swap
 * and start request does nothing until applyMasterState, or a snapshot whose isOwner is true, sets
 * it. While readyCheck is true, those same requests are skipped.
 */
package app.presenter;

import app.host.SessionClient;

import app.data.CodeMessage;
import app.data.LockedChatMessage;
import app.data.LockedGameFinishMasterMessage;
import app.data.LockedGameFinishMessage;
import app.data.LockedGameStartMessage;
import app.data.LockedJoinMessage;
import app.data.LockedReadinessMessage;
import app.data.LockedUsersMessage;
import app.data.UserIgnore;
import app.data.UserInfo;

import game.cards.UserState;

/**
 * Holds masterInfo from the master info and player0 to player3 from the messages' player0 to
 * player3. The four readiness values mirror state0 to state3 of readiness messages.
 */
public class GameStatePresenter extends BasePresenter {
    /**
     * Receives every callback; the same object is also passed to the base class as its view.
     */
    private final GameListener listener;
    /**
     * The five UserInfo fields are final and change only through copyFrom, so an object returned
     * by getMaster or a player getter stays the one that later messages overwrite.
     */
    private final UserInfo masterInfo;
    private final UserInfo player0;
    private final UserInfo player1;
    private final UserInfo player2;
    private final UserInfo player3;
    /**
     * rating through points are filled only by applyPlayerState and zeroed by applySnapshot;
     * applyMasterState leaves them as they were.
     */
    private float rating;
    private boolean suspended;
    private boolean open;
    private boolean flagged;
    private boolean doubled;
    private int points;
    private boolean master;
    private boolean spectating;
    /**
     * Taken from the first byte or slot of a snapshot or finish message.
     */
    private byte optionFlags;
    /**
     * Taken from the second byte or slot of those messages, and also from the flag of every users
     * message.
     */
    private byte ipFlags;
    private String name;
    private String title;
    /**
     * The four readiness values are the baseline that onLockedReadiness compares against, so a
     * callback fires only on a real change.
     */
    private UserState readiness0;
    private UserState readiness1;
    private UserState readiness2;
    private UserState readiness3;
    /**
     * While true, every remove, swap and start request is skipped.
     */
    private boolean readyCheck;
    private boolean startSent;
    /**
     * Set from the id or index of the last applied message and read only by getSeat.
     */
    private int seat;
    private GameStatePresenter.SeatRole role;

    public GameStatePresenter(SessionClient host, GameStatePresenter.GameListener listener) {
        super(host, listener);
        this.listener = listener;
        this.masterInfo = new UserInfo();
        this.player0 = new UserInfo();
        this.player1 = new UserInfo();
        this.player2 = new UserInfo();
        this.player3 = new UserInfo();
        this.readyCheck = false;
        // Starting at NONE means the first readiness message fires a callback for each seat whose
        // state is not NONE.
        UserState defaultState = UserState.NONE;
        this.readiness3 = defaultState;
        this.readiness2 = defaultState;
        this.readiness1 = defaultState;
        this.readiness0 = defaultState;
    }

    @Override
    public void onConnectionClosed(boolean unexpected) {
        super.onConnectionClosed(unexpected);
        this.listener.onDisconnect();
    }

    /**
     * Seat index 3 is sent to the host as a byte; removePlayer0 to removePlayer2 differ only in
     * the index and the seat they check.
     */
    public void removePlayer3() {
        // Removals need the master, an occupied target seat and no readiness check. Index 0 needs
        // player0, 1 needs player1, 2 needs player2 and 3 needs player3.
        if (this.master && this.isPlayer3Occupied() && !this.readyCheck) {
            this.getHost().removeLockedPlayer((byte) 3);
        }

    }

    @Override
    public void onLockedChat(LockedChatMessage msg) {
        super.onLockedChat(msg);
        this.listener.onMessageReceived(msg);
    }

    public void leave() {
        // Only the request is sent; local state stays until later messages or apply calls change
        // it.
        this.getHost().leaveLockedTable();
    }

    public void declineGame() {
        this.getHost().declineLockedGame();
    }

    public void acceptGame() {
        this.getHost().acceptLockedGame();
    }

    @Override
    public void onLockedUsers(LockedUsersMessage msg) {
        super.onLockedUsers(msg);
        // A new round lets startGame send again.
        this.startSent = false;
        // A users message carries only the seats and a flag, so masterInfo and the result fields
        // keep their values.
        this.ipFlags = msg.getFlag();
        this.player0.copyFrom(msg.getPlayer0());
        // Each seat is copied and its callback fired before the next seat is copied, so a listener
        // reading player1 inside onPlayer0Changed still sees the old player1.
        this.listener.onPlayer0Changed();
        this.player1.copyFrom(msg.getPlayer1());
        this.listener.onPlayer1Changed();
        this.player2.copyFrom(msg.getPlayer2());
        this.listener.onPlayer2Changed();
        this.player3.copyFrom(msg.getPlayer3());
        this.listener.onPlayer3Changed();
    }

    public void swapPlayers0And1() {
        // The swap codes 1 to 6 check only the master and readiness check flags, never any seat.
        if (this.master && !this.readyCheck) {
            // This method sends code 1; the other five swap methods send 2 to 6 in the order they
            // appear.
            this.getHost().swapLockedSeats((byte) 1);
        }

    }

    public void ignore(UserInfo handInfo) {
        // A null or default entry is skipped, so ignoring an empty seat sends nothing.
        if (handInfo != null && !handInfo.isDefault()) {
            this.getHost().ignoreUser(handInfo);
        }

    }

    public void swapPlayers1And3() {
        if (this.master && !this.readyCheck) {
            this.getHost().swapLockedSeats((byte) 2);
        }

    }

    public boolean canStart() {
        // Neither readyCheck nor startSent is checked, so this can be true while startGame sends
        // nothing.
        return this.master && this.isFull();
    }

    public void swapPlayers0And3() {
        if (this.master && !this.readyCheck) {
            this.getHost().swapLockedSeats((byte) 3);
        }

    }

    public boolean canManageMaster() {
        // A slot counts only when filled and not the id of the host's current user.
        return !this.masterInfo.isDefault() && !this.isSelf(this.masterInfo.getId());
    }

    public void swapPlayers1And2() {
        if (this.master && !this.readyCheck) {
            this.getHost().swapLockedSeats((byte) 4);
        }

    }

    /**
     * This is the same test as canManageMaster, applied to seat 0; seats 1 to 3 repeat it.
     */
    public boolean canManagePlayer0() {
        return !this.player0.isDefault() && !this.isSelf(this.player0.getId());
    }

    public void swapPlayers0And2() {
        if (this.master && !this.readyCheck) {
            this.getHost().swapLockedSeats((byte) 5);
        }

    }

    public boolean canManagePlayer1() {
        return !this.player1.isDefault() && !this.isSelf(this.player1.getId());
    }

    public void swapPlayers2And3() {
        if (this.master && !this.readyCheck) {
            this.getHost().swapLockedSeats((byte) 6);
        }

    }

    public boolean canManagePlayer2() {
        return !this.player2.isDefault() && !this.isSelf(this.player2.getId());
    }

    public void clearRole() {
        // Only role changes; master, seat and the seat copies keep their values.
        this.role = GameStatePresenter.SeatRole.NONE;
    }

    public boolean canManagePlayer3() {
        return !this.player3.isDefault() && !this.isSelf(this.player3.getId());
    }

    public void applyMasterState(LockedGameFinishMasterMessage msg) {
        if (msg != null) {
            // Only this path sets master true. A player result clears it, which makes every
            // request method a no-op.
            this.master = true;
            // seat comes from the message id and spectating from its flag; name and title come
            // from the message's name and token, which only this path sets.
            this.seat = msg.getId();
            this.spectating = msg.isFlag();
            this.masterInfo.copyFrom(msg.getMasterInfo());
            this.player0.copyFrom(msg.getPlayer0());
            this.player1.copyFrom(msg.getPlayer1());
            this.player2.copyFrom(msg.getPlayer2());
            this.player3.copyFrom(msg.getPlayer3());
            this.optionFlags = msg.getFirstSlot();
            this.ipFlags = msg.getSecondSlot();
            this.name = msg.getName();
            this.title = msg.getToken();
            this.role = GameStatePresenter.SeatRole.MASTER;
        }

    }

    public void unignore(int seed) {
        // An id of zero or below makes no host call.
        if (seed > 0) {
            this.getHost().unignoreUser(seed);
        }

    }

    public void applyPlayerState(LockedGameFinishMessage msg) {
        if (msg != null) {
            this.master = false;
            this.seat = msg.getId();
            // spectating comes from isFinished, and the four booleans map draw to suspended,
            // abandoned to open, win to flagged and overtime to doubled.
            this.spectating = msg.isFinished();
            this.masterInfo.copyFrom(msg.getMasterInfo());
            this.player0.copyFrom(msg.getPlayer0Info());
            this.player1.copyFrom(msg.getPlayer1Info());
            this.player2.copyFrom(msg.getPlayer2Info());
            this.player3.copyFrom(msg.getPlayer3Info());
            this.optionFlags = msg.getFirstSlot();
            this.ipFlags = msg.getSecondSlot();
            this.rating = msg.getRating();
            this.suspended = msg.isDraw();
            this.open = msg.isAbandoned();
            this.flagged = msg.isWin();
            this.doubled = msg.isOvertime();
            this.points = msg.getScore();
            this.role = GameStatePresenter.SeatRole.PLAYER;
        }

    }

    public int getSeat() {
        return this.seat;
    }

    public void applySnapshot(LockedJoinMessage msg) {
        if (msg != null) {
            this.seat = msg.getIndex();
            // master follows isOwner here, so a join snapshot can also set or clear it; spectating
            // comes from isReady, and name and title keep earlier values.
            this.master = msg.isOwner();
            this.spectating = msg.isReady();
            this.masterInfo.copyFrom(msg.getMaster());
            this.player0.copyFrom(msg.getPlayer0());
            this.player1.copyFrom(msg.getPlayer1());
            this.player2.copyFrom(msg.getPlayer2());
            this.player3.copyFrom(msg.getPlayer3());
            this.optionFlags = msg.getFirstByte();
            this.ipFlags = msg.getSecondByte();
            // A snapshot zeroes the result fields, so getRating and getPoints return 0 until a
            // player result arrives.
            this.rating = 0.0F;
            this.suspended = false;
            this.open = false;
            this.flagged = false;
            this.doubled = false;
            this.points = 0;
            this.role = GameStatePresenter.SeatRole.NONE;
        }

    }

    public float getRating() {
        return this.rating;
    }

    @Override
    public void onIgnoreRemoved(int id) {
        super.onIgnoreRemoved(id);
        // Ignore adds and removes both fire the one onIgnoreChanged, so the listener cannot tell
        // them apart.
        this.listener.onIgnoreChanged();
    }

    public GameStatePresenter.SeatRole getRole() {
        // The role is null until one of the apply methods or clearRole runs.
        return this.role;
    }

    public UserInfo getMaster() {
        return this.masterInfo;
    }

    public UserState getReadiness0() {
        return this.readiness0;
    }

    public UserState getReadiness1() {
        return this.readiness1;
    }

    public UserState getReadiness2() {
        return this.readiness2;
    }

    public UserState getReadiness3() {
        return this.readiness3;
    }

    public byte getOptionFlags() {
        return this.optionFlags;
    }

    public byte getIpFlags() {
        return this.ipFlags;
    }

    public UserInfo getPlayer0() {
        return this.player0;
    }

    public UserInfo getPlayer1() {
        return this.player1;
    }

    public UserInfo getPlayer2() {
        return this.player2;
    }

    public UserInfo getPlayer3() {
        return this.player3;
    }

    @Override
    public void onLockedReadiness(LockedReadinessMessage msg) {
        super.onLockedReadiness(msg);
        // For the master, readyCheck just follows the message and startSent is cleared, with no
        // ready callback. For everyone else, a callback fires only when readyCheck flips: ready,
        // ready, not ready gives one onReadySet, then one onReadyCleared.
        if (this.master) {
            this.readyCheck = msg.isReady();
            this.startSent = false;
        } else if (msg.isReady()) {
            if (!this.readyCheck) {
                this.readyCheck = true;
                this.listener.onReadySet();
            }
        } else if (this.readyCheck) {
            this.readyCheck = false;
            this.listener.onReadyCleared();
        }

        // Each seat's state is compared by identity, and only a slot that changed is stored and
        // gets its callback.
        if (this.readiness0 != msg.getState0()) {
            this.readiness0 = msg.getState0();
            this.listener.onReadiness0Changed();
        }

        if (this.readiness1 != msg.getState1()) {
            this.readiness1 = msg.getState1();
            this.listener.onReadiness1Changed();
        }

        if (this.readiness2 != msg.getState2()) {
            this.readiness2 = msg.getState2();
            this.listener.onReadiness2Changed();
        }

        if (this.readiness3 != msg.getState3()) {
            this.readiness3 = msg.getState3();
            this.listener.onReadiness3Changed();
        }

    }

    public int getPoints() {
        return this.points;
    }

    public String getName() {
        return this.name;
    }

    public String getTitle() {
        return this.title;
    }

    public boolean isMasterIgnored() {
        // The host is asked each time and the result is not cached; an empty seat's id is passed
        // as it is.
        return this.getHost().isIgnored(this.masterInfo.getId());
    }

    public boolean isPlayer0Ignored() {
        return this.getHost().isIgnored(this.player0.getId());
    }

    public boolean isPlayer1Ignored() {
        return this.getHost().isIgnored(this.player1.getId());
    }

    public boolean isPlayer2Ignored() {
        return this.getHost().isIgnored(this.player2.getId());
    }

    public boolean isPlayer3Ignored() {
        return this.getHost().isIgnored(this.player3.getId());
    }

    @Override
    public void onIgnoreAdded(UserIgnore contact) {
        super.onIgnoreAdded(contact);
        this.listener.onIgnoreChanged();
    }

    public boolean isFlagged() {
        return this.flagged;
    }

    public boolean isSelf(int seat) {
        // The host's user must be non-null here.
        return this.getHost().getUser().getId() == seat;
    }

    public boolean isFull() {
        // Only the four player seats count; masterInfo does not.
        return this.isPlayer0Occupied() && this.isPlayer1Occupied() && this.isPlayer2Occupied() && this.isPlayer3Occupied();
    }

    public boolean isMaster() {
        return this.master;
    }

    @Override
    public void onError(byte code) {
        super.onError(code);
        switch (code) {
            // Codes 97, 98 and 107 close the lobby, and 102 re-enables startGame. Every code,
            // listed or not, is then forwarded to onCommand.
            case 97:
            case 98:
                this.listener.onLobbyClosed();
                break;
            case 102:
                this.startSent = false;
                break;
            case 107:
                this.listener.onLobbyClosed();
        }

        // onCommand runs after the lobby close or startSent reset, so it sees the updated state.
        this.listener.onCommand(code);
    }

    public boolean isOpen() {
        return this.open;
    }

    public boolean isSpectator() {
        return this.spectating;
    }

    public boolean isDoubled() {
        return this.doubled;
    }

    public boolean isPlayer0Occupied() {
        return !this.player0.isDefault();
    }

    public boolean isPlayer1Occupied() {
        return !this.player1.isDefault();
    }

    public boolean isPlayer2Occupied() {
        return !this.player2.isDefault();
    }

    public boolean isPlayer3Occupied() {
        return !this.player3.isDefault();
    }

    public boolean isSuspended() {
        return this.suspended;
    }

    public void sendChat(String name) {
        this.getHost().sendChat(name);
    }

    @Override
    public void onLockedLobbyClosed(CodeMessage msg) {
        super.onLockedLobbyClosed(msg);
        // This fires the same onLobbyClosed as error codes 97, 98 and 107.
        this.listener.onLobbyClosed();
    }

    public void startGame() {
        if (this.master && !this.readyCheck) {
            // This is the same test as isFull. Any empty slot reports onSeatsNotFull, even if a
            // request was already sent.
            if (this.isPlayer0Occupied() && this.isPlayer1Occupied() && this.isPlayer2Occupied() && this.isPlayer3Occupied()) {
                // startSent blocks repeat startLockedGame calls until a round state, a master's readiness message,
                // code 102, registerView or onLockedGameStart clears it.
                if (!this.startSent) {
                    // startSent is set before the request, so a call made again during
                    // startLockedGame sends nothing.
                    this.startSent = true;
                    this.getHost().startLockedGame();
                }
            } else {
                this.listener.onSeatsNotFull();
            }
        }

    }

    public void removePlayer0() {
        if (this.master && this.isPlayer0Occupied() && !this.readyCheck) {
            this.getHost().removeLockedPlayer((byte) 0);
        }

    }

    public void removePlayer1() {
        if (this.master && this.isPlayer1Occupied() && !this.readyCheck) {
            this.getHost().removeLockedPlayer((byte) 1);
        }

    }

    @Override
    public void registerView() {
        super.registerView();
        // Re-registering drops any readiness check and sent request and resets all statuses to NONE,
        // so the next status message reports changes afresh.
        this.readyCheck = false;
        this.startSent = false;
        UserState defaultState = UserState.NONE;
        this.readiness3 = defaultState;
        this.readiness2 = defaultState;
        this.readiness1 = defaultState;
        this.readiness0 = defaultState;
    }

    @Override
    public void onLockedGameStart(LockedGameStartMessage msg) {
        super.onLockedGameStart(msg);
        // The reset runs before the listener hears of the start, so its callbacks see no readiness
        // check and every status at NONE.
        this.readyCheck = false;
        this.startSent = false;
        UserState defaultState = UserState.NONE;
        this.readiness3 = defaultState;
        this.readiness2 = defaultState;
        this.readiness1 = defaultState;
        this.readiness0 = defaultState;
        this.listener.onLockedGameStart(msg);
    }

    public void removePlayer2() {
        if (this.master && this.isPlayer2Occupied() && !this.readyCheck) {
            this.getHost().removeLockedPlayer((byte) 2);
        }

    }

    /**
     * NONE comes from snapshots and clearRole, PLAYER from applyPlayerState and MASTER from
     * applyMasterState.
     */
    public static enum SeatRole {
        NONE,
        PLAYER,
        MASTER
    }

    /**
     * Each per-seat callback fires after its field is stored, so getters called inside it return
     * the new value.
     */
    public interface GameListener extends BasePresenter.BaseView {
        void onReadiness2Changed();

        void onPlayer1Changed();

        void onPlayer2Changed();

        void onPlayer3Changed();

        void onPlayer0Changed();

        void onReadiness1Changed();

        void onReadiness3Changed();

        void onReadiness0Changed();

        void onCommand(byte code);

        void onIgnoreChanged();

        void onDisconnect();

        void onMessageReceived(LockedChatMessage msg);

        void onLobbyClosed();

        void onReadySet();

        void onReadyCleared();

        void onSeatsNotFull();

        void onLockedGameStart(LockedGameStartMessage msg);
    }
}
