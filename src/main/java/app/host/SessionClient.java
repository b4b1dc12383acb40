/*
 * Keeps one login session's client state on top of a NetworkManager. Outgoing actions call the
 * session's send methods directly. Incoming callbacks are checked against the current table or
 * party id and then posted to the main looper. Lobby, chat and status callbacks reach the listener
 * at once. In-game events are wrapped in MessageEnvelope codes, queued, and handed out one at a
 * time by dispatchNext, each with dispatchRunnable for the listener to run when done. Because
 * ready starts false, nothing leaves the queue until resumeDispatch has been called once.
 */
package app.host;

import android.os.Handler;
import android.os.Looper;

import app.netlink.NetworkManager;

import app.data.LockedChatMessage;
import app.data.LockedGameCanMoveMessage;
import app.data.LockedGameCardMovedMessage;
import app.data.LockedGameCardsTakenMessage;
import app.data.LockedGameDistributionMessage;
import app.data.LockedGameFinishMasterMessage;
import app.data.LockedGameFinishMessage;
import app.data.LockedGameFinishViewerMessage;
import app.data.LockedGameJoinMessage;
import app.data.LockedGamePointMessage;
import app.data.LockedGameStartMessage;
import app.data.LockedGameUsersMessage;
import app.data.LockedJoinMessage;
import app.data.LockedListMessage;
import app.data.LockedReadinessMessage;
import app.data.LockedUsersMessage;
import app.data.OnlineMessage;
import app.data.PartyChatMessage;
import app.data.PartyGameCanMoveMessage;
import app.data.PartyGameCardMovedMessage;
import app.data.PartyGameCardsTakenMessage;
import app.data.PartyGameConnectMessage;
import app.data.PartyGameDistributionMessage;
import app.data.PartyGameFinishMessage;
import app.data.PartyGamePointMessage;
import app.data.PartyGameReturnMessage;
import app.data.PartyGameStartMessage;
import app.data.PartyGameUsersMessage;
import app.data.PartyJoinMessage;
import app.data.PartyListMessage;
import app.data.PartyReadinessMessage;
import app.data.PartyUsersMessage;
import app.data.UserMessage;
import app.data.CodeMessage;
import app.data.TopListMessage;
import app.data.UserInfo;
import app.data.EmptyMessage;
import app.data.ErrorMessage;
import app.data.UserIgnore;
import app.data.MessageEnvelope;
import app.data.UserMessage2;
import app.data.UserIgnoreListMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Bridges NetworkManager callbacks to a single SessionListener. Nearly every callback posts to the
 * main looper, so listener calls and most state changes happen on the main thread. Calls made from
 * other threads (logout, resetSession, unignoreUser, ignoreUser) touch the same fields
 * directly.
 */
public class SessionClient implements NetworkManager.MessageHandler {
    /**
     * Created with this object as its handler, so NetworkManager callbacks come back into the
     * overrides below. Every outgoing action is a direct call on it from the caller's thread.
     */
    private final NetworkManager session = new NetworkManager(this);

    /**
     * A single instance changed in place by copyFrom, setName and clear. getUser and onUserInfo
     * hand out this same object, so anyone holding it sees later changes.
     */
    private final UserInfo user = new UserInfo();
    /**
     * Raw list of Integer ids. It is filled from getIgnores, grown by onIgnoreAdded, shrunk by
     * onIgnoreRemoved and emptied by onIgnoresCleared. onLockedChat and onPartyChat drop messages whose
     * id is in it.
     */
    private final List ignoredIds = new ArrayList<>();
    /**
     * Copy of the user passed to the latest ignoreUser, held until onIgnoreAdded reports it. A
     * second ignoreUser before that overwrites it, so only the last request is reported.
     */
    private final UserIgnore pendingIgnore = new UserIgnore();

