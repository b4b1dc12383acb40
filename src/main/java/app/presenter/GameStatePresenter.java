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
 * Holds slotOne from the master info and slotTwo to slotFive from player0 to player3. The four
 * statuses mirror state0 to state3 of readiness messages.
 */
public class GameStatePresenter extends BasePresenter {
    private final GameListener listener;
    private final UserInfo slotOne;
    private final UserInfo slotTwo;
    private final UserInfo slotThree;
    private final UserInfo slotFour;
    private final UserInfo slotFive;
    private float score;
    private boolean suspended;
    private boolean open;
    private boolean flagged;
    private boolean doubled;
    private int points;
    private boolean inRoom;
    private boolean spectating;
    private byte rank;
    private byte team;
    private String name;
    private String title;
    private UserState statusOne;
    private UserState statusTwo;
    private UserState statusThree;
    private UserState statusFour;
    private boolean awaitingReset;
    private boolean readySent;
    private int seat;
    private GameStatePresenter.SeatRole role;

    public GameStatePresenter(SessionClient host, GameStatePresenter.GameListener listener) {
        super(host, listener);
        this.listener = listener;
        this.slotOne = new UserInfo();
        this.slotTwo = new UserInfo();
        this.slotThree = new UserInfo();
        this.slotFour = new UserInfo();
        this.slotFive = new UserInfo();
        this.awaitingReset = false;
        // Statuses start at NONE, so the first readiness message reports any other state as a
        // change.
        UserState defaultState = UserState.NONE;
        this.statusFour = defaultState;
        this.statusThree = defaultState;
        this.statusTwo = defaultState;
        this.statusOne = defaultState;
    }

    @Override
    public void onConnectionClosed(boolean unexpected) {
        super.onConnectionClosed(unexpected);
        this.listener.onDisconnect();
    }

    public void requestAvatarThree() {
        // Avatar requests need the room, a filled target slot and no pending reset. Index 0 needs
        // slotTwo, 1 needs slotThree, 2 needs slotFour and 3 needs slotFive.
        if (this.inRoom && this.isHandFiveFilled() && !this.awaitingReset) {
            this.getHost().removeLockedPlayer((byte) 3);
        }

    }

    @Override
    public void onLockedChat(LockedChatMessage msg) {
        super.onLockedChat(msg);
        this.listener.onMessageReceived(msg);
    }

    public void requestDeal() {
        this.getHost().leaveLockedTable();
    }

    public void requestShowdown() {
        this.getHost().declineLockedGame();
    }

    public void requestStand() {
        this.getHost().acceptLockedGame();
    }

    @Override
    public void onLockedUsers(LockedUsersMessage msg) {
        super.onLockedUsers(msg);
        // A new round lets requestNext send again.
        this.readySent = false;
        this.team = msg.getFlag();
        this.slotTwo.copyFrom(msg.getPlayer0());
        this.listener.onHandTwoChanged();
        this.slotThree.copyFrom(msg.getPlayer1());
        this.listener.onHandThreeChanged();
        this.slotFour.copyFrom(msg.getPlayer2());
        this.listener.onHandFourChanged();
        this.slotFive.copyFrom(msg.getPlayer3());
        this.listener.onHandFiveChanged();
    }

    public void requestBet() {
        // The reorder codes 1 to 6 check only the room and the reset flag, never any slot.
        if (this.inRoom && !this.awaitingReset) {
            this.getHost().swapLockedSeats((byte) 1);
        }

    }

    public void playHand(UserInfo handInfo) {
        // An empty or default hand is never sent to the host.
        if (handInfo != null && !handInfo.isDefault()) {
            this.getHost().ignoreUser(handInfo);
        }

    }

    public void requestCall() {
        if (this.inRoom && !this.awaitingReset) {
            this.getHost().swapLockedSeats((byte) 2);
        }

    }

    public boolean isReady() {
        return this.inRoom && this.isComplete();
    }