    /**
     * Id sent by unignoreUser and not yet confirmed by onIgnoreRemoved. Zero means nothing is pending.
     */
    private int pendingUnignoreId = 0;
    /**
     * Last value from onOnlineCount, and 0 until the first one arrives.
     */
    private int onlineCount;
    /**
     * Gate for Locked* messages: one whose id differs from this value is dropped. Set by onLockedJoin
     * and onLockedGameJoin, both as the message arrives (so events that follow it at once pass) and
     * again on the main thread, and reset to 0 by onLockedLobbyClosed and onLockedGameClosed.
     */
    private int lockedTableId;
    /**
     * Gate for Party* messages, the counterpart of lockedTableId. Set by onGameReturn and
     * onPartyJoin, in the same two steps, and reset to 0 by onPartyLobbyClosed.
     */
    private int partyId;
    /**
     * Only one listener is held. setListener replaces it, and resetSession sets it to null, after
     * which posted callbacks reach no one.
     */
    private SessionListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Raw list of MessageEnvelope objects waiting for dispatchNext, oldest first. Join, rejoin,
     * return and close callbacks clear it.
     */
    private final List queuedEvents = new ArrayList<>();
    /**
     * True when the listener is free to take the next queued event. It starts false, so queued
     * events wait until resumeDispatch is first called.
     */
    private boolean ready;
    private boolean notified = false;
    /**
     * One shared instance passed as done to every queued listener call. Running it calls
     * resumeDispatch.
     */
    private final Runnable dispatchRunnable = this::resumeDispatch;

    // Queued events go to the listener one at a time; the listener runs dispatchRunnable when it is done with one.
    private void dispatchNext() {
        // When any of the three conditions fails, the event stays queued until the next enqueue or
        // resumeDispatch tries again.
        if (listener != null && ready && queuedEvents.size() != 0) {
            MessageEnvelope event = (MessageEnvelope) queuedEvents.get(0);
            queuedEvents.remove(event);
            // ready is cleared before the listener call, so two events never overlap. A listener
            // that runs done at once re-enters dispatchNext and receives the next event in the
            // same call stack.
            ready = false;
            // These codes must match the bytes used when each callback builds its MessageEnvelope,
            // e.g. onPoints enqueues 92 and 92 routes to listener.onPoints.
            switch (event.getType()) {
                case 88:
                    listener.onDistribution((PartyGameDistributionMessage) event.getMessage(), dispatchRunnable);
                    break;
                case 89:
                    listener.onCanMove((PartyGameCanMoveMessage) event.getMessage(), dispatchRunnable);
                    break;
                case 90:
                    listener.onCardMoved((PartyGameCardMovedMessage) event.getMessage(), dispatchRunnable);
                    break;
                case 91:
                    listener.onCardsTaken((PartyGameCardsTakenMessage) event.getMessage(), dispatchRunnable);
                    break;
                case 92:
                    listener.onPoints((PartyGamePointMessage) event.getMessage(), dispatchRunnable);
                    break;
                case 93:
                    listener.onGameFinish((PartyGameFinishMessage) event.getMessage(), dispatchRunnable);
                    break;
                default:
                    switch (event.getType()) {
                        case 95:
                            listener.onGameUsers((PartyGameUsersMessage) event.getMessage(), dispatchRunnable);
                            break;
                        case 96:
                            listener.onGameConnect((PartyGameConnectMessage) event.getMessage(), dispatchRunnable);
                            break;
                        case 97:
                            listener.onServerRestart(dispatchRunnable);
                            break;
                        default:
                            switch (event.getType()) {
                                case 108:
                                    listener.onLockedDistribution((LockedGameDistributionMessage) event.getMessage(), dispatchRunnable);
                                    break;
                                case 109:
                                    listener.onLockedCanMove((LockedGameCanMoveMessage) event.getMessage(), dispatchRunnable);
                                    break;
                                case 110:
                                    listener.onLockedCardMoved((LockedGameCardMovedMessage) event.getMessage(), dispatchRunnable);
                                    break;
                                case 111:
                                    listener.onLockedCardsTaken((LockedGameCardsTakenMessage) event.getMessage(), dispatchRunnable);
                                    break;
                                case 112:
                                    listener.onLockedPoints((LockedGamePointMessage) event.getMessage(), dispatchRunnable);
                                    break;
                                case 113:
                                    listener.onLockedGameFinish((LockedGameFinishMessage) event.getMessage(), dispatchRunnable);
                                    break;
                                case 114:
                                    listener.onLockedGameFinishMaster((LockedGameFinishMasterMessage) event.getMessage(), dispatchRunnable);
                                    break;
                                case 115:
                                    listener.onLockedGameFinishViewer((LockedGameFinishViewerMessage) event.getMessage(), dispatchRunnable);
                                    break;
                                case 117:
                                    listener.onLockedGameUsers((LockedGameUsersMessage) event.getMessage(), dispatchRunnable);
                                    break;
                                // A code with no case here leaves the queue without reaching the
                                // listener, and ready stays false until resumeDispatch is called.
                                default:
                                    return;
                            }
                    }
            }
        }
    }

    /**
     * Clears user and ignore state on the main thread, so a late onIgnoreAdded or onIgnoreRemoved
     * finds nothing pending. lockedTableId, partyId and queuedEvents are left unchanged.
     */
    @Override
    public void onConnectionClosed(boolean unexpected) {
        mainHandler.post(() -> {
            user.clear();
            ignoredIds.clear();
            pendingIgnore.clear();
            pendingUnignoreId = 0;
            if (listener != null) {
                listener.onConnectionClosed(unexpected);
            }
        });
    }

    /**
     * Unlike onConnectionClosed, this clears state on the caller's thread before sending the
     * logout.
     */
    public void logout() {
        user.clear();
        ignoredIds.clear();
        pendingIgnore.clear();
        pendingUnignoreId = 0;
        // State is cleared before sendLogout, so confirmations for ignore or unignore requests
        // sent earlier find nothing pending and do nothing.
        session.sendLogout();
    }

    @Override
    public void onLoggedIn(UserMessage message) {
        mainHandler.post(() -> {
            user.copyFrom(message.getUser());
            // The list is replaced, not merged, so ids from an earlier login do not remain.
            ignoredIds.clear();
            ignoredIds.addAll(message.getIgnores());
            if (listener != null) {
                listener.onLoggedIn();
            }
        });
    }

    @Override
    public void onUserInfo(UserMessage2 message) {
        mainHandler.post(() -> {
            // Copies into the shared user and passes that object, not the message's own user, to
            // the listener.
            user.copyFrom(message.getUser());
            if (listener != null) {
                listener.onUserInfo(user);
            }
        });
    }

    @Override
    public void onLockedChat(LockedChatMessage message) {
        // Empty branch: a message for another room is dropped. A message whose getSenderId value is in
        // ignoredIds is dropped too.
        if (lockedTableId != message.getTableId()) {
        } else if (!ignoredIds.contains(message.getSenderId())) {
            // Chat is posted directly rather than queued, so it does not wait behind in-game
            // events the listener is still handling.
            mainHandler.post(() -> {
                if (listener != null) {
                    listener.onLockedChat(message);
                }
            });
        }
    }

    public void playCard(int cardId) {
        session.sendPlayCard(cardId);
    }

    @Override
    public void onLockedLobbyClosed(CodeMessage message) {
        if (lockedTableId != message.getCode()) {
            return;
        }
        // The gate is checked on the callback's thread. The queue clear and the reset to 0 run
        // later on the main thread, after any runnable posted before this one.
        mainHandler.post(() -> {
            queuedEvents.clear();
            lockedTableId = 0;
            if (listener != null) {
                listener.onLockedLobbyClosed(message);
            }
        });
    }

    public void sendChat(String text) {
        session.sendChat(text);
    }

    @Override
    public void onGameReturn(PartyGameReturnMessage message) {
        partyId = message.getPartyId();
        mainHandler.post(() -> {
            // A new round discards the previous one's events still queued.
            queuedEvents.clear();
            partyId = message.getPartyId();
            if (listener != null) {
                listener.onGameReturn(message);
            }
        });
    }

    public void startPartyGame() {
        session.sendStartPartyGame();
    }

    @Override
    public void onLockedUsers(LockedUsersMessage message) {
        // For this message type, the getIndex value is what must equal lockedTableId.
        if (lockedTableId != message.getIndex()) {
            return;
        }
        mainHandler.post(() -> {
            if (listener != null) {
                listener.onLockedUsers(message);
            }
        });
    }

    public void createParty(boolean rated, boolean ranked, float minRating, int flags) {
        session.sendCreateParty(rated, ranked, minRating, flags);
    }

    @Override
    public void onPartyUsers(PartyUsersMessage message) {
        // For this message type, getGameId is matched against partyId.
        if (partyId != message.getGameId()) {
            return;
        }
        mainHandler.post(() -> {
            if (listener != null) {
                listener.onPartyUsers(message);
            }
        });
    }

    public void joinParty(int partyId) {
        session.sendJoinParty(partyId);
    }