    public void requestRaise() {
        if (this.inRoom && !this.awaitingReset) {
            this.getHost().swapLockedSeats((byte) 3);
        }

    }

    public boolean hasValidHandOne() {
        // A slot counts only when filled and not the id of the host's current user.
        return !this.slotOne.isDefault() && !this.isCurrentTurn(this.slotOne.getId());
    }

    public void requestAllIn() {
        if (this.inRoom && !this.awaitingReset) {
            this.getHost().swapLockedSeats((byte) 4);
        }

    }

    public boolean hasValidHandTwo() {
        return !this.slotTwo.isDefault() && !this.isCurrentTurn(this.slotTwo.getId());
    }

    public void requestFoldOption() {
        if (this.inRoom && !this.awaitingReset) {
            this.getHost().swapLockedSeats((byte) 5);
        }

    }

    public boolean hasValidHandThree() {
        return !this.slotThree.isDefault() && !this.isCurrentTurn(this.slotThree.getId());
    }

    public void requestCheck() {
        if (this.inRoom && !this.awaitingReset) {
            this.getHost().swapLockedSeats((byte) 6);
        }

    }

    public boolean hasValidHandFour() {
        return !this.slotFour.isDefault() && !this.isCurrentTurn(this.slotFour.getId());
    }

    public void clearMode() {
        this.role = GameStatePresenter.SeatRole.NONE;
    }

    public boolean hasValidHandFive() {
        return !this.slotFive.isDefault() && !this.isCurrentTurn(this.slotFive.getId());
    }

    /**
     * A null message changes nothing. Score, flags and points are not touched here, so they keep
     * whatever the last player result or snapshot set.
     */
    public void applyMasterState(LockedGameFinishMasterMessage msg) {
        if (msg != null) {
            // Only this path sets inRoom true. A player result clears it, which makes every
            // request method a no-op.
            this.inRoom = true;
            this.seat = msg.getId();
            this.spectating = msg.isFlag();
            this.slotOne.copyFrom(msg.getMasterInfo());
            this.slotTwo.copyFrom(msg.getPlayer0());
            this.slotThree.copyFrom(msg.getPlayer1());
            this.slotFour.copyFrom(msg.getPlayer2());
            this.slotFive.copyFrom(msg.getPlayer3());
            this.rank = msg.getFirstSlot();
            this.team = msg.getSecondSlot();
            this.name = msg.getName();
            this.title = msg.getToken();
            this.role = GameStatePresenter.SeatRole.MASTER;
        }

    }

    public void seekTo(int seed) {
        if (seed > 0) {
            this.getHost().unignoreUser(seed);
        }

    }

    public void applyPlayerState(LockedGameFinishMessage msg) {
        if (msg != null) {
            this.inRoom = false;
            this.seat = msg.getId();
            this.spectating = msg.isFinished();
            this.slotOne.copyFrom(msg.getMasterInfo());
            this.slotTwo.copyFrom(msg.getPlayer0Info());
            this.slotThree.copyFrom(msg.getPlayer1Info());
            this.slotFour.copyFrom(msg.getPlayer2Info());
            this.slotFive.copyFrom(msg.getPlayer3Info());
            this.rank = msg.getFirstSlot();
            this.team = msg.getSecondSlot();
            this.score = msg.getRating();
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
            this.inRoom = msg.isLocked();
            this.spectating = msg.isReady();
            this.slotOne.copyFrom(msg.getMaster());
            this.slotTwo.copyFrom(msg.getPlayer0());
            this.slotThree.copyFrom(msg.getPlayer1());
            this.slotFour.copyFrom(msg.getPlayer2());
            this.slotFive.copyFrom(msg.getPlayer3());
            this.rank = msg.getFirstByte();
            this.team = msg.getSecondByte();
            // A snapshot zeroes the result fields, so getSpeed and getPoints return 0 until a
            // player result arrives.
            this.score = 0.0F;
            this.suspended = false;
            this.open = false;
            this.flagged = false;
            this.doubled = false;
            this.points = 0;
            this.role = GameStatePresenter.SeatRole.NONE;
        }

    }