    @Override
    public void onPartyLobbyClosed(CodeMessage message) {
        if (partyId != message.getCode()) {
            return;
        }
        mainHandler.post(() -> {
            queuedEvents.clear();
            partyId = 0;
            if (listener != null) {
                listener.onPartyLobbyClosed(message);
            }
        });
    }

    public void joinPartyByCode(int code) {
        session.sendJoinPartyByCode(code);
    }

    @Override
    public void onPartyList(PartyListMessage message) {
        mainHandler.post(() -> {
            if (listener != null) {
                listener.onPartyList(message);
            }
        });
    }

    public void fillParty() {
        session.sendFillParty();
    }

    @Override
    public void onPartyJoin(PartyJoinMessage message) {
        partyId = message.getGameId();
        mainHandler.post(() -> {
            // Drops events queued for the previous party before the listener learns of the new
            // one.
            queuedEvents.clear();
            partyId = message.getGameId();
            if (listener != null) {
                listener.onPartyJoin(message);
            }
        });
    }

    public void quickJoinParty() {
        session.sendQuickJoinParty();
    }

    @Override
    public void onAlarm() {
        mainHandler.post(() -> {
            if (listener != null) {
                listener.onAlarm();
            }
        });
    }

    public void removePartyPlayer(byte seat) {
        session.sendRemovePartyPlayer(seat);
    }

    @Override
    public void onIgnoreRemoved() {
        mainHandler.post(() -> {
            // Runs only when unignoreUser recorded an id. A zero id never reaches removeAll or the
            // listener.
            if (pendingUnignoreId > 0) {
                // removeAll with a singleton list removes by value and removes every copy.
                // ignoredIds.remove(pendingUnignoreId) would treat the int as an index.
                ignoredIds.removeAll(Collections.singletonList(pendingUnignoreId));
                if (listener != null) {
                    listener.onIgnoreRemoved(pendingUnignoreId);
                }
                // Cleared only after the listener has seen the id, so a repeated onIgnoreRemoved does
                // nothing.
                pendingUnignoreId = 0;
            }
        });
    }

    public void leaveParty() {
        session.sendLeaveParty();
    }

    @Override
    public void onPoints(PartyGamePointMessage message) {
        if (partyId != message.getPartyId()) {
            return;
        }
        mainHandler.post(() -> {
            // Queued rather than delivered directly, so it waits behind any event the listener is
            // still handling.
            queuedEvents.add(new MessageEnvelope((byte) 92, message));
            dispatchNext();
        });
    }

    public void requestPartyList(byte mode) {
        session.sendPartyListRequest(mode);
    }

    @Override
    public void onLockedCardsTaken(LockedGameCardsTakenMessage message) {
        if (lockedTableId != message.getTableId()) {
            return;
        }
        mainHandler.post(() -> {
            queuedEvents.add(new MessageEnvelope((byte) 111, message));
            dispatchNext();
        });
    }

    @Override
    public void onIgnoreAdded() {
        mainHandler.post(() -> {
            // pendingIgnore is set only by ignoreUser. A cleared or never-set pendingIgnore (id 0) makes
            // this a no-op.
            if (pendingIgnore.getId() > 0) {
                // Keeps ignoredIds free of duplicates when the same id is restored twice.
                if (!ignoredIds.contains(pendingIgnore.getId())) {
                    ignoredIds.add(pendingIgnore.getId());
                }
                // The listener receives pendingIgnore itself, which is cleared as soon as the call
                // returns. A listener that keeps it must copy it first.
                if (listener != null) {
                    listener.onIgnoreAdded(pendingIgnore);
                }
                // Cleared after notifying, so each ignoreUser yields one onIgnoreAdded.
                pendingIgnore.clear();
            }
        });
    }

    public void declinePartyGame() {
        session.sendDeclinePartyGame();
    }

    @Override
    public void onLockedCanMove(LockedGameCanMoveMessage message) {
        if (lockedTableId != message.getTableId()) {
            return;
        }
        mainHandler.post(() -> {
            queuedEvents.add(new MessageEnvelope((byte) 109, message));
            dispatchNext();
        });
    }

    public void acceptPartyGame() {
        session.sendAcceptPartyGame();
    }

    public void swapPartySeats(byte pair) {
        session.sendSwapPartySeats(pair);
    }

    @Override
    public void onIgnoresCleared() {
        mainHandler.post(() -> {
            // The local list empties only on this confirmation. clearIgnores just sends the
            // request and changes nothing here.
            ignoredIds.clear();
            if (listener != null) {
                listener.onIgnoresCleared();
            }
        });
    }

    /**
     * Marks the listener free and tries to deliver the next queued event. dispatchRunnable runs
     * this method, and it must also be called once after setListener to start dispatch at all.
     */
    public void resumeDispatch() {
        ready = true;
        dispatchNext();
    }

    @Override
    public void onCancelled() {
        mainHandler.post(() -> {
            notified = true;
        });
    }

    public void restorePassword(String email) {
        session.sendRestorePassword(email);
    }

    @Override
    public void onPasswordSent() {
        mainHandler.post(() -> {
            if (listener != null) {
                listener.onPasswordSent();
            }
        });
    }

    public void register(String name, String email, String password) {
        session.sendRegister(name, email, password);
    }

    @Override
    public void onReset() {
        mainHandler.post(() -> {
            if (listener != null) {
                listener.onReset();
            }
        });
    }

    /**
     * Setting a listener does not start dispatch. Queued events move only on the next enqueue or
     * resumeDispatch.
     */
    public void setListener(SessionListener listener2) {
        listener = listener2;
    }

    @Override
    public void onLockedCardMoved(LockedGameCardMovedMessage message) {
        if (lockedTableId != message.getTableId()) {
            return;
        }
        mainHandler.post(() -> {
            queuedEvents.add(new MessageEnvelope((byte) 110, message));
            dispatchNext();
        });
    }

    public void loadTopList(long since) {
        // Each call starts its own thread for the blocking fetchTop and posts the result to the
        // main thread, so overlapping calls may deliver their lists in either order.
        new Thread(() -> {
            TopListMessage topList = session.fetchTop(since);
            mainHandler.post(() -> {
                if (listener != null) {
                    listener.onTopList(topList);
                }
            });
        }).start();
    }

    @Override
    public void onGameFinish(PartyGameFinishMessage message) {
        if (partyId != message.getIndex()) {
            return;
        }
        mainHandler.post(() -> {
            queuedEvents.add(new MessageEnvelope((byte) 93, message));
            dispatchNext();
        });
    }

    /**
     * Changes only the local user object. Nothing is sent to the server.
     */
    public void setUserName(String name) {
        user.setName(name);
    }

    @Override
    public void onCardsTaken(PartyGameCardsTakenMessage message) {
        if (partyId != message.getIndex()) {
            return;
        }
        mainHandler.post(() -> {
            queuedEvents.add(new MessageEnvelope((byte) 91, message));
            dispatchNext();
        });
    }

    public void requestUserInfo() {
        session.sendUserInfoRequest();
    }

    @Override
    public void onLockedGameFinish(LockedGameFinishMessage message) {
        if (lockedTableId != message.getId()) {
            return;
        }
        mainHandler.post(() -> {
            queuedEvents.add(new MessageEnvelope((byte) 113, message));
            dispatchNext();
        });
    }

    @Override
    public void onLockedDistribution(LockedGameDistributionMessage message) {
        if (lockedTableId != message.getTableId()) {
            return;
        }
        mainHandler.post(() -> {
            queuedEvents.add(new MessageEnvelope((byte) 108, message));
            dispatchNext();
        });
    }

    @Override
    public void onLockedJoin(LockedJoinMessage message) {
        lockedTableId = message.getIndex();
        mainHandler.post(() -> {
            queuedEvents.clear();
            lockedTableId = message.getIndex();
            if (listener != null) {
                listener.onLockedJoin(message);
            }
        });
    }

    public void ignoreUser(UserInfo player) {
        // A null user or a non-positive id is ignored, so pendingIgnore and the session stay untouched.
        if (player != null && player.getId() > 0) {
            pendingIgnore.copyFrom(player);
            session.sendIgnore(player.getId());
        }
    }

    @Override
    public void onLockedReadiness(LockedReadinessMessage message) {
        if (lockedTableId != message.getIndex()) {
            return;
        }
        mainHandler.post(() -> {
            if (listener != null) {
                listener.onLockedReadiness(message);
            }
        });
    }

    public void login(String name, String password) {
        session.sendLogin(name, password);
    }