    public float getSpeed() {
        return this.score;
    }

    @Override
    public void onIgnoreRemoved(int id) {
        super.onIgnoreRemoved(id);
        this.listener.onUpdate();
    }

    public GameStatePresenter.SeatRole getRole() {
        // The role is null until one of the apply methods or clearMode runs.
        return this.role;
    }

    public UserInfo getHandOne() {
        return this.slotOne;
    }

    public UserState getStatusOne() {
        return this.statusOne;
    }

    public UserState getStatusTwo() {
        return this.statusTwo;
    }

    public UserState getStatusThree() {
        return this.statusThree;
    }

    public UserState getStatusFour() {
        return this.statusFour;
    }

    public byte getRank() {
        return this.rank;
    }

    public byte getTeam() {
        return this.team;
    }

    public UserInfo getHandTwo() {
        return this.slotTwo;
    }

    public UserInfo getHandThree() {
        return this.slotThree;
    }

    public UserInfo getHandFour() {
        return this.slotFour;
    }

    public UserInfo getHandFive() {
        return this.slotFive;
    }

    @Override
    public void onLockedReadiness(LockedReadinessMessage msg) {
        super.onLockedReadiness(msg);
        // msg must be non-null, since every path reads isReady. In the room the flag is mirrored
        // without notifying the listener. Outside it, the listener hears only the false-to-true
        // and true-to-false transitions.
        if (this.inRoom) {
            this.awaitingReset = msg.isReady();
            this.readySent = false;
        } else if (msg.isReady()) {
            if (!this.awaitingReset) {
                this.awaitingReset = true;
                this.listener.onReadySet();
            }
        } else if (this.awaitingReset) {
            this.awaitingReset = false;
            this.listener.onReadyCleared();
        }

        // Each status fires its listener only when the new value differs, so repeating the same
        // message notifies nothing.
        if (this.statusOne != msg.getState0()) {
            this.statusOne = msg.getState0();
            this.listener.onStatusOneChanged();
        }

        if (this.statusTwo != msg.getState1()) {
            this.statusTwo = msg.getState1();
            this.listener.onStatusTwoChanged();
        }

        if (this.statusThree != msg.getState2()) {
            this.statusThree = msg.getState2();
            this.listener.onStatusThreeChanged();
        }

        if (this.statusFour != msg.getState3()) {
            this.statusFour = msg.getState3();
            this.listener.onStatusFourChanged();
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

    public boolean isHandOneActive() {
        return this.getHost().isIgnored(this.slotOne.getId());
    }

    public boolean isHandTwoActive() {
        return this.getHost().isIgnored(this.slotTwo.getId());
    }

    public boolean isHandThreeActive() {
        return this.getHost().isIgnored(this.slotThree.getId());
    }

    public boolean isHandFourActive() {
        return this.getHost().isIgnored(this.slotFour.getId());
    }

    public boolean isHandFiveActive() {
        return this.getHost().isIgnored(this.slotFive.getId());
    }

    @Override
    public void onIgnoreAdded(UserIgnore contact) {
        super.onIgnoreAdded(contact);
        this.listener.onUpdate();
    }

    public boolean isFlagged() {
        return this.flagged;
    }

    public boolean isCurrentTurn(int seat) {
        // The host's user must be non-null here.
        return this.getHost().getUser().getId() == seat;
    }

    public boolean isComplete() {
        return this.isHandTwoFilled() && this.isHandThreeFilled() && this.isHandFourFilled() && this.isHandFiveFilled();
    }

    public boolean isJoined() {
        return this.inRoom;
    }

    @Override
    public void onError(byte code) {
        super.onError(code);
        switch (code) {
            // Codes 97, 98 and 107 request a refresh, and 102 re-enables requestNext. Every code,
            // listed or not, is then forwarded to onCommandSent.
            case 97:
            case 98:
                this.listener.onRefreshRequested();
                break;
            case 102:
                this.readySent = false;
                break;
            case 107:
                this.listener.onRefreshRequested();
        }

        this.listener.onCommandSent(code);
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

    public boolean isHandTwoFilled() {
        return !this.slotTwo.isDefault();
    }

    public boolean isHandThreeFilled() {
        return !this.slotThree.isDefault();
    }

    public boolean isHandFourFilled() {
        return !this.slotFour.isDefault();
    }

    public boolean isHandFiveFilled() {
        return !this.slotFive.isDefault();
    }

    public boolean isSuspended() {
        return this.suspended;
    }

    public void sendName(String name) {
        this.getHost().sendChat(name);
    }

    @Override
    public void onLockedLobbyClosed(CodeMessage msg) {
        super.onLockedLobbyClosed(msg);
        this.listener.onRefreshRequested();
    }

    public void requestNext() {
        if (this.inRoom && !this.awaitingReset) {
            // This is the same test as isComplete. Any empty slot reports onInvalid, even if a
            // request was already sent.
            if (this.isHandTwoFilled() && this.isHandThreeFilled() && this.isHandFourFilled() && this.isHandFiveFilled()) {
                // readySent blocks repeat startLockedGame calls until a round state, an in-room status,
                // code 102, registerView or onLockedGameStart clears it.
                if (!this.readySent) {
                    this.readySent = true;
                    this.getHost().startLockedGame();
                }
            } else {
                this.listener.onInvalid();
            }
        }

    }

    public void requestShowdownOne() {
        if (this.inRoom && this.isHandTwoFilled() && !this.awaitingReset) {
            this.getHost().removeLockedPlayer((byte) 0);
        }

    }

    public void requestStandOne() {
        if (this.inRoom && this.isHandThreeFilled() && !this.awaitingReset) {
            this.getHost().removeLockedPlayer((byte) 1);
        }

    }

    @Override
    public void registerView() {
        super.registerView();
        // Re-registering drops any pending reset and sent request and resets all statuses to NONE,
        // so the next status message reports changes afresh.
        this.awaitingReset = false;
        this.readySent = false;
        UserState defaultState = UserState.NONE;
        this.statusFour = defaultState;
        this.statusThree = defaultState;
        this.statusTwo = defaultState;
        this.statusOne = defaultState;
    }

    @Override
    public void onLockedGameStart(LockedGameStartMessage msg) {
        super.onLockedGameStart(msg);
        // Same reset as registerView, done before the listener sees the message.
        this.awaitingReset = false;
        this.readySent = false;
        UserState defaultState = UserState.NONE;
        this.statusFour = defaultState;
        this.statusThree = defaultState;
        this.statusTwo = defaultState;
        this.statusOne = defaultState;
        this.listener.onRoomUpdated(msg);
    }

    public void requestDouble() {
        if (this.inRoom && this.isHandFourFilled() && !this.awaitingReset) {
            this.getHost().removeLockedPlayer((byte) 2);
        }

    }

    public static enum SeatRole {
        NONE,
        PLAYER,
        MASTER
    }

    public interface GameListener extends BasePresenter.BaseView {
        void onStatusThreeChanged();

        void onHandThreeChanged();

        void onHandFourChanged();

        void onHandFiveChanged();

        void onHandTwoChanged();

        void onStatusTwoChanged();

        void onStatusFourChanged();

        void onStatusOneChanged();

        void onCommandSent(byte code);

        void onUpdate();

        void onDisconnect();

        void onMessageReceived(LockedChatMessage msg);

        void onRefreshRequested();

        void onReadySet();

        void onReadyCleared();

        void onInvalid();

        void onRoomUpdated(LockedGameStartMessage msg);
    }
}