    @Override
    public void onLockedGameJoin(LockedGameJoinMessage message) {
        lockedTableId = message.getTableId();
        mainHandler.post(() -> {
            // Joining a new round drops the old one's events still queued.
            queuedEvents.clear();
            lockedTableId = message.getTableId();
            if (listener != null) {
                listener.onLockedGameJoin(message);
            }
        });
    }

    public void clearIgnores() {
        session.sendClearIgnores();
    }

    @Override
    public void onOnlineCount(OnlineMessage message) {
        mainHandler.post(() -> {
            onlineCount = message.getOnlineCount();
            if (listener != null) {
                listener.onOnlineCount(onlineCount);
            }
        });
    }

    public void stopSession() {
        session.disconnect(false);
    }

    @Override
    public void onError(ErrorMessage message) {
        mainHandler.post(() -> {
            if (listener != null) {
                // Only the error's code byte is forwarded to the listener.
                listener.onError(message.getCode());
            }
        });
    }

    public void unignoreUser(int userId) {
        // Zero and negative ids are never sent, which keeps pendingUnignoreId usable as a "nothing
        // pending" flag.
        if (userId <= 0) {
            return;
        }
        // Only one unignore is tracked. A second call before onIgnoreRemoved replaces the id, so
        // only the later one is removed locally and reported.
        pendingUnignoreId = userId;
        session.sendUnignore(userId);
    }

    @Override
    public void onLockedPoints(LockedGamePointMessage message) {
        if (lockedTableId != message.getTableId()) {
            return;
        }
        mainHandler.post(() -> {
            queuedEvents.add(new MessageEnvelope((byte) 112, message));
            dispatchNext();
        });
    }

    /**
     * Runs on the caller's thread. ready is left as it is, so events queued after a new
     * setListener wait for the next enqueue or resumeDispatch.
     */
    public void resetSession() {
        queuedEvents.clear();
        session.resetClient();
        listener = null;
    }

    public void changeNameAndPassword(String name, String password) {
        session.sendNameAndPassword(name, password);
    }

    @Override
    public void onPartyChat(PartyChatMessage message) {
        // Dropped when the game does not match or when the getSenderId value is in ignoredIds.
        if (partyId != message.getPartyId() || ignoredIds.contains(message.getSenderId())) {
            return;
        }
        mainHandler.post(() -> {
            if (listener != null) {
                listener.onPartyChat(message);
            }
        });
    }

    /**
     * Returns the shared field itself, so callers see later copyFrom, setName and clear changes.
     */
    public UserInfo getUser() {
        return user;
    }

    @Override
    public void onCanMove(PartyGameCanMoveMessage message) {
        if (partyId != message.getIndex()) {
            return;
        }
        mainHandler.post(() -> {
            queuedEvents.add(new MessageEnvelope((byte) 89, message));
            dispatchNext();
        });
    }

    /**
     * Returns the field itself, so changes made by a caller affect chat filtering and isIgnored.
     */
    public List getIgnoredIds() {
        return ignoredIds;
    }

    @Override
    public void onServerRestart(EmptyMessage message) {
        // Queued without any table or party check, so it reaches the listener whatever table or
        // party is current.
        mainHandler.post(() -> {
            queuedEvents.add(new MessageEnvelope((byte) 97, message));
            dispatchNext();
        });
    }

    public int getOnlineCount() {
        return onlineCount;
    }

    /**
     * Like onLockedGameStart, this goes straight to the listener, bypassing queuedEvents, so it
     * can arrive while earlier queued events still wait.
     */
    @Override
    public void onGameStart(PartyGameStartMessage message) {
        if (partyId != message.getGameId()) {
            return;
        }
        mainHandler.post(() -> {
            if (listener != null) {
                listener.onGameStart(message);
            }
        });
    }

    public void loadIgnoreList() {
        // The id is read on the caller's thread before the worker starts, so the fetch uses the
        // user as of this call.
        int id = user.getId();
        new Thread(() -> {
            UserIgnoreListMessage list = session.fetchIgnored(id);
            mainHandler.post(() -> {
                if (listener != null) {
                    listener.onIgnoreList(list);
                }
            });
        }).start();
    }

    @Override
    public void onLockedGameFinishMaster(LockedGameFinishMasterMessage message) {
        if (lockedTableId != message.getId()) {
            return;
        }
        mainHandler.post(() -> {
            queuedEvents.add(new MessageEnvelope((byte) 114, message));
            dispatchNext();
        });
    }

    /**
     * contains autoboxes the int and compares by value. Ids of 0 or below return false without a
     * lookup, so isIgnored(0) is false even if 0 were in the list.
     */
    public boolean isIgnored(int id) {
        if (id > 0) {
            return ignoredIds.contains(id);
        }
        return false;
    }

    @Override
    public void onCardMoved(PartyGameCardMovedMessage message) {
        if (partyId != message.getIndex()) {
            return;
        }
        mainHandler.post(() -> {
            queuedEvents.add(new MessageEnvelope((byte) 90, message));
            dispatchNext();
        });
    }

    public void playLockedCard(int cardId) {
        session.sendPlayLockedCard(cardId);
    }

    @Override
    public void onGameUsers(PartyGameUsersMessage message) {
        if (partyId != message.getGameId()) {
            return;
        }
        mainHandler.post(() -> {
            queuedEvents.add(new MessageEnvelope((byte) 95, message));
            dispatchNext();
        });
    }

    public void sendLockedGameChat(String text) {
        session.sendLockedGameChat(text);
    }

    @Override
    public void onDistribution(PartyGameDistributionMessage message) {
        if (partyId != message.getIndex()) {
            return;
        }
        mainHandler.post(() -> {
            queuedEvents.add(new MessageEnvelope((byte) 88, message));
            dispatchNext();
        });
    }

    public void startLockedGame() {
        session.sendStartLockedGame();
    }

    @Override
    public void onStopped() {
        mainHandler.post(() -> {
            if (listener != null) {
                listener.onStopped();
            }
        });
    }

    public void createLockedTable(boolean isPrivate, int flags) {
        session.sendCreateLockedTable(isPrivate, flags);
    }

    @Override
    public void onLockedList(LockedListMessage message) {
        mainHandler.post(() -> {
            if (listener != null) {
                listener.onLockedList(message);
            }
        });
    }

    public void joinLockedTable(int tableId) {
        session.sendJoinLockedTable(tableId);
    }

    @Override
    public void onLockedGameFinishViewer(LockedGameFinishViewerMessage message) {
        if (lockedTableId != message.getId()) {
            return;
        }
        mainHandler.post(() -> {
            queuedEvents.add(new MessageEnvelope((byte) 115, message));
            dispatchNext();
        });
    }

    public void rejoinLockedTable() {
        // Sends the current lockedTableId, which is 0 after onLockedLobbyClosed or onLockedGameClosed.
        session.sendRejoinLockedTable(lockedTableId);
    }

    @Override
    public void onGameConnect(PartyGameConnectMessage message) {
        if (partyId != message.getIndex()) {
            return;
        }
        mainHandler.post(() -> {
            queuedEvents.add(new MessageEnvelope((byte) 96, message));
            dispatchNext();
        });
    }

    public void joinLockedTableByNumber(int number) {
        session.sendJoinLockedTableByNumber(number);
    }

    @Override
    public void onLockedGameUsers(LockedGameUsersMessage message) {
        if (lockedTableId != message.getTableId()) {
            return;
        }
        mainHandler.post(() -> {
            queuedEvents.add(new MessageEnvelope((byte) 117, message));
            dispatchNext();
        });
    }

    public void removeLockedPlayer(byte seat) {
        session.sendRemoveLockedPlayer(seat);
    }

    @Override
    public void onLockedRejoin(LockedJoinMessage message) {
        // Unlike onLockedJoin, the incoming id must already equal lockedTableId, so a rejoin for
        // another table is dropped.
        if (lockedTableId != message.getIndex()) {
            return;
        }
        mainHandler.post(() -> {
            queuedEvents.clear();
            lockedTableId = message.getIndex();
            if (listener != null) {
                listener.onLockedRejoin(message);
            }
        });
    }

    public void leaveLockedTable() {
        session.sendLeaveLockedTable();
    }

    @Override
    public void onLockedGameClosed(CodeMessage message) {
        if (lockedTableId != message.getCode()) {
            return;
        }
        mainHandler.post(() -> {
            queuedEvents.clear();
            lockedTableId = 0;
            if (listener != null) {
                listener.onLockedGameClosed(message);
            }
        });
    }

    public void requestLockedList(byte mode) {
        session.sendLockedListRequest(mode);
    }

    @Override
    public void onPartyReadiness(PartyReadinessMessage message) {
        if (partyId != message.getRoomId()) {
            return;
        }
        mainHandler.post(() -> {
            if (listener != null) {
                listener.onPartyReadiness(message);
            }
        });
    }

    public void declineLockedGame() {
        session.sendDeclineLockedGame();
    }

    @Override
    public void onPartyGameClosed(CodeMessage message) {
        // Clears queued events but, unlike onPartyLobbyClosed, keeps partyId, so later messages
        // for the same party still pass the gate.
        if (partyId != message.getCode()) {
            return;
        }
        mainHandler.post(() -> {
            queuedEvents.clear();
            if (listener != null) {
                listener.onPartyGameClosed(message);
            }
        });
    }

    public void acceptLockedGame() {
        session.sendAcceptLockedGame();
    }

    @Override
    public void onLockedGameStart(LockedGameStartMessage message) {
        if (lockedTableId != message.getTableId()) {
            return;
        }
        mainHandler.post(() -> {
            if (listener != null) {
                listener.onLockedGameStart(message);
            }
        });
    }

    public void swapLockedSeats(byte pair) {
        session.sendSwapLockedSeats(pair);
    }

    /**
     * Every method taking a Runnable done is called from dispatchNext, and the next queued event
     * is held until done runs. The other methods are called from runnables posted to the main
     * thread.
     */
    public interface SessionListener {
        void onLockedJoin(LockedJoinMessage message);

        void onLockedRejoin(LockedJoinMessage message);

        void onLockedGameClosed(CodeMessage message);

        void onPartyGameClosed(CodeMessage message);

        void onPartyJoin(PartyJoinMessage message);

        void onPartyReadiness(PartyReadinessMessage message);

        void onGameConnect(PartyGameConnectMessage message, Runnable done);

        void onCanMove(PartyGameCanMoveMessage message, Runnable done);

        void onDistribution(PartyGameDistributionMessage message, Runnable done);

        void onPartyLobbyClosed(CodeMessage message);

        void onLockedUsers(LockedUsersMessage message);

        void onLockedGameStart(LockedGameStartMessage message);

        void onLockedGameFinishViewer(LockedGameFinishViewerMessage message, Runnable done);

        void onLockedGameFinishMaster(LockedGameFinishMasterMessage message, Runnable done);

        void onLockedGameUsers(LockedGameUsersMessage message, Runnable done);

        void onServerRestart(Runnable done);

        void onCardMoved(PartyGameCardMovedMessage message, Runnable done);

        void onPartyChat(PartyChatMessage message);

        void onAlarm();

        void onPoints(PartyGamePointMessage message, Runnable done);

        void onGameUsers(PartyGameUsersMessage message, Runnable done);

        void onGameFinish(PartyGameFinishMessage message, Runnable done);

        void onLockedLobbyClosed(CodeMessage message);

        void onIgnoreRemoved(int userId);

        void onLockedGameFinish(LockedGameFinishMessage message, Runnable done);

        void onLockedCardMoved(LockedGameCardMovedMessage message, Runnable done);

        void onIgnoresCleared();

        void onLockedCardsTaken(LockedGameCardsTakenMessage message, Runnable done);

        void onLockedCanMove(LockedGameCanMoveMessage message, Runnable done);

        void onStopped();

        void onReset();

        void onPasswordSent();

        void onGameStart(PartyGameStartMessage message);

        void onGameReturn(PartyGameReturnMessage message);

        void onError(byte code);

        void onTopList(TopListMessage list);

        void onLockedList(LockedListMessage message);

        void onIgnoreList(UserIgnoreListMessage list);

        void onIgnoreAdded(UserIgnore ignore);

        void onPartyUsers(PartyUsersMessage message);

        void onLockedPoints(LockedGamePointMessage message, Runnable done);

        void onLockedReadiness(LockedReadinessMessage message);

        void onOnlineCount(int count);

        void onLockedChat(LockedChatMessage message);

        void onLockedGameJoin(LockedGameJoinMessage message);

        void onUserInfo(UserInfo userInfo);

        void onPartyList(PartyListMessage message);

        void onCardsTaken(PartyGameCardsTakenMessage message, Runnable done);

        void onConnectionClosed(boolean unexpected);

        void onLoggedIn();

        void onLockedDistribution(LockedGameDistributionMessage message, Runnable done);
    }
}
